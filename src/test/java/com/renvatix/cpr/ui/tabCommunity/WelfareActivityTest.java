/*
 * Drives the welfare screens under Robolectric through AppHost. The path runs from the community
 * hub's welfare row to the business list, then a business's coupons and a coupon's detail, and for
 * a staff account to the scan-to-check flow. Tests that need more shops or coupons edit the JSON
 * arrays of ServerSeed.of(AppHost.server()) before signing in and undo the edit in a finally
 * block, so later tests see the seed as it was. open and tickets are static entry steps that other
 * tests can reuse. qrFile and decode write and read QR images, so a scan and a drawn code can be
 * checked without a camera.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.model.WelfareBusinessModel;
import com.renvatix.cpr.utils.zxing.android.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.ServerSeed;

import static com.renvatix.cpr.LoginSteps.click;
import static com.renvatix.cpr.LoginSteps.toLogin;
import static com.renvatix.cpr.LoginSteps.type;
import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.fragment.CommunityFragmentTest.badge;
import static com.renvatix.cpr.ui.fragment.CommunityFragmentTest.community;
import static com.renvatix.cpr.ui.fragment.CommunityNewsFragmentTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelfareActivityTest {

    @After
    public void tearDown() {
        // Only the staff test sets this property; clearing it after every test keeps it from
        // reaching the next test run in the same JVM.
        System.clearProperty("cpr.location");
    }

    /** From the hub (its welfare row showing badge), opens the welfare businesses and waits for count rows. */
    static ListView open(AppHost host, String badge, int count) {
        ListView hub = host.top().findViewById(R.id.list_view);
        // Row 3 of the hub is taken as the welfare row, and its badge is awaited first so the
        // click lands only after the hub has loaded its counts.
        until(host, () -> badge.equals(badge(hub, 3, R.id.badge_bgv)));
        hub.performItemClick(null, 3, 0);
        // until with a class waits for that activity to be on top and returns it, which is why
        // findViewById can follow directly.
        ListView list = until(host, WelfareActivity.class).findViewById(R.id.list_view_welfare);
        // The adapter is null until the first reply arrives, so it is checked before its count.
        until(host, () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void businessCouponsAndCouponQrCodeAndReadMarkLowersTheCount() throws Exception {
        AppHost host = community("13900002030");
        MainActivity main = (MainActivity) host.top();
        // This account sees the badge text "2" on the hub and a single business row.
        ListView list = open(host, "2", 1);
        Activity welfare = host.top();
        // For a non-staff account the check area stays invisible; the staff test asserts the
        // opposite.
        assertEquals(View.INVISIBLE, welfare.findViewById(R.id.layout_check).getVisibility());

        list.performItemClick(null, 0, 0);
        Activity tickets = until(host, WelfareTicketActivity.class);
        ListView coupons = tickets.findViewById(R.id.list_view_ticket);
        until(host, () -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 3);
        assertTrue(AppHost.texts(tickets.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("康宁大药房", "共有3张福利券", "满100减20元券", "急救包九折券")));

        // Row 1 of the three coupons is the one whose serial KN2024000102 is checked below.
        coupons.performItemClick(null, 1, 0);
        Activity detail = until(host, WelfareDetailActivity.class);
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("血压免费测量券", "有效期至2025-12-31", "KN2024000102", "到店免费测量血压一次")));
        // The bitmap drawn into iv_qrcode is decoded, so the code must carry the same serial the
        // screen prints as text.
        Bitmap qr = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        assertEquals("KN2024000102", decode(qr));
        detail.findViewById(R.id.layout_contact).performClick();
        // Robolectric records started intents instead of launching them, so the dial intent is
        // read from the application's shadow.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02584561234", dial.getDataString());

        // Opening the business marked its coupons read: none unread in the list nor on the hub.
        detail.finish();
        // settle(100) lets the detail finish take effect before the tickets screen is closed in
        // turn.
        host.settle(100);
        tickets.finish();
        // Waiting on both conditions keeps the unread check from reading the list before the
        // welfare screen is on top again.
        until(host, () -> host.top() == welfare && ((WelfareBusinessModel) list.getAdapter().getItem(0)).getUnread_count() == 0);
        assertEquals(0, ((WelfareBusinessModel) list.getAdapter().getItem(0)).getUnread_count());
        welfare.finish();
        // badge gives null when row 3 shows no badge, which is how an unread count of zero appears
        // on the hub.
        until(host, () -> host.top() == main && badge(main.findViewById(R.id.list_view), 3, R.id.badge_bgv) == null);
        assertEquals(null, badge(main.findViewById(R.id.list_view), 3, R.id.badge_bgv));
    }

    @Test
    public void staffChecksCouponByItsQrCodeOnce() throws Exception {
        // A location in 南京, whose area code 320102 begins with the shops' city code 3201; tearDown
        // clears it.
        System.setProperty("cpr.location", "32.06,118.79,320102,南京市,江苏省");
        AppHost host = new AppHost();
        Activity login = toLogin(host);
        type(login, R.id.login_accout, "13800000001"); // the seed's business staff (role 1)
        type(login, R.id.login_password, "123456");
        click(login, R.id.btn_login);
        // The community tab is opened and given 50 ms before the hub is read.
        until(host, MainActivity.class).findViewById(R.id.lly_community).performClick();
        host.settle(50);
        open(host, "2", 1);
        Activity welfare = host.top();
        View check = welfare.findViewById(R.id.layout_check);
        // For the staff account the check area is shown, unlike for the customer above.
        assertEquals(View.VISIBLE, check.getVisibility());

        // Each step scans a serial and waits for its toast: a fresh serial, then the same serial
        // again, then an unknown one. The order matters because the second step only fails once
        // the first has used the coupon.
        for (String[] step : new String[][]{{"KN2024000103", "核销成功"}, {"KN2024000103", "该福利券已使用"}, {"XX0000", "福利券不存在"}}) {
            check.performClick();
            Activity capture = until(host, CaptureActivity.class);
            // The result is handed to the capture screen as if an image pick returned the
            // generated PNG, so decoding works from a file and not from the camera.
            shadowOf(capture).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                    new Intent().setData(qrFile(step[0])));
            until(host, () -> step[1].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
            // The capture screen may already have closed itself after the result, so it is
            // finished only if still open; the welfare screen must be back on top before the next
            // scan.
            if (!capture.isFinishing()) capture.finish();
            assertEquals(welfare, until(host, WelfareActivity.class));
        }
    }

    /** Adds n shops in 南京 without a logo or unread coupons after the seed's one; returns them for removal. */
    static List<Object> shops(int n) throws Exception {
        // For n = 9 this builds ids 300 to 308, named 社区药店0 to 社区药店8, with no image and zero
        // counts.
        List<Object> added = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            added.add(JSONObject.parseObject("{\"id\":\"" + (300 + i) + "\",\"name\":\"社区药店" + i
                    + "\",\"code_city\":\"3201\",\"count\":0,\"unread_count\":0,\"image\":\"\",\"logo_url\":\"\"}"));
        }
        // Appended after the seed's companies, so the seed shop stays first; the same objects are
        // returned so that removeAll can find them again.
        ServerSeed.of(AppHost.server()).getJSONArray("companies").addAll(added);
        return added;
    }

    @Test
    public void aRowScrolledOnForAShopWithoutALogoShowsTheIcon() throws Exception {
        // Nine more shops plus the seed's one make ten rows, one full page, longer than the list's
        // height.
        List<Object> added = shops(9);
        try {
            AppHost host = community("13900200003");
            ListView list = open(host, "2", 10);
            // The first row, the only one with a logo, scrolls off and its view is used for a row below.
            list.scrollListBy(list.getHeight());
            for (int i = 0; i < list.getChildCount(); i++) {
                // A drawable on every visible row means no reused row was left without an image.
                assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.image_icon_brand)).getDrawable());
            }
        } finally {
            ServerSeed.of(AppHost.server()).getJSONArray("companies").removeAll(added);
        }
    }

    @Test
    public void listPulledDownScrollsBeforeTheReply() throws Exception {
        List<Object> added = shops(9);
        try {
            AppHost host = community("13900200004");
            ListView list = open(host, "2", 10);
            // A pull down (100 to 600) starts a refresh, and the list is swiped up (600 to 100)
            // before the reply comes. The list must still end with ten rows, the first page once.
            swipe(host.top().findViewById(R.id.business_refreshLayout), 100, 600);
            swipe(list, 600, 100);
            until(host, () -> list.getAdapter().getCount() == 10);
            assertEquals(10, list.getAdapter().getCount());
        } finally {
            ServerSeed.of(AppHost.server()).getJSONArray("companies").removeAll(added);
        }
    }

    @Test
    public void readMarkAfterTheSecondPageReloadsFromTheFirst() throws Exception {
        // Eleven more shops give twelve in all: ten on the first page and two on the second.
        List<Object> added = shops(11);
        try {
            AppHost host = community("13900200005");
            ListView list = open(host, "2", 10);
            Activity welfare = host.top();
            // Selecting the last row and pulling up loads the second page, which brings the count
            // to 12.
            list.setSelection(9);
            host.settle(100);
            swipe(welfare.findViewById(R.id.business_refreshLayout), 600, 100);
            until(host, () -> list.getAdapter().getCount() == 12);
            list.performItemClick(null, 0, 0); // 康宁大药房, with unread coupons
            until(host, WelfareTicketActivity.class).finish();
            // Back from the coupons, the list holds ten rows, not twelve, so the read mark
            // reloaded from the first page.
            until(host, () -> host.top() == welfare && list.getAdapter().getCount() == 10);
            assertEquals(10, list.getAdapter().getCount());
            assertEquals("康宁大药房", ((WelfareBusinessModel) list.getAdapter().getItem(0)).getName());
        } finally {
            ServerSeed.of(AppHost.server()).getJSONArray("companies").removeAll(added);
        }
    }

    /** Opens the coupons of the seed's shop and waits for count rows. */
    static ListView tickets(AppHost host, int count) {
        // The seed's one shop is row 0 of the business list.
        open(host, "2", 1).performItemClick(null, 0, 0);
        ListView coupons = until(host, WelfareTicketActivity.class).findViewById(R.id.list_view_ticket);
        until(host, () -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == count);
        return coupons;
    }

    @Test
    public void nextCouponPageKeepsThePlaceInTheList() throws Exception {
        JSONArray coupons = ServerSeed.of(AppHost.server()).getJSONArray("coupons");
        List<Object> added = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // With the seed's three coupons these give thirteen: ten on the first page and three
            // on the second.
            added.add(JSONObject.parseObject("{\"company_id\":\"1\",\"name\":\"代金券" + i + "\",\"dateline\":\"2025-12-31\",\"image\":\"\","
                    + "\"serial_number\":\"KN20249" + i + "\",\"desc\":\"\",\"telephone\":\"02584561234\"}"));
        }
        coupons.addAll(added);
        try {
            AppHost host = community("13900200006");
            ListView list = tickets(host, 10);
            list.setSelection(9);
            host.settle(100);
            // A first visible position above 0 proves the list really scrolled before the next
            // page is asked for.
            int first = list.getFirstVisiblePosition();
            assertTrue(first > 0);
            swipe(host.top().findViewById(R.id.ticket_refreshLayout), 600, 100);
            until(host, () -> list.getAdapter().getCount() == 13);
            // Appending the second page must leave the list at the same scroll place and not jump
            // back to the top.
            assertEquals(first, list.getFirstVisiblePosition());
        } finally {
            coupons.removeAll(added);
        }
    }

    @Test
    public void refreshWithNoCouponsLeftEmptiesTheList() throws Exception {
        JSONArray coupons = ServerSeed.of(AppHost.server()).getJSONArray("coupons");
        // A copy of the seed's coupons, used to put them back in the same order afterwards.
        List<Object> seed = new ArrayList<>(coupons);
        try {
            AppHost host = community("13900200007");
            tickets(host, 3);
            Activity screen = host.top();
            // Emptied after the first load, so the pull-down refresh gets an empty reply.
            coupons.clear();
            swipe(screen.findViewById(R.id.ticket_refreshLayout), 100, 600);
            until(host, () -> screen.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
            // The old coupon rows must not survive the empty reply.
            assertFalse(AppHost.texts(screen.getWindow().getDecorView()).contains("满100减20元券"));
        } finally {
            coupons.clear();
            coupons.addAll(seed);
        }
    }

    public static Uri qrFile(String text) throws Exception {
        // The 300x300 matrix is copied pixel by pixel as black or white and saved as a PNG in the
        // app cache, named after the text. Repeating a text, as the staff test does, rewrites the
        // same file. The returned file URI is what the capture screen receives.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), text + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    public static String decode(Bitmap b) throws Exception {
        // All pixels are read row by row into one ARGB array, the layout RGBLuminanceSource takes,
        // then binarized for QRCodeReader; decode throws if no QR code is found.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }
}
