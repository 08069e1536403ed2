/*
 * Tests the personal sign-up screen, reached as row 2 of the Community hub. Signing up goes
 * through a confirm dialog, a request and a result dialog, read through message(). A city with
 * training shows its details and refuses a second sign-up. An account with unfinished study is
 * blocked and sent back to main. A city with neither training nor action only records the sign-up.
 * tearDown clears cpr.location after each test.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.common.ImageViewDialog;
import com.renvatix.cpr.ui.common.WebViewActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.fragment.CommunityFragmentTest.community;
import static com.renvatix.cpr.ui.fragment.CommunityFragmentTest.openRow;
import static com.renvatix.cpr.ui.tabCommunity.ImportNewsActivityTest.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("cpr.location");
    }

    /**
     * Reads the standard android.R.id.message view, so it works for any AlertDialog built with a
     * message.
     */
    static String message(androidx.appcompat.app.AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void signUpForTheCityTrainingOnceShowsItsDetails() throws Exception {
        AppHost host = community("13900002040");
        Activity signUp = openRow(host, 2, SignUpActivity.class);
        TextView action = signUp.findViewById(R.id.tv_right);
        Banner<?, ?> banner = signUp.findViewById(R.id.banner_signup);
        // The action link and both banner images come from the server, so they are awaited
        // together before the title is checked.
        until(host, () -> "公益行动".equals(action.getText().toString()) && banner.getRealCount() == 2);
        assertEquals("个人报名", ((TextView) signUp.findViewById(R.id.tv_title)).getText().toString());
        action.performClick();
        Activity web = until(host, WebViewActivity.class);
        // The action link opens WebViewActivity with its URL passed in the WebViewURL extra.
        assertEquals("http://upload.example:28081/pages/action3201.html", web.getIntent().getStringExtra("WebViewURL"));
        web.finish();
        until(host, SignUpActivity.class);

        signUp.findViewById(R.id.btn_signup).performClick();
        until(host, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("是否确认参加南京市CPR专业技能免费培训?", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result dialog replaces the confirm dialog, so the test polls its message until the
        // success text shows; its positive button then opens the details image.
        until(host, () -> message(alert()).startsWith("报名成功"));
        assertEquals("报名成功！培训时间：每周六上午9点，地点：南京市民中心", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 活动详情
        host.settle(50);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageViewDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // A second sign-up in the same city passes the confirm dialog but is refused with a toast.
        signUp.findViewById(R.id.btn_signup).performClick();
        until(host, () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(host, () -> "您已报名该城市的培训".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您已报名该城市的培训", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unfinishedStudyBlocksSignUpAndCloses() throws Exception {
        AppHost host = community("13900002050"); // the seed gives this phone an unfinished study
        MainActivity main = (MainActivity) host.top();
        Activity signUp = openRow(host, 2, SignUpActivity.class);
        signUp.findViewById(R.id.btn_signup).performClick();
        until(host, () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        // Only the start of the message is fixed here; confirming it closes the screen back to the
        // same main.
        assertTrue(message(alert()).startsWith("您有未完成的学习培训，暂时无法报名"));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(main, until(host, MainActivity.class));
    }

    @Test
    public void cityWithoutTrainingOrActionOnlyRegistersAndCloses() throws Exception {
        AppHost host = signedIn("13900002041"); // located in 深圳, the location stand-in's default
        MainActivity main = (MainActivity) host.top();
        // signedIn is used here instead of community(), so the Community tab is opened by hand
        // before the hub row.
        main.findViewById(R.id.lly_community).performClick();
        host.settle(50);
        Activity signUp = openRow(host, 2, SignUpActivity.class);
        signUp.findViewById(R.id.btn_signup).performClick();
        until(host, () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals("是否确认参加深圳市CPR专业技能免费培训?", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(host, () -> message(alert()).startsWith("报名成功"));
        assertEquals("报名成功，该城市暂无培训活动，开课时将通知您", message(alert()));
        // No action link appears for this city, and confirming the result returns to the same
        // main.
        assertFalse("公益行动".equals(((TextView) signUp.findViewById(R.id.tv_right)).getText().toString()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 返回
        assertEquals(main, until(host, MainActivity.class));
    }
}
