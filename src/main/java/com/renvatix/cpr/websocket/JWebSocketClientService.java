/*
 * Holds one websocket per signed-in session and relays its traffic into the app. The library calls
 * back on its own thread, and each callback is reposted to the main looper through handler. As a
 * result, open, retries and the preference updates change only on the main thread, as
 * onStartCommand does. Each close schedules connect again after 3, 6, 9, 12 and finally 15
 * seconds, and a successful open resets that count. onDestroy sets stopped and clears pending
 * posts, so no reconnect outlives the service.
 */
package com.renvatix.cpr.websocket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.UserManageUtil;

import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * Keeps the websocket to Constants.ws + token open while a user is signed in. Every server text
 * is rebroadcast in this app as "com.xch.servicecallback.content" (extra "message"). An intent
 * with extras lat/lng/city_code uploads the user's position (type "1"); the server's {"code":200}
 * reply sets the preference isUploadLocation. "com.wlwl.cpr.closeConnectSocket" (logout) closes
 * the connection and stops the service.
 */
public class JWebSocketClientService extends Service {
    /**
     * Counts consecutive closes without a successful open in between. After the fifth failed
     * attempt the service stops trying.
     */
    private static final int MAX_RETRIES = 5;

    /**
     * Replaced by a fresh client on each reconnect, and null after onDestroy.
     */
    public JWebSocketClient client;
    private final JWebSocketClientBinder binder = new JWebSocketClientBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String locationMsg; // sent again on every (re)connect
    private int retries;
    /**
     * Set only in onDestroy. connect and the close handler check it, so a close caused by shutdown
     * never schedules a retry.
     */
    private boolean stopped;
    private boolean open; // set on the main thread once onOpen has been handled there

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // stopSelf leads to onDestroy, which closes the socket. While components are still
            // bound, Android delays that until they unbind.
            stopSelf();
        }
    };

    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Not exported, so only broadcasts sent from this app reach the receiver.
        ContextCompat.registerReceiver(this, closeReceiver,
                new IntentFilter("com.wlwl.cpr.closeConnectSocket"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // connect is otherwise called only after a close. If there is no token now, this service
        // instance never connects.
        connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only intents carrying lat, for a user whose info loads, build a message. Any other start
        // does nothing.
        if (intent != null && intent.hasExtra("lat") && UserManageUtil.getInstance().loadUserInfo()) {
            JSONObject data = new JSONObject();
            data.put("lat", intent.getDoubleExtra("lat", 0));
            data.put("lng", intent.getDoubleExtra("lng", 0));
            String cityCode = intent.getStringExtra("city_code");
            if (!TextUtils.isEmpty(cityCode)) {
                data.put("city_code", cityCode);
            }
            JSONObject msg = new JSONObject();
            msg.put("type", "1");
            msg.put("user_id", UserManageUtil.getInstance().curUserInfo.getId());
            msg.put("data", data);
            // The latest position replaces any earlier one and is resent after every reconnect.
            locationMsg = msg.toString();
            if (open) { // otherwise onOpen sends it
                sendMsg(locationMsg);
            }
        }
        // If the process is killed, the service is not recreated on its own.
        return START_NOT_STICKY;
    }

    private void connect() {
        String token = UserManageUtil.getInstance().getToken();
        if (stopped || TextUtils.isEmpty(token)) {
            return;
        }
        // A new client is built for every attempt, because a library client's connect may be
        // called only once.
        client = new JWebSocketClient(URI.create(Constants.ws + token)) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                // Posting moves the state changes onto the main thread, where onStartCommand reads
                // open.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting here gives each new outage the full retry budget.
                        retries = 0;
                        open = true;
                        if (locationMsg != null) {
                            sendMsg(locationMsg);
                        }
                    }
                });
            }

            @Override
            public void onMessage(final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onServerMessage(message);
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.e("JWebSocketClientService", "closed: " + code + " " + reason);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        open = false;
                        if (!stopped && retries < MAX_RETRIES) {
                            retries++;
                            // The delay grows with the count: the first retry waits 3000 ms and
                            // the fifth waits 15000 ms.
                            handler.postDelayed(JWebSocketClientService.this::connect, 3000L * retries);
                        }
                    }
                });
            }
        };
        // connect returns at once, and the handshake runs on the library's own thread.
        client.connect();
    }

    private void onServerMessage(String message) {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        try {
            JSONObject json = JSON.parseObject(message);
            // A reply without a type is treated as the answer to a location upload.
            if (json != null && !json.containsKey("type")) {
                if (json.getIntValue("code") == 200) {
                    prefs.putBoolean(Constants.isUploadLocation, true);
                }
            } else if (json != null) {
                int type = json.getIntValue("type");
                // Care messages count as unread only while the isInNewCare preference is not set.
                // SOS messages are always counted.
                if (type == 100201 && !prefs.getBoolean(Constants.isInNewCare, false)) {
                    prefs.putInt(Constants.unreadCare, prefs.getInt(Constants.unreadCare, 0) + 1);
                } else if (type == 100101) {
                    prefs.putInt(Constants.unreadSOS, prefs.getInt(Constants.unreadSOS, 0) + 1);
                }
            }
        } catch (RuntimeException e) {
            Log.e("JWebSocketClientService", "not JSON: " + message);
        }
        Intent intent = new Intent("com.xch.servicecallback.content");
        // Setting the package limits delivery to this app's own receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("message", message);
        sendBroadcast(intent);
    }

    /**
     * Sends when the connection is open; otherwise the text is dropped.
     */
    public void sendMsg(String msg) {
        if (client != null && client.isOpen()) {
            client.send(msg);
        }
    }

    @Override
    public void onDestroy() {
        stopped = true;
        // Pending reconnects are dropped before closing, so none fires after shutdown.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(closeReceiver);
        if (client != null) {
            // Closing fires onClose on the library thread. Its posted handler sees stopped and
            // schedules nothing.
            client.close();
            client = null;
        }
        super.onDestroy();
    }
}
