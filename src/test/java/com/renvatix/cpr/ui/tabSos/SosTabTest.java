/*
 * Robolectric tests of the SOS tab on the main screen: clearing leftover call and rescue state at
 * start, token expiry, the shortcut tiles and the metronome's beat timing. Peers arrange server
 * state over HTTP before the app signs in. waiting reads back the server's wait_help flag for a
 * path. pass and text come from SosCallerTest, and AREA from SosVolunteerTest.
 */
package com.renvatix.cpr.ui.tabSos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.Peer;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.login.LoginActivity;
import com.renvatix.cpr.ui.tabCommunity.SignUpActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.renvatix.cpr.LoginSteps.click;
import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.toLogin;
import static com.renvatix.cpr.LoginSteps.type;
import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.tabSos.SosCallerTest.pass;
import static com.renvatix.cpr.ui.tabSos.SosCallerTest.text;
import static com.renvatix.cpr.ui.tabSos.SosVolunteerTest.AREA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SosTabTest {

    @Test
    public void staleCallThenStaleRescueAreClearedWhenTheTabStarts() throws Exception {
        Peer other = new Peer("13900001032");
        // Server state is arranged before the app runs: other posts a call, self accepts a rescue
        // of it and then posts its own call, so self starts with a stale call and a stale rescue.
        other.call("POST", "/heart/help", "position", "114.0579,22.5431", "area", AREA);
        Peer self = new Peer("13900001031");
        assertEquals("200", self.call("POST", "/heart/help/rescue", "user_id", String.valueOf(other.id)).getString("result"));
        self.call("POST", "/heart/help", "position", "114.0579,22.5431", "area", AREA);

        AppHost host = new AppHost();
        Activity login = toLogin(host);
        type(login, R.id.login_accout, "13900001031");
        type(login, R.id.login_password, "abc123");
        click(login, R.id.btn_login);
        Activity main = until(host, MainActivity.class);
        // Starting the tab clears the stale call first, while the rescue is still waiting at this
        // point.
        until(host, () -> !waiting(self, "/heart/help"));
        assertFalse(waiting(self, "/heart/help"));
        assertTrue(waiting(self, "/heart/help/rescue"));

        // Opening and closing the metronome brings the tab back to the front; afterwards other
        // must get code 100103 with self's id and the rescue must no longer wait.
        click(main, R.id.metronome_layout);
        until(host, BeatActivity.class).finish();
        until(host, () -> other.frame(100103) != null);
        assertEquals(self.id, other.frame(100103).getJSONObject("data").getIntValue("push_user_id"));
        assertFalse(waiting(self, "/heart/help/rescue"));
    }

    private static boolean waiting(Peer p, String path) {
        try {
            // Reads data.wait_help from a GET on path; checked exceptions are rethrown unchecked
            // so the method works inside until's lambdas.
            return p.call("GET", path).getJSONObject("data").getBooleanValue("wait_help");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void expiredTokenLeadsBackToLogin() throws Exception {
        signedIn("13900001033");
        // The stored login_token is replaced after sign-in; a fresh launch must route to login and
        // show the token-expired toast.
        SharedPreferencesUtil.getInstance().putString("login_token", "expired");
        AppHost again = new AppHost();
        again.launch();
        until(again, LoginActivity.class);
        assertTrue(again.top() instanceof LoginActivity);
        assertTrue(ShadowToast.showedToast("token已过期，请重新登录"));
    }

    @Test
    public void shortcutsOpenSignUpMetronomeAndAedSearch() throws Exception {
        AppHost host = signedIn("13900001034");
        Activity main = host.top();
        click(main, R.id.sign_up_layout);
        until(host, SignUpActivity.class).finish();
        until(host, MainActivity.class);

        click(main, R.id.metronome_layout);
        Activity beat = until(host, BeatActivity.class);
        View spread = beat.findViewById(R.id.spreadView);
        ImageView play = beat.findViewById(R.id.iv_play);
        // The metronome starts at 100 a minute with the spread animation visible; btn_three sets
        // 120.
        assertEquals("100次/分", text(beat, R.id.tv_rate));
        assertEquals(View.VISIBLE, spread.getVisibility());
        pass(host, 2000);
        click(beat, R.id.btn_three);
        assertEquals("120次/分", text(beat, R.id.tv_rate));
        // btn_play toggles: the first press pauses, hiding the spread view and showing the play
        // icon; the second resumes and shows the suspend icon.
        click(beat, R.id.btn_play);
        assertEquals(View.INVISIBLE, spread.getVisibility());
        assertEquals(R.mipmap.icon_btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        click(beat, R.id.btn_play);
        assertEquals(View.VISIBLE, spread.getVisibility());
        assertEquals(R.mipmap.icon_btn_suspend, shadowOf(play.getDrawable()).getCreatedFromResId());
        pass(host, 2000);
        click(beat, R.id.mine_back_layout);
        until(host, MainActivity.class);
        assertTrue(host.top() instanceof MainActivity);

        // Registering the map app's package makes the AED tile offer it as the first menu item;
        // choosing it starts an amapuri POI search for AED.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        click(main, R.id.aed_layout);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(menu);
        assertEquals("高德地图", shadowOf(menu).getItems()[0].toString());
        shadowOf(menu).clickOnItem(0);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals("amapuri://poi?sourceApplication=小心怦怦&keywords=AED&dev=0", search.getDataString());
    }

    @Test
    public void aQuickPauseAndPlayKeepsOneBeat() throws Exception {
        AppHost host = signedIn("13900190001");
        click(host.top(), R.id.metronome_layout);
        Activity beat = until(host, BeatActivity.class);
        // The beat plays for 300 ms before the quick pause and play.
        pass(host, 300);
        // Paused and played again within one beat.
        click(beat, R.id.btn_play);
        click(beat, R.id.btn_play);
        // Beats are counted from log lines under BeatActivity.TAG that start with
        // playAssetWordSound.
        long before = beats();
        for (int i = 0; i < 60; i++) {
            Peer.later(100);
        }
        // 100 a minute: ten beats in 6 s.
        long played = beats() - before;
        // Sixty steps of 100 ms give 6 s, so 100 a minute means 10 beats; one either way covers
        // where counting starts, while a second running timer would give about 20.
        assertTrue(String.valueOf(played), played >= 9 && played <= 11);
    }

    private static long beats() {
        return ShadowLog.getLogsForTag(BeatActivity.TAG).stream().filter(l -> l.msg.startsWith("playAssetWordSound")).count();
    }
}
