/*
 * Robolectric tests that start PopupPushActivity with the extras a tapped notification carries and
 * check where the user ends up. tap builds that intent. Each test starts it through AppHost, runs
 * the looper with settle, and then reads the top activity and the IS_RECEIVE_HELPING
 * shared-preferences flag. The signed-in case also checks that the MainActivity already running
 * moved its pager from page 0 to page 1.
 */
package com.renvatix.cpr.receiver;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.login.LoginActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.renvatix.cpr.LoginSteps.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PopupPushActivityTest {

    /** The push stand-in starts PopupPushActivity with the notification's extras when it is tapped. */
    private static Intent tap(String type) {
        // The intent targets PopupPushActivity directly, so the test runs without any notification
        // being posted.
        return new Intent(RuntimeEnvironment.getApplication(), PopupPushActivity.class)
                .putExtra("title", "求救").putExtra("summary", "附近有人呼救").putExtra("type", type);
    }

    @Test
    public void helpPushWhileSignedInOpensMainOnSecondTabAndSetsReceivingFlag() throws Exception {
        AppHost host = signedIn("13900000401");
        MainActivity main = (MainActivity) host.top();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_home)).getCurrentItem());
        // Both tests use the same type string. The pager was on page 0 just before this, so the
        // move to page 1 can only come from the push.
        host.start(tap("100101"), null);
        // settle returns the activity on top after the looper has run. MainActivity is on top
        // here, so the push screen did not stay in front.
        assertEquals(MainActivity.class, host.settle(300).getClass());
        // The running MainActivity got the tab switch (tabindex 1) the push activity broadcasts.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_home)).getCurrentItem());
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean(Constants.IS_RECEIVE_HELPING, false));
    }

    @Test
    public void pushWhileSignedOutOpensLogin() {
        // This is a fresh host with no sign-in step, so the push finds no session.
        AppHost host = new AppHost();
        host.start(tap("100101"), null);
        assertEquals(LoginActivity.class, host.settle(300).getClass());
        // The flag is expected to be set in this case too, not only when MainActivity is reached.
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean(Constants.IS_RECEIVE_HELPING, false));
    }
}
