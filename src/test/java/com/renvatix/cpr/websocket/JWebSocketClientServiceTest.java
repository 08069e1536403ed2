/*
 * Runs the websocket service end to end under Robolectric. After signing a user in, it waits for
 * the location-upload flag, then pushes a frame from the replacement server over that user's
 * socket and expects the service to rebroadcast the frame unchanged. It then sends the
 * close-connection broadcast and expects both the service and the server-side socket to be gone.
 * Each until wait is followed by an assert on the same condition, so a condition that never comes
 * true still fails the test.
 */
package com.renvatix.cpr.websocket;

import android.app.Application;
import android.content.Intent;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.UserManageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JWebSocketClientServiceTest {

    @Test
    public void connectsWithTokenUploadsLocationRebroadcastsAndClosesOnLogout() throws Exception {
        // MainActivity starts the service, then hands it the location fix.
        AppHost host = signedIn("13900000501");
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        until(host, () -> prefs.getBoolean(Constants.isUploadLocation, false));
        assertTrue(prefs.getBoolean(Constants.isUploadLocation, false));

        ReplacementServer server = AppHost.server();
        int userId = UserManageUtil.getInstance().curUserInfo.getId();
        String frame = "{\"type\":100102,\"data\":{\"push_user_id\":7}}";
        // A true result means the server holds an open socket for this user id, which shows the
        // service has connected as the signed-in user.
        assertTrue(server.push(userId, frame));
        Application app = RuntimeEnvironment.getApplication();
        until(host, () -> rebroadcast(app, frame));
        assertTrue(rebroadcast(app, frame));

        app.sendBroadcast(new Intent("com.wlwl.cpr.closeConnectSocket"));
        host.settle(100);
        assertNull(host.service(JWebSocketClientService.class));
        // The server may keep the socket briefly after the service stops, so the test polls until
        // a push is refused rather than checking once.
        until(host, () -> !server.push(userId, "{\"type\":100201}"));
        assertFalse(server.push(userId, "{\"type\":100201}"));
    }

    private static boolean rebroadcast(Application app, String frame) {
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            // The action and the exact frame text must both match, so broadcasts carrying other
            // messages are not counted.
            if ("com.xch.servicecallback.content".equals(b.getAction()) && frame.equals(b.getStringExtra("message"))) {
                return true;
            }
        }
        return false;
    }
}
