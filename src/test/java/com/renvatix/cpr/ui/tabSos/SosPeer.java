package com.renvatix.cpr.ui.tabSos;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatix.cpr.AppHost;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The other side of an SOS test: a second user who talks to the server over plain HTTP and websocket. */
class SosPeer {
    private static final String BASE = "http://127.0.0.1:28081";
    private final OkHttpClient http = new OkHttpClient();
    final List<JSONObject> frames = new CopyOnWriteArrayList<>();
    final int id;
    private final String token;
    private WebSocketClient ws;

    /** Registers the phone (password abc123), signs it in and opens its websocket. */
    SosPeer(String phone) throws Exception {
        AppHost.server();
        call("POST", "/heart/openid/auth", "telephone", phone);
        call("POST", "/heart/openid", "telephone", phone, "auth", AppHost.server().smsCode(phone), "credential", "abc123");
        token = call("POST", "/oauth/token", "username", phone, "password", "abc123", "device_id", "", "type", "android-app")
                .getJSONObject("data").getString("token");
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

    /** Sends a type "1" location frame, as the app does. */
    void at(double lat, double lng) {
        ws.send("{\"type\":\"1\",\"user_id\":" + id + ",\"data\":{\"lat\":" + lat + ",\"lng\":" + lng + ",\"city_code\":\"4403\"}}");
    }

    /** The first frame of this type received, or null. */
    JSONObject frame(int type) {
        for (JSONObject f : frames) if (f.getIntValue("type") == type) return f;
        return null;
    }

    /** One request with form fields (query for GET/DELETE); the parsed reply. */
    JSONObject call(String method, String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        boolean query = method.equals("GET") || method.equals("DELETE");
        RequestBody body = query ? null : form.build();
        Request.Builder r = new Request.Builder().url(BASE + path + (query ? q : "")).method(method, body);
        if (token != null) r.header("Authorization", token);
        return JSON.parseObject(http.newCall(r.build()).execute().body().string());
    }
}
