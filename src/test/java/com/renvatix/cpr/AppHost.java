package com.renvatix.cpr;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the part of Android for the app under Robolectric: starts the launcher activity, creates
 * each activity the app starts (honouring singleTask and FLAG_ACTIVITY_CLEAR_TOP), gives the
 * resumed one window focus, hands results back to the caller, destroys finished ones, keeps
 * requests for other apps until a test answers them, and runs the main looper meanwhile, its
 * clock following real time. A shown TextureView gets its surface, and the media player plays any
 * source for -Dcpr.media.millis (default 3000). Starting the app in a new host ends the app of the
 * one before, as a new process would.
 */
public class AppHost {
    private static ReplacementServer server;
    /** The host whose app runs: the one that started the app last. */
    private static AppHost running;
    private final Map<Activity, ActivityController<?>> stack = new LinkedHashMap<>();
    private final Map<Activity, Activity> callers = new LinkedHashMap<>();
    private final Map<Activity, Intent> intents = new LinkedHashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final List<Object[]> others = new ArrayList<>();
    private long clock = System.currentTimeMillis();
    private Activity focused;

    public AppHost() {
        // Frames come due as the clock moves, instead of each frame moving the clock on.
        ShadowChoreographer.setPaused(true);
        // A new process: no receivers left from an app that ran before.
        ReflectionHelpers.setStaticField(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
        // Any source, sound or video, plays for the set length, a video's first frame shown as it starts, as a device plays the file it is given.
        int length = Integer.getInteger("cpr.media.millis", 3000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(length, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
    }

    /** The replacement server on the app's port, started once per test run. */
    public static synchronized ReplacementServer server() throws IOException {
        if (server == null) {
            server = ReplacementServer.start(28081);
        }
        return server;
    }

    /** Starts the activity that the manifest names as launcher. */
    public Activity launch() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
    }

    public Activity start(Intent intent, Activity caller) {
        if (running != this) {
            // A new process: the app that ran before is gone, its activities and services with it.
            if (running != null) {
                running.end();
            }
            running = this;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            android.content.Context app = RuntimeEnvironment.getApplication();
            boolean singleTask = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
            Activity existing = null;
            for (Activity a : stack.keySet()) {
                if (cls.isInstance(a) && !a.isFinishing() && !a.isDestroyed()) {
                    existing = a;
                }
            }
            if (existing != null && (singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                boolean reuse = singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
                if (clearAbove(existing, !reuse)) {
                    ActivityController<?> controller = stack.get(existing);
                    controller.newIntent(intent).restart().resume();
                    return existing;
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            Activity top = top();
            controller.setup();
            Activity activity = controller.get();
            stack.put(activity, controller);
            callers.put(activity, caller);
            intents.put(activity, intent);
            if (top != null && !top.isFinishing()) {
                stack.get(top).pause().stop();
            }
            return activity;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Destroys every activity, top first, and every started service of this host's app. */
    private void end() {
        Activity top = top();
        List<Activity> all = new ArrayList<>(stack.keySet());
        for (int i = all.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = stack.get(all.get(i));
            if (all.get(i) == top) {
                controller.pause().stop();
            }
            if (!all.get(i).isDestroyed()) {
                controller.destroy();
            }
        }
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        stack.clear();
        callers.clear();
        intents.clear();
        services.clear();
        others.clear();
    }

    /**
     * Robolectric ends the process of each test with Application.onTerminate: the app that ran in
     * it ends there too, so nothing of it is left for the next test. Named in robolectric.properties.
     */
    @Implements(Application.class)
    public static class ProcessEnd extends ShadowApplication {
        @Implementation
        protected void onTerminate() {
            if (running != null) {
                running.end();
                running = null;
            }
        }
    }

    /**
     * Destroys the activities above target, and target too when it is to be built again; answers
     * whether target stays, stopped, to take the intent.
     */
    private boolean clearAbove(Activity target, boolean withTarget) {
        List<Activity> all = new ArrayList<>(stack.keySet());
        for (int i = all.size() - 1; i >= all.indexOf(target); i--) {
            Activity a = all.get(i);
            if (a == target && !withTarget) {
                if (a == top()) {
                    stack.get(a).pause().stop();
                }
                return true;
            }
            ActivityController<?> controller = stack.remove(a);
            callers.remove(a);
            intents.remove(a);
            if (!a.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        return false;
    }

    /**
     * Creates a started service once, hands it each start, and binds later bindService calls to
     * the same instance; a service bound before it was started is bound by Robolectric itself
     * (robolectric.bindRealServices).
     */
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            Service bound = boundInstance(intent.getComponent());
            try {
                // The bound instance is already attached and created: only its controller is made.
                controller = bound != null ? ReflectionHelpers.callConstructor(ServiceController.class,
                        ReflectionHelpers.ClassParameter.from(Service.class, bound), ReflectionHelpers.ClassParameter.from(Intent.class, intent))
                        : Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, controller);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent().setComponent(intent.getComponent()), intent.getComponent(), controller.get().onBind(intent));
        }
        controller.withIntent(intent).startCommand(0, 1);
    }

    /** The instance that Robolectric built for a bindService that came before the start, or null. */
    private static Service boundInstance(ComponentName component) {
        Object instrumentation = shadowOf(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation());
        Map<ComponentName, Object> records = ReflectionHelpers.getField(
                ReflectionHelpers.getField(instrumentation, "realBoundServices"), "records");
        Object record = records.get(component);
        return record == null ? null : ReflectionHelpers.getField(record, "service");
    }

    /** The running instance of a started service, or null. */
    public Service service(Class<? extends Service> cls) {
        ServiceController<? extends Service> controller = services.get(cls.getName());
        return controller == null ? null : controller.get();
    }

    private void stopServices() {
        Intent stopped;
        while ((stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(stopped.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
    }

    /** Runs the app for the given real time, following every activity and service it starts. */
    public Activity settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Each pass handles what is pending, so nothing started is left over when the time is up.
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
            clock = now;
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                startService(service);
                continue;
            }
            stopServices();
            // The caller is the last started activity, even when it finishes as it starts another.
            Activity caller = null;
            for (Activity a : stack.keySet()) {
                caller = a;
            }
            ShadowActivity.IntentForResult next = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(caller).getNextStartedActivity();
                if (next.intent.getComponent() != null) {
                    start(next.intent, caller);
                } else {
                    others.add(new Object[]{caller, next});
                }
                continue;
            }
            for (Activity a : new ArrayList<>(stack.keySet())) {
                // One that finished on another thread right after starting the next is kept until that start is taken.
                if ((a.isFinishing() || a.isDestroyed()) && shadowOf(a).peekNextStartedActivityForResult() == null) {
                    finish(a);
                }
            }
            // A request goes with its caller: once that is gone, no answer reaches it.
            others.removeIf(r -> ((Activity) r[0]).isFinishing() || ((Activity) r[0]).isDestroyed());
            focus();
            if (top() != null) {
                surfaces(top().getWindow().getDecorView());
            }
            if (System.currentTimeMillis() >= end) {
                return top();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Moves window focus to the activity on screen once its window is laid out. */
    private void focus() {
        Activity top = top();
        if (top == focused || top == null || top.getWindow().getDecorView().getViewRootImpl() == null) {
            return;
        }
        if (focused != null && stack.containsKey(focused) && !focused.isDestroyed()) {
            stack.get(focused).windowFocusChanged(false);
        }
        stack.get(top).windowFocusChanged(true);
        focused = top;
    }

    /**
     * Gives each shown TextureView that has no surface yet a new one once laid out, and tells its
     * listener, as the device's renderer does when it first draws the view.
     */
    private static void surfaces(View view) {
        if (view instanceof TextureView) {
            TextureView texture = (TextureView) view;
            if (texture.isShown() && texture.getWidth() > 0 && !texture.isAvailable() && texture.getSurfaceTextureListener() != null) {
                SurfaceTexture surface = new SurfaceTexture(false);
                texture.setSurfaceTexture(surface);
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                surfaces(group.getChildAt(i));
            }
        }
    }

    /** The oldest request for another app (picker, camera, dialer, maps) with this action not yet answered, or null. */
    public Intent other(String action) {
        Object[] request = request(action);
        return request == null ? null : ((ShadowActivity.IntentForResult) request[1]).intent;
    }

    /** Answers that request as the other app would: the result goes to the activity that asked. */
    public void answer(String action, int resultCode, Intent data) {
        Object[] request = request(action);
        others.remove(request);
        shadowOf((Activity) request[0]).receiveResult(((ShadowActivity.IntentForResult) request[1]).intent, resultCode, data);
    }

    private Object[] request(String action) {
        for (Object[] request : others) {
            if (action.equals(((ShadowActivity.IntentForResult) request[1]).intent.getAction())) {
                return request;
            }
        }
        return null;
    }

    private void finish(Activity a) {
        ActivityController<?> controller = stack.remove(a);
        Activity caller = callers.remove(a);
        Intent intent = intents.remove(a);
        if (!a.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        if (caller != null && stack.containsKey(caller)) {
            shadowOf(caller).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        }
        Activity top = top();
        if (top != null) {
            stack.get(top).restart().resume();
        }
    }

    /** The activity on screen: the last started one that is still alive. */
    public Activity top() {
        Activity top = null;
        for (Activity a : stack.keySet()) {
            if (!a.isFinishing() && !a.isDestroyed()) {
                top = a;
            }
        }
        return top;
    }

    /** The texts a user sees on the screen (pages scrolled off it left out), field hints included. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() == 0 && tv instanceof EditText ? tv.getHint() : tv.getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void png(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
