/*
 * Covers the "add care" screens reached from the care list: keyword search, scanning a QR code,
 * and picking from the address book, all against server accounts driven through Peer. The addCare
 * helper opens the list, taps its right header and waits for the add screen. The toast helper
 * waits for an exact text before returning it. Book is a content provider registered under the
 * contacts authority, so the contacts screen reads its fixed rows. The last test ends a permission
 * request with empty arrays and checks that no contacts are read.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.Peer;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.tabCommunity.WelfareActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import static com.renvatix.cpr.LoginSteps.click;
import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.Peer.openMyCare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddCareActivityTest {

    private static Activity addCare(AppHost host) {
        // The add screen is reached only through the care list's right header, so every test here
        // starts from the list.
        click(openMyCare(host), R.id.lly_right);
        return until(host, AddCareActivity.class);
    }

    private static String toast(AppHost host, String text) {
        // Returns only once this exact text is the latest toast, so an equality check on the
        // result confirms that the toast arrived.
        until(host, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    private static String button(Activity detail) {
        // Reads the add button's label, which shows whether the found user is already linked.
        return ((TextView) detail.findViewById(R.id.btn_add)).getText().toString();
    }

    @Test
    public void keywordSearchFindsUsersAndRefusesSelfStrangersAndFriends() throws Exception {
        AppHost host = signedIn("13900005030");
        Peer b = new Peer("13900005031");
        // A Peer on the signed-in number links the app user to b on the server, so b later counts
        // as already added.
        new Peer("13900005030", true).cares(b, "");
        click(addCare(host), R.id.search_care_layout);
        Activity search = until(host, SearchCareActivity.class);
        EditText field = search.findViewById(R.id.et_care_search);
        field.setText("13900005099");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("未搜索到相关用户信息", toast(host, "未搜索到相关用户信息"));

        // Searching the user's own default name, "用户" plus the number's last four digits, opens
        // their own detail screen.
        field.setText("用户5030");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity self = until(host, SearchDetailActivity.class);
        click(self, R.id.btn_add);
        assertEquals("不能牵挂自己哦", ShadowToast.getTextOfLatestToast());
        self.finish();

        field.setText(b.phone);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The finished self screen may still be on top, so the wait requires a different detail
        // screen.
        Activity friend = until(host, () -> host.top() instanceof SearchDetailActivity && host.top() != self);
        assertEquals("已添加", button(friend));
        friend.finish();
        click(until(host, SearchCareActivity.class), R.id.search_cancel_btn);
        assertTrue(until(host, AddCareActivity.class) instanceof AddCareActivity);
    }

    @Test
    public void scannedQrCodeOfAPhoneOpensThatUserToAsk() throws Exception {
        AppHost host = signedIn("13900005036");
        Peer b = new Peer("13900005037");
        // Camera permission is granted first so that the scan entry goes on to ask for content to
        // read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(addCare(host), R.id.scan_layout);
        until(host, () -> host.other(Intent.ACTION_GET_CONTENT) != null);
        // Answers the app's content request with a QR image of b's phone number, made by
        // WelfareActivityTest.qrFile.
        host.answer(Intent.ACTION_GET_CONTENT, Activity.RESULT_OK, new Intent().setData(WelfareActivityTest.qrFile(b.phone)));
        Activity detail = until(host, SearchDetailActivity.class);
        assertEquals("用户5037", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        click(detail, R.id.btn_add);
        assertEquals("申请已发出", toast(host, "申请已发出"));
        // On b's side, the pending request carries the app user's default name.
        assertEquals("用户5036", b.call("GET", "/heart/concerned/msg").getJSONObject("data")
                .getJSONArray("collection").getJSONObject(0).getString("concerned_name"));
    }

    /** The phone's address book. */
    public static class Book extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor book = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY});
            // The number is stored with a country prefix, spaces and dashes. The list is expected
            // to show it as the plain "13900005035".
            book.addRow(new Object[]{"王五", "+86 139-0000-5035", "WANG WU"});
            book.addRow(new Object[]{"赵六", "13900005098", "ZHAO LIU"});
            return book;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContactIsLookedUp() throws Exception {
        AppHost host = signedIn("13900005034");
        // A server account must exist for 5035, or looking up the picked contact finds no user.
        new Peer("13900005035");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
        click(addCare(host), R.id.contact_layout);
        Activity contacts = until(host, ContactsActivity.class);
        RecyclerView list = contacts.findViewById(R.id.contact_recyclerview);
        // Waits until both of Book's rows are bound in the list.
        until(host, () -> list.getChildCount() == 2);
        assertTrue(AppHost.texts(list).containsAll(java.util.Arrays.asList("王五", "13900005035", "赵六")));
        list.getChildAt(0).findViewById(R.id.bg_view).performClick();
        // The search runs as the list closes, and the found user opens from there.
        until(host, () -> host.top() instanceof SearchDetailActivity || shadowOf(contacts).peekNextStartedActivity() != null);
        if (!(host.top() instanceof SearchDetailActivity)) {
            // When the detail screen was only recorded as started, the host launches it from that
            // intent.
            host.start(shadowOf(contacts).getNextStartedActivity(), null);
        }
        Activity detail = until(host, SearchDetailActivity.class);
        assertEquals("用户5035", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void interruptedPermissionRequestReadsNoContacts() throws Exception {
        // No contacts permission is granted here, so opening the contacts screen triggers a
        // request that the test can read back.
        AppHost host = signedIn("13900210001");
        Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
        click(addCare(host), R.id.contact_layout);
        Activity contacts = until(host, ContactsActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(contacts).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // The system ends an interrupted request with empty arrays.
        contacts.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        // Lets half a second of app time pass so that any late load would have shown rows by now.
        host.settle(500);
        assertEquals(0, ((RecyclerView) contacts.findViewById(R.id.contact_recyclerview)).getChildCount());
    }
}
