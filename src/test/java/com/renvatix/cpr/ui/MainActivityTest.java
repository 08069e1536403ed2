/*
 * Robolectric tests of the main screen. They cover switching its four tabs by tap and by the
 * tab-index broadcast, the Community badge count built from seeded server data, and the update
 * dialog that appears only when the seeded server version is raised. Tests sign in through
 * LoginSteps, drive the looper with settle and until, and read MainActivity's fields directly. The
 * version test edits the ServerSeed JSON in place and restores the original object in finally.
 */
package com.renvatix.cpr.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.common.NewVersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerSeed;

import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchByTapAndBroadcastAndCommunityBadgeShowsServerCoupons() throws Exception {
        // System properties are JVM-wide, so the location is cleared in finally and does not reach
        // later tests in the same run.
        System.setProperty("cpr.location", "32.06,118.79,320102,南京市,江苏省");
        try {
            AppHost host = signedIn("13900000201");
            MainActivity main = (MainActivity) host.settle(500);
            assertEquals(0, main.vpHome.getCurrentItem());
            View[] tabs = {main.llySOS, main.llyCommunity, main.llyExercise, main.llyMe};
            // The clicks go from the last tab down to the first, so every click changes the page,
            // ending on 0 where the pager started.
            for (int i = 3; i >= 0; i--) {
                tabs[i].performClick();
                assertEquals(i, main.vpHome.getCurrentItem());
            }
            // The broadcast is delivered on a later looper run, hence the short settle before each
            // check.
            sendTab(2);
            host.settle(50);
            assertEquals(2, main.vpHome.getCurrentItem());
            // Index 4 is past the last of the four pages. The pager stays on 2, so an out-of-range
            // tabindex is ignored.
            sendTab(4);
            host.settle(50);
            assertEquals(2, main.vpHome.getCurrentItem());

            // The seed's welfare business in 3201 (the located city) has 2 unread coupons; its 3
            // important messages are unread.
            until(host, () -> "5".contentEquals(main.tvBadgeCommunity.getText()));
            // The badge count is 2 coupons plus 3 unread important messages, giving 5.
            assertEquals(View.VISIBLE, main.tvBadgeCommunity.getVisibility());
            assertEquals("5", main.tvBadgeCommunity.getText().toString());
            assertEquals(View.GONE, main.tvBadgeMe.getVisibility());
        } finally {
            System.clearProperty("cpr.location");
        }
    }

    /**
     * Sends the action and extra the assertions above show MainActivity reacting to.
     */
    private static void sendTab(int index) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.wlwl.cpr.TabIndex").putExtra("tabindex", index));
    }

    @Test
    public void newVersionDialogOnlyWhenServerVersionIsAboveTheApps() throws Exception {
        // A first sign-in against the unchanged seed shows no update dialog, which sets the
        // baseline.
        signedIn("13900000202").settle(1000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewVersionDialog);

        JSONObject seed = ServerSeed.of(AppHost.server());
        JSONObject old = seed.getJSONObject("version");
        // The test changes a copy of the version object so the original can be put back. A
        // version_code of 18 is expected to be above the app's own code.
        JSONObject newer = new JSONObject(old);
        newer.put("version_code", 18);
        newer.put("content", "修复了已知问题");
        newer.put("url", "http://upload.example:28081/cpr.apk");
        seed.put("version", newer);
        try {
            // A new host that launches again makes the app read the raised version.
            AppHost host = new AppHost();
            host.launch();
            until(host, () -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
            assertTrue(host.top() instanceof MainActivity);
        } finally {
            // The seed is restored before the dialog checks, which only inspect UI that is already
            // shown.
            seed.put("version", old);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NewVersionDialog && dialog.isShowing());
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("修复了已知问题"));
        // The update button is expected to start an ACTION_VIEW intent for the seeded URL. The
        // shadow application records that intent rather than opening it.
        dialog.findViewById(R.id.btn_sure_update).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://upload.example:28081/cpr.apk", view.getDataString());
    }
}
