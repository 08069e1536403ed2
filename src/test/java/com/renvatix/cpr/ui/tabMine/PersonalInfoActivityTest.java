/*
 * Robolectric tests drive the profile screen end to end: each test signs a phone number in
 * (through open with PROFILE, or signedIn), starts the screen, acts on its list rows, buttons and
 * dialogs, and checks the screen's texts, toasts, started intents or stored user state. Extras
 * select the mode. infoType 2 with a string userId looks another user up on the server. infoType 3
 * with a userInfoModel shows a model passed in directly. Asynchronous results are awaited with
 * until before anything is asserted.
 */
package com.renvatix.cpr.ui.tabMine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.ui.tabCommunity.WelfareActivityTest;
import com.renvatix.cpr.ui.login.LoginActivity;
import com.renvatix.cpr.utils.UserManageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.tabMine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @Test
    public void ownProfileShowsStoredDetailsAndOpensMyQrCode() throws Exception {
        AppHost host = open("13900004010", PROFILE, PersonalInfoActivity.class);
        Activity info = host.top();
        ListView list = info.findViewById(R.id.personal_info_list_view);
        List<String> texts = AppHost.texts(list);
        // containsAll ignores row order, so this only requires the gender row with a male value
        // and the phone row with the signed-in number to appear somewhere; the full text list is
        // the failure message.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("性别", "男", "联系电话", "13900004010")));

        // Row position 1 opens the QR code screen; the expected name 用户4010 matches the last four
        // digits of the signed-in number.
        list.performItemClick(null, 1, 0);
        Activity qr = until(host, MyQRCodeActivity.class);
        assertEquals("用户4010", ((TextView) qr.findViewById(R.id.tv_name)).getText().toString());
        ImageView code = qr.findViewById(R.id.image_qrcode);
        // The QR bitmap is set after the screen starts, so the test waits for a drawable before
        // decoding it, and the decoded payload must be the phone number itself.
        until(host, () -> code.getDrawable() != null);
        assertEquals("13900004010", WelfareActivityTest.decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
    }

    @Test
    public void logoutFromProfileAndDeletionNotice() throws Exception {
        AppHost host = open("13900004011", PROFILE, PersonalInfoActivity.class);
        Activity info = host.top();
        // The unregister button only brings up a notice whose message must contain the contact
        // address; OK dismisses it before the separate logout step.
        info.findViewById(R.id.btn_unregist).performClick();
        TextView msg = dialog(host).findViewById(android.R.id.message);
        assertTrue(msg.getText().toString().contains("account@service.example"));
        press(host, OK);

        // Logout asks for confirmation; after OK the login screen must be on top and loadUserInfo
        // must return false, so no stored user is left to load.
        info.findViewById(R.id.btn_logout).performClick();
        press(host, OK);
        until(host, LoginActivity.class);
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(UserManageUtil.getInstance().loadUserInfo());
    }

    @Test
    public void anotherUsersProfileByIdDialsTheirPhoneAndUnknownIdIsReported() throws Exception {
        // The first sign-in only creates a second account and captures its server id; logging it
        // out before signing in as 13900004013 makes that id belong to someone other than the
        // current user.
        signedIn("13900004012");
        UserManageUtil.getInstance().loadUserInfo();
        int other = UserManageUtil.getInstance().curUserInfo.getId();
        UserManageUtil.getInstance().logout();
        AppHost host = signedIn("13900004013");
        Activity main = host.top();

        // infoType 2 takes the userId extra as a string; the list fills in after a server lookup,
        // so the test waits for the other user's number to appear.
        Activity info = host.start(new Intent(main, PersonalInfoActivity.class).putExtra("infoType", 2)
                .putExtra("userId", String.valueOf(other)), main);
        ListView list = info.findViewById(R.id.personal_info_list_view);
        until(host, () -> AppHost.texts(list).contains("13900004012"));
        assertTrue(AppHost.texts(list).contains("13900004012"));
        // Position 6 is the phone row in this mode; clicking it starts an ACTION_DIAL intent with
        // a tel: URI, which Robolectric records without dialing.
        list.performItemClick(null, 6, 0);
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900004012", dial.getDataString());

        // An id with no matching user is reported with a toast reading 用户不存在.
        host.start(new Intent(main, PersonalInfoActivity.class).putExtra("infoType", 2).putExtra("userId", "999999"), main);
        until(host, () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "+land")
    public void scrollingBackToAnOnShareSwitchLeavesTheSettingAlone() throws Exception {
        AppHost host = signedIn("13900230009");
        UserManageUtil.getInstance().loadUserInfo();
        UserInfoModel friend = UserManageUtil.getInstance().curUserInfo;
        // setShare(true) makes the share switch start checked; the whole model travels in the
        // intent under userInfoModel with infoType 3.
        friend.setShare(true);
        Activity main = host.top();
        Activity info = host.start(new Intent(main, PersonalInfoActivity.class).putExtra("infoType", 3).putExtra("userInfoModel", friend), main);
        ListView rows = info.findViewById(R.id.personal_info_list_view);
        host.settle(100);
        // Any toast raised while scrolling below would raise this count, and the final assertion
        // requires it to stay unchanged.
        int toasts = ShadowToast.shownToastCount();
        // Three round trips between the last and first row make the list rebind its recycled row
        // views; each settle lets layout and posted work run.
        for (int i = 0; i < 3; i++) {
            rows.setSelection(rows.getCount() - 1);
            host.settle(100);
            rows.setSelection(0);
            host.settle(100);
        }
        rows.setSelection(rows.getCount() - 1);
        host.settle(1000);
        // After the final scroll to the bottom, the last visible child's switch must still be
        // checked, so rebinding did not flip the setting.
        assertTrue(((android.widget.CompoundButton) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.visible_switch)).isChecked());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void avatarFromAlbumIsUploadedAndSavedInTheProfile() throws Exception {
        AppHost host = open("13900004015", PROFILE, PersonalInfoActivity.class);
        Activity info = host.top();
        info.findViewById(R.id.mine_header_image_view).performClick();
        ((android.app.AlertDialog) dialog(host)).getListView().performItemClick(null, 1, 0);
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("image/*", album.getType());
        // A real 40x40 red PNG is written to the cache directory and returned as the picked file's
        // URI, so the screen has decodable bytes to upload.
        File png = new File(info.getCacheDir(), "face.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // Success shows 修改成功; reloading the stored user then gives the new image URL, and a GET on
        // it must answer 200, proving the upload reached the server.
        until(host, () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        UserManageUtil.getInstance().loadUserInfo();
        String url = UserManageUtil.getInstance().curUserInfo.getImage();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
    }
}
