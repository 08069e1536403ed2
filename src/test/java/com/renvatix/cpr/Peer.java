package com.renvatix.cpr;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.tabMine.Care.MyCareActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.renvatix.cpr.LoginSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A second user beside the app's, played through plain HTTP calls and a websocket to the server. */
public class Peer {
    private static final String BASE = "https://127.0.0.1:28443";
    private static final OkHttpClient HTTP = new OkHttpClient();
    /** The frames the server pushed to this user's websocket. */
    public final List<JSONObject> frames = new CopyOnWriteArrayList<>();
    public final String phone;
    public final int id;
    private final String token;
    private WebSocketClient ws;

    /** Signs in a phone that the app registered (LoginSteps' password); no websocket. */
    public Peer(String phone, boolean registered) throws IOException {
        this.phone = phone;
        token = signIn(phone);
        id = call("GET", "/heart/openid").getJSONObject("data").getIntValue("id");
    }

    /** Registers the phone (code from the server's SMS log), signs it in and opens its websocket. */
    public Peer(String phone) throws Exception {
        this.phone = phone;
        send("POST", "/heart/openid/auth", null, "telephone", phone);
        send("POST", "/heart/openid", null, "telephone", phone, "auth", AppHost.server().smsCode(phone), "credential", "abc123");
        token = signIn(phone);
        id = call("GET", "/heart/openid").getJSONObject("data").getIntValue("id");
        ws = new WebSocketClient(URI.create("ws://127.0.0.1:28081/ws/websocket?token=" + token)) {
            public void onOpen(ServerHandshake h) {
            }

            public void onMessage(String m) {
                frames.add(JSON.parseObject(m));
            }

            public void onClose(int c, String r, boolean remote) {
            }

            public void onError(Exception e) {
            }
        };
        ws.connectBlocking();
    }

    private static String signIn(String phone) throws IOException {
        return send("POST", "/oauth/token", null, "username", phone, "password", "abc123").getJSONObject("data").getString("token");
    }

    /** Sends a care request to the other peer, which accepts it. */
    public void cares(Peer other, String backName) throws IOException {
        call("POST", "/heart/concerned/send", "concerned_id", String.valueOf(other.id), "back_name", backName);
        JSONObject msg = other.call("GET", "/heart/concerned/msg").getJSONObject("data").getJSONArray("collection").getJSONObject(0);
        other.call("POST", "/heart/concerned/msg", "id", msg.getString("id"), "back_name", "");
    }

    /** Sends a type "1" location frame, as the app does. */
    public void at(double lat, double lng) {
        ws.send("{\"type\":\"1\",\"user_id\":" + id + ",\"data\":{\"lat\":" + lat + ",\"lng\":" + lng + "}}");
    }

    /** The first frame of this type received, or null. */
    public JSONObject frame(int type) {
        for (JSONObject f : frames) if (f.getIntValue("type") == type) return f;
        return null;
    }

    /** An authenticated call with fields name, value, ... (the query for GET/DELETE); the parsed reply. */
    public JSONObject call(String method, String path, String... kv) throws IOException {
        return send(method, path, token, kv);
    }

    private static JSONObject send(String method, String path, String token, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        boolean query = method.equals("GET") || method.equals("DELETE");
        Request.Builder r = new Request.Builder().url(BASE + path + (query ? q : "")).method(method, query ? null : form.build());
        if (token != null) r.header("Authorization", token);
        try (okhttp3.Response res = HTTP.newCall(r.build()).execute()) {
            return JSON.parseObject(res.body().string());
        }
    }

    /** Signs the phone in through the app and waits until its live connection is up (pushes reach it). */
    public static AppHost online(String phone) throws IOException {
        AppHost host = LoginSteps.signedIn(phone);
        until(host, () -> SharedPreferencesUtil.getInstance().getBoolean(Constants.isUploadLocation, false));
        return host;
    }

    /** From MainActivity: Me tab, row 我的牵挂. */
    public static MyCareActivity openMyCare(AppHost host) {
        MainActivity main = (MainActivity) host.top();
        main.findViewById(R.id.lly_me).performClick();
        ListView list = main.findViewById(R.id.mine_list_view);
        list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
        return (MyCareActivity) until(host, MyCareActivity.class);
    }

    /** Lets the app's clock (delayed tasks, timers) run on by ms; always true. */
    public static boolean later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    /** Checks the message of the alert on screen and presses its positive button. */
    public static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Pulls the list down by hand, as a user does to refresh. */
    public static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        View layout = (View) list.getParent();
        int[] ys = {10, 60, 200, 600};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 50, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 600, 0));
    }

    /** Long-presses row i of a list. */
    public static void longPress(Activity screen, int listId, int i) {
        ListView list = screen.findViewById(listId);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i - list.getFirstVisiblePosition()), i, 0);
    }

    /** Clicks row i of a list the way a tap does. */
    public static void tap(Activity screen, int listId, int i) {
        ListView list = screen.findViewById(listId);
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, 0);
    }
}
