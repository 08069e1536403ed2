package com.renvatix.cpr.ui.tabMine.Care;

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
import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.LoginSteps;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static com.renvatix.cpr.LoginSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other user of a care link, played through plain HTTP calls to the server. */
public class Peer {
    private static final String BASE = "http://127.0.0.1:28081";
    private static final OkHttpClient HTTP = new OkHttpClient();
    final String phone;
    final int id;
    private final String token;

    /** Signs in a phone that the app registered (LoginSteps' password). */
    Peer(String phone, boolean registered) throws IOException {
        this.phone = phone;
        token = send("POST", "/oauth/token", null, "username", phone, "password", "abc123").getJSONObject("data").getString("token");
        id = send("GET", "/heart/openid", token).getJSONObject("data").getIntValue("id");
    }

    /** Sends a care request to the other peer, which accepts it. */
    void cares(Peer other, String backName) throws IOException {
        call("POST", "/heart/concerned/send", "concerned_id", String.valueOf(other.id), "back_name", backName);
        JSONObject msg = other.call("GET", "/heart/concerned/msg").getJSONObject("data").getJSONArray("collection").getJSONObject(0);
        other.call("POST", "/heart/concerned/msg", "id", msg.getString("id"), "back_name", "");
    }

    /** Registers the phone (code from the server's SMS log) and signs it in. */
    Peer(String phone) throws IOException {
        this.phone = phone;
        send("POST", "/heart/openid/auth", null, "telephone", phone);
        send("POST", "/heart/openid", null, "telephone", phone, "auth", AppHost.server().smsCode(phone), "credential", "abc123");
        token = send("POST", "/oauth/token", null, "username", phone, "password", "abc123").getJSONObject("data").getString("token");
        id = send("GET", "/heart/openid", token).getJSONObject("data").getIntValue("id");
    }

    /** An authenticated call with form fields name, value, ...; answers the reply. */
    JSONObject call(String method, String path, String... form) throws IOException {
        return send(method, path, token, form);
    }

    private static JSONObject send(String method, String path, String token, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder r = new Request.Builder().url(BASE + path);
        if (token != null) {
            r.header("Authorization", token);
        }
        RequestBody b = method.equals("GET") ? null : body.build();
        try (okhttp3.Response res = HTTP.newCall(r.method(method, b).build()).execute()) {
            return JSON.parseObject(res.body().string());
        }
    }

    /** Opens the peer's websocket and uploads its location the way the app does. */
    WebSocket at(double lat, double lng) {
        WebSocket ws = HTTP.newWebSocket(new Request.Builder().url("ws://127.0.0.1:28081/ws/websocket?token=" + token).build(),
                new WebSocketListener() {
                });
        ws.send("{\"type\":\"1\",\"data\":{\"lat\":" + lat + ",\"lng\":" + lng + ",\"city_code\":\"3201\"}}");
        return ws;
    }

    /** Signs the phone in through the app and waits until its live connection is up (pushes reach it). */
    static AppHost online(String phone) throws IOException {
        AppHost host = LoginSteps.signedIn(phone);
        until(host, () -> SharedPreferencesUtil.getInstance().getBoolean(Constants.isUploadLocation, false));
        return host;
    }

    /** From MainActivity: Me tab, row 我的牵挂. */
    static MyCareActivity openMyCare(AppHost host) {
        MainActivity main = (MainActivity) host.top();
        main.findViewById(R.id.lly_me).performClick();
        ListView list = main.findViewById(R.id.mine_list_view);
        list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
        return (MyCareActivity) until(host, MyCareActivity.class);
    }

    /** Lets the app's clock (delayed tasks, timers) run on by ms; always true. */
    static boolean later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    /** Checks the message of the alert on screen and presses its positive button. */
    static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Pulls the list down by hand, as a user does to refresh. */
    static void pull(View list) {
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
    static void longPress(Activity screen, int listId, int i) {
        ListView list = screen.findViewById(listId);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i - list.getFirstVisiblePosition()), i, 0);
    }

    /** Clicks row i of a list the way a tap does. */
    static void tap(Activity screen, int listId, int i) {
        ListView list = screen.findViewById(listId);
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, 0);
    }
}
