/*
 * Robolectric tests follow the caller's side of an SOS: holding the SOS button, confirming,
 * granting location, then watching helpers arrive and finishing or cancelling the call. Other
 * users are Peer objects that call the server's HTTP API, report positions with at, and expose
 * received frames by numeric code through frame; Peer.online starts the signed-in app. The static
 * helpers pass, dialog, answer, allowLocation and text are shared with the other SOS tests. pass
 * is how timer-driven steps such as the hold gesture and the call timeout are moved forward. The
 * isCallHelping and isUploadLocation preferences are read or set to steer and check the call
 * state.
 */
package com.renvatix.cpr.ui.tabSos;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.Peer;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.UserManageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static com.renvatix.cpr.LoginSteps.click;
import static com.renvatix.cpr.LoginSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SosCallerTest {

    /** Runs the app's timers forward. */
    static void pass(AppHost host, long millis) {
        // Idling the main looper for the given time fires the callbacks due in that window; the
        // short settle afterwards lets follow-up work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        host.settle(50);
    }

    /** The message of the dialog on screen, or "". */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives "" when no dialog was shown, the latest one is dismissed, or it has no message
        // view, so comparing with "" means no dialog is up.
        TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    /**
     * Clicks a button of the latest dialog, which must be an androidx AlertDialog; which is a
     * DialogInterface constant such as BUTTON_POSITIVE.
     */
    static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    /** Answers the screen's location permission request with "allow". */
    static void allowLocation(Activity a) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertNotNull(r);
        // Permissions are granted on the application so later checks pass, then the callback gets
        // an all-zero result array, which is PERMISSION_GRANTED for every entry.
        shadowOf(a.getApplication()).grantPermissions(r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Holds the SOS button on the SOS tab, confirms, and allows location: the caller's screen. */
    static Activity callFromSosTab(AppHost host) {
        // Only ACTION_DOWN is sent, never ACTION_UP, so the button counts as held while time is
        // moved on.
        host.top().findViewById(R.id.help_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pass(host, 1000);
        // After one second of holding no dialog may be up yet.
        assertEquals("", dialog());
        // The bar fills a step a frame while the button is held.
        for (int i = 0; i < 6 && dialog().isEmpty(); i++) {
            // Up to six more half-second steps, three seconds in all, are allowed for the
            // confirmation to appear; the loop stops as soon as any message shows.
            pass(host, 500);
        }
        assertEquals("是否确认呼救？", dialog());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming opens the SOS screen in caller mode, titled 求救者, which must already have
        // requested location because allowLocation asserts a pending request.
        Activity sos = until(host, SosActivity.class);
        assertEquals("求救者", text(sos, R.id.tv_title));
        allowLocation(sos);
        return sos;
    }

    @Test
    public void holdToCallSendsHelpListsHelpersByDistanceDialsAndCancels() throws Exception {
        AppHost host = Peer.online("13900001001");
        int me = UserManageUtil.getInstance().curUserInfo.getId();
        Peer far = new Peer("13900001002"), near = new Peer("13900001004");
        far.at(22.5480, 114.0620);
        near.at(22.5435, 114.0585);
        Activity sos = callFromSosTab(host);
        // Both peers must get code 100101, whose data carries the caller's id as push_user_id.
        until(host, () -> far.frame(100101) != null && near.frame(100101) != null);
        assertEquals("求救消息已发出", ShadowToast.getTextOfLatestToast());
        assertEquals(me, near.frame(100101).getJSONObject("data").getIntValue("push_user_id"));

        for (Peer p : new Peer[]{far, near}) {
            // Each peer accepts the rescue on the server; result "200" means accepted.
            assertEquals("200", p.call("POST", "/heart/help/rescue", "user_id", String.valueOf(me)).getString("result"));
        }
        // Positions are sent again after accepting, so the caller's screen receives helper
        // locations to show and sort.
        far.at(22.5480, 114.0620);
        near.at(22.5435, 114.0585);
        until(host, () -> text(sos, R.id.sos_sign_text_view).startsWith("志愿者正在赶来"));
        host.settle(300);
        click(sos, R.id.sos_sign_text_view);
        Activity list = until(host, HelpListActivity.class);
        // The helper list is ordered by distance, near (1004) first; moving far to
        // 22.54310,114.05787 must flip the order live.
        assertEquals("[用户1004, 用户1002]", names(list).toString());
        far.at(22.54310, 114.05787);
        until(host, () -> names(list).toString().equals("[用户1002, 用户1004]"));
        assertEquals("[用户1002, 用户1004]", names(list).toString());
        // Finishing the list returns to the same caller screen.
        list.finish();
        until(host, SosActivity.class);

        // The call button dials 120 through ACTION_DIAL; peek leaves the intent queued.
        click(sos, R.id.call_text_view);
        Intent dial = shadowOf(sos).peekNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:120", dial.getDataString());

        // Completing returns to main, sends code 100102 to the helpers and clears isCallHelping;
        // the default true makes a missing key fail the assertion.
        click(sos, R.id.sos_complete_text_view);
        until(host, MainActivity.class);
        until(host, () -> near.frame(100102) != null);
        assertNotNull(near.frame(100102));
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("isCallHelping", true));
    }

    private static List<String> names(Activity list) {
        List<String> out = new ArrayList<>();
        // Keeps texts starting with 用户 in the order AppHost.texts returns them, which the
        // assertions treat as the row order.
        for (String t : AppHost.texts(list.getWindow().getDecorView())) if (t.startsWith("用户")) out.add(t);
        return out;
    }

    @Test
    public void callTimesOutWhenTheServerNeverAcknowledgedThePosition() throws Exception {
        AppHost host = Peer.online("13900001003");
        // As on a device whose position upload the server has not acknowledged yet.
        SharedPreferencesUtil.getInstance().putBoolean(Constants.isUploadLocation, false);
        callFromSosTab(host);
        // Nine more seconds show no dialog; 1.5 seconds later the timeout dialog must be up.
        pass(host, 9000);
        assertEquals("", dialog());
        pass(host, 1500);
        assertEquals("发起求救超时，请重试！", dialog());
        answer(DialogInterface.BUTTON_POSITIVE);
        until(host, MainActivity.class);
        assertTrue(host.top() instanceof MainActivity);
        // The help-sent toast must never have shown, so no call went out.
        assertFalse(ShadowToast.showedToast("求救消息已发出"));
    }

    @Test
    public void helpersComingAtOnceEachGetAMarkerAndARowWithoutAPhotoShowsNoOtherOne() throws Exception {
        AppHost host = Peer.online("13900190011");
        int me = UserManageUtil.getInstance().curUserInfo.getId();
        Peer a = new Peer("13900190012"), b = new Peer("13900190013"), c = new Peer("13900190014");
        // Only a and b set profile images; c has none, so its row must fall back to the default
        // avatar.
        a.call("PUT", "/heart/openid", "image", "http://upload.example:28081/images/banner1.jpg");
        b.call("PUT", "/heart/openid", "image", "http://upload.example:28081/images/banner2.jpg");
        Activity sos = callFromSosTab(host);
        // Rescues are posted only once the app records isCallHelping as true.
        until(host, () -> SharedPreferencesUtil.getInstance().getBoolean("isCallHelping", false));
        for (Peer p : new Peer[]{a, b, c}) {
            assertEquals("200", p.call("POST", "/heart/help/rescue", "user_id", String.valueOf(me)).getString("result"));
        }
        // The three positions reach the app together.
        a.at(22.5432, 114.0579);
        b.at(22.5440, 114.0590);
        c.at(22.5480, 114.0620);
        // A real sleep lets the three position updates arrive close together.
        Thread.sleep(500);
        AMap map = ((MapView) sos.findViewById(R.id.map_view_sos)).getMap();
        // Marker titles are the peer ids; a TreeSet's sorted string makes the comparison
        // independent of marker order.
        String all = new TreeSet<>(List.of(String.valueOf(a.id), String.valueOf(b.id), String.valueOf(c.id))).toString();
        until(host, () -> titles(map).equals(all));
        assertEquals(all, titles(map));

        click(sos, R.id.sos_sign_text_view);
        Activity list = until(host, HelpListActivity.class);
        ListView rows = list.findViewById(R.id.sos_list_view);
        // First the rows read 0012, 0013, 0014 and the first row (a) must show a loaded photo, not
        // the default.
        until(host, () -> names(list).toString().equals("[用户0012, 用户0013, 用户0014]") && !defaultAvatar(rows));
        // Moving c closest puts its photo-less row first, and that row must show the default icon,
        // not a photo left from another row.
        c.at(22.54310, 114.05787);
        until(host, () -> names(list).toString().equals("[用户0014, 用户0012, 用户0013]"));
        assertEquals("[用户0014, 用户0012, 用户0013]", names(list).toString());
        assertTrue(defaultAvatar(rows));
    }

    private static String titles(AMap map) {
        TreeSet<String> out = new TreeSet<>();
        // Collects non-null marker titles in a sorted TreeSet, which also drops duplicates, and
        // returns its string form.
        for (Marker m : map.getMapScreenMarkers()) if (m.getTitle() != null) out.add(m.getTitle());
        return out.toString();
    }

    /** Whether the first row shows the default avatar. */
    private static boolean defaultAvatar(ListView rows) {
        ImageView photo = rows.getChildAt(0).findViewById(R.id.header_image_view);
        // Compares the drawable's source resource id through its Robolectric shadow; a photo
        // loaded from a URL would not match the default icon.
        return shadowOf(photo.getDrawable()).getCreatedFromResId() == R.mipmap.icon_personal_header;
    }

    @Test
    public void aCallerWhoLeavesBeforeThePositionIsAcknowledgedCallsNoOneLater() throws Exception {
        AppHost host = Peer.online("13900190021");
        // The position upload is marked unacknowledged, so the call is held back.
        SharedPreferencesUtil.getInstance().putBoolean(Constants.isUploadLocation, false);
        Activity sos = callFromSosTab(host);
        pass(host, 3000);
        // Back on the caller screen asks whether to cancel; confirming returns to main.
        click(sos, R.id.lly_back);
        assertEquals("是否取消本次求救？", dialog());
        answer(DialogInterface.BUTTON_POSITIVE);
        until(host, MainActivity.class);
        // The upload is acknowledged once the screen is gone.
        SharedPreferencesUtil.getInstance().putBoolean(Constants.isUploadLocation, true);
        // Five more seconds after the acknowledgement must neither send the help message nor leave
        // isCallHelping true, so the held call ended with the screen.
        pass(host, 5000);
        assertFalse(ShadowToast.showedToast("求救消息已发出"));
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("isCallHelping", true));
    }
}
