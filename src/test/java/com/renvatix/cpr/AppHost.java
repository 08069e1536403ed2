package com.renvatix.cpr;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the part of Android for the app under Robolectric: starts the launcher activity, creates
 * each activity the app starts, hands results back to the caller, destroys finished ones, and
 * runs the main looper meanwhile.
 */
public class AppHost {
    private static ReplacementServer server;
    private final Map<Activity, ActivityController<?>> stack = new LinkedHashMap<>();
    private final Map<Activity, Activity> callers = new LinkedHashMap<>();
    private final Map<Activity, Intent> intents = new LinkedHashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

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
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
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
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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
            try {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, controller);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent().setComponent(intent.getComponent()), intent.getComponent(), controller.get().onBind(intent));
        }
        controller.withIntent(intent).startCommand(0, 1);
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
            shadowOf(Looper.getMainLooper()).idle();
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
                // Intents for other apps (permission requests, dialer, camera...) stay unanswered.
                if (next.intent.getComponent() != null) {
                    start(next.intent, caller);
                }
                continue;
            }
            for (Activity a : new ArrayList<>(stack.keySet())) {
                if (a.isFinishing() || a.isDestroyed()) {
                    finish(a);
                }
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
