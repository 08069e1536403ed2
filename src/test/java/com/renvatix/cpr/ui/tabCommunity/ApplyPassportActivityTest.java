/*
 * Walks the passport application screen, reached as row 1 of the Community hub. apply() taps the
 * apply button and checks the toast naming the first missing field, and pick() answers the album
 * request with a generated photo. Fields are filled one at a time so each check is seen in order.
 * The confirm and success dialogs then lead back to main, and reopening the screen shows the
 * stored application locked under review. tearDown clears cpr.location after each test.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.renvatix.cpr.LoginSteps.type;
import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.fragment.CommunityFragmentTest.community;
import static com.renvatix.cpr.ui.fragment.CommunityFragmentTest.openRow;
import static com.renvatix.cpr.ui.tabCommunity.ImportNewsActivityTest.alert;
import static com.renvatix.cpr.ui.tabCommunity.SignUpActivityTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ApplyPassportActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("cpr.location");
    }

    /** Taps a photo box and picks a new image in the album. */
    static void pick(AppHost host, Activity screen, int box, int add) throws Exception {
        // The box click sends an ACTION_GET_CONTENT intent that AppHost holds, and the test waits
        // for it before answering.
        screen.findViewById(box).performClick();
        until(host, () -> host.other(Intent.ACTION_GET_CONTENT) != null);
        // A 400x300 solid JPEG in the cache dir gives the screen a real file URI to read; the box
        // id in the file name keeps the two photos from overwriting each other.
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 60, 60));
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + box + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with the file URI hands the image back to the screen; the add icon turning
        // INVISIBLE shows that the screen took the photo.
        host.answer(Intent.ACTION_GET_CONTENT, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        until(host, () -> host.top() == screen && screen.findViewById(add).getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, screen.findViewById(add).getVisibility());
    }

    static void apply(AppHost host, Activity screen, String toast) {
        // Clearing toasts first stops one left from an earlier step from passing the check; no
        // polling follows, so validation must toast synchronously.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_apply_passport).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyChecksEachFieldUploadsPhotosAndThenShowsTheReview() throws Exception {
        AppHost host = community("13900002060");
        Activity screen = openRow(host, 1, ApplyPassportActivity.class);
        Banner<?, ?> banner = screen.findViewById(R.id.banner_apply_passport);
        // Waits for the banner to load its two images before the first tap.
        until(host, () -> banner.getRealCount() == 2);

        apply(host, screen, "请输入姓名");
        type(screen, R.id.edit_text_passport_name, "李四");
        apply(host, screen, "请上传电子证件照");
        pick(host, screen, R.id.layout_passport_photo1, R.id.image_passport_photo1_add);
        apply(host, screen, "请上传资质证明相关图片");
        pick(host, screen, R.id.layout_passport_photo2, R.id.image_passport_photo2_add);
        apply(host, screen, "请同意志愿者行为条款");
        ((RadioButton) screen.findViewById(R.id.radio_passport)).setChecked(true);
        // With the terms box checked every field passes, so the click opens a confirm dialog with
        // name and gender instead of a toast.
        screen.findViewById(R.id.btn_apply_passport).performClick();
        assertEquals("姓名：李四，性别：男", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(host, () -> "电子护照申请成功，等待审核".equals(message(alert())));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(host, MainActivity.class);

        // Opened again, the screen shows the stored application under review, locked.
        Activity again = openRow(host, 1, ApplyPassportActivity.class);
        TextView button = again.findViewById(R.id.btn_apply_passport);
        // The label changes only once the stored application has loaded, so the test polls for it
        // before checking the name and the disabled button.
        until(host, () -> "电子护照审核中".equals(button.getText().toString()));
        assertEquals("李四", ((TextView) again.findViewById(R.id.edit_text_passport_name)).getText().toString());
        assertFalse(button.isEnabled());
        assertEquals("电子护照申请正在审核中，请耐心等待", message(alert()));
    }
}
