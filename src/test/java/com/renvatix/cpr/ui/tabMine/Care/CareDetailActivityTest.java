/*
 * Covers the screen a care-list friend opens: their heart rate, their map position, their figures
 * screen, and their profile with its sharing switch and remark. The rate helper puts a heart rate
 * and fixed day figures on a Peer's server account, which the figures screen is then checked
 * against. The first test follows the friend as the server values change. The second has the
 * friend stop sharing, so nothing of theirs shows, then changes the user's own sharing and the
 * remark. The third rebuilds the screen from its intent while a remark change is still pending.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.Peer;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.tabMine.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.renvatix.cpr.LoginSteps.click;
import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.type;
import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.Peer.openMyCare;
import static com.renvatix.cpr.ui.tabMine.Care.MyCareActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CareDetailActivityTest {

    private static String text(Activity screen, int id) {
        // Every field read here is a TextView, so the cast covers each id the tests pass.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void rate(Peer p, int bpm) throws Exception {
        // Only heart_rate varies. The other values are fixed and come back on CareDataActivity:
        // 120, 58, 80, 4321, 3.2 and 150.
        p.call("PUT", "/heart/openid/heart_rate", "heart_rate", String.valueOf(bpm), "heart_rate_high", "120",
                "heart_rate_low", "58", "heart_rate_avg", "80", "step", "4321", "mile", "3.2", "calorie", "150");
    }

    @Test
    public void sharedFriendOnMapAndFiguresFollowTheServer() throws Exception {
        AppHost host = signedIn("13900005020");
        Peer a = new Peer("13900005020", true);
        Peer b = new Peer("13900005021");
        a.cares(b, "阿B");
        b.at(32.06, 118.79);
        rate(b, 76);
        MyCareActivity care = openMyCare(host);
        shows(host, care, "新的牵挂", "阿B", "共1位牵挂人");
        // Row 1 is the friend, because row 0 is always the "新的牵挂" entry.
        Peer.tap(care, R.id.care_list_view, 1);
        Activity detail = until(host, CareDetailActivity.class);
        until(host, () -> text(detail, R.id.tv_rate).equals("76"));
        assertEquals("阿B", text(detail, R.id.tv_care_name));
        AMap map = ((MapView) detail.findViewById(R.id.map_view_care)).getMap();
        LatLng at = map.getCameraPosition().target;
        // The camera centres on the friend's shared position, within 1e-6 degrees.
        assertEquals(32.06, at.latitude, 1e-6);
        assertEquals(118.79, at.longitude, 1e-6);

        // Every 7 s the screen asks again: the friend shows once, where they are now.
        b.at(32.07, 118.8);
        rate(b, 91);
        // Each poll moves the clock on 500 ms until a refresh brings 91. A latitude past 32.065,
        // the midpoint of 32.06 and 32.07, shows that the camera has moved to the new spot.
        until(host, () -> Peer.later(500) && text(detail, R.id.tv_rate).equals("91") && map.getCameraPosition().target.latitude > 32.065);
        assertEquals("91", text(detail, R.id.tv_rate));
        List<Marker> markers = map.getMapScreenMarkers();
        // One marker after the move shows that the marker from the old position was replaced
        // rather than added to.
        assertEquals(1, markers.size());
        assertEquals(32.07, markers.get(0).getPosition().latitude, 1e-6);

        click(detail, R.id.btn_rate);
        Activity data = until(host, CareDataActivity.class);
        until(host, () -> text(data, R.id.tv_step).equals("4321"));
        assertEquals("阿B", text(data, R.id.tv_care_name));
        assertEquals("120", text(data, R.id.tv_max_heart_rate));
        assertEquals("58", text(data, R.id.tv_min_heart_rate));
        assertEquals("80", text(data, R.id.tv_avg_heart_rate));
        assertEquals("3.2", text(data, R.id.tv_distance));
        assertEquals("150", text(data, R.id.tv_consume));
    }

    @Test
    public void profileShowsFiguresSwitchesSharingChangesRemarkAndUnsharedFriendStaysHidden() throws Exception {
        AppHost host = signedIn("13900005022");
        Peer a = new Peer("13900005022", true);
        Peer b = new Peer("13900005023");
        a.cares(b, "");
        // b stops sharing its position with a, which is what the toast below reports.
        b.call("PUT", "/heart/concerned/friend/share", "concerned_id", String.valueOf(a.id), "share_position", "0");
        b.call("PUT", "/heart/openid", "sex", "1", "age", "60", "stature", "170", "weight", "70");
        rate(b, 76);
        MyCareActivity care = openMyCare(host);
        shows(host, care, "新的牵挂", "用户5023", "共1位牵挂人");
        Peer.tap(care, R.id.care_list_view, 1);
        Activity detail = until(host, CareDetailActivity.class);
        until(host, () -> "对方未允许你查看他的数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户5023", text(detail, R.id.tv_care_name));
        // 15 s covers at least two 7-second refresh rounds, and still neither the rate nor a
        // marker appears.
        Peer.later(15000);
        host.settle(1000);
        assertNotEquals("76", text(detail, R.id.tv_rate));
        assertTrue(((MapView) detail.findViewById(R.id.map_view_care)).getMap().getMapScreenMarkers().isEmpty());

        click(detail, R.id.layout_info);
        Activity info = until(host, PersonalInfoActivity.class);
        ListView rows = info.findViewById(R.id.personal_info_list_view);
        // Sex "1" is shown as "女", next to the age, height, weight and phone put on b's account.
        assertTrue(AppHost.texts(rows).containsAll(Arrays.asList("女", "60", "170", "70", "13900005023")));
        // The switch sits in the last row, so the list is scrolled first to bind that row's view.
        rows.setSelection(rows.getCount() - 1);
        host.settle(100);
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.visible_switch).performClick();
        until(host, () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The switch changes a's own sharing toward b, and the server then reports share_position
        // as false.
        assertFalse(a.call("GET", "/heart/concerned/friend/share", "concerned_id", String.valueOf(b.id)).getJSONObject("data").getBooleanValue("share_position"));
        click(info, R.id.mine_edit_layout);
        Activity backName = until(host, BackNameActivity.class);
        type(backName, R.id.et_back_name, "表哥");
        click(backName, R.id.btn_sure);
        until(host, PersonalInfoActivity.class);
        assertEquals("备注已修改", ShadowToast.getTextOfLatestToast());
        info.finish();
        // The detail screen picks up the new remark once the profile screen closes, and the list
        // does too.
        until(host, () -> text(detail, R.id.tv_care_name).equals("表哥"));
        assertEquals("表哥", text(detail, R.id.tv_care_name));
        detail.finish();
        shows(host, care, "新的牵挂", "表哥", "共1位牵挂人");
    }

    @Test
    public void screenBuiltAnewAfterARemarkChangeShowsTheFriend() throws Exception {
        AppHost host = signedIn("13900210002");
        new Peer("13900210002", true).cares(new Peer("13900210003"), "");
        MyCareActivity care = openMyCare(host);
        shows(host, care, "新的牵挂", "用户0003", "共1位牵挂人");
        Peer.tap(care, R.id.care_list_view, 1);
        Activity detail = until(host, CareDetailActivity.class);
        until(host, () -> text(detail, R.id.tv_care_name).equals("用户0003"));
        click(detail, R.id.layout_info);
        Activity info = until(host, PersonalInfoActivity.class);
        click(info, R.id.mine_edit_layout);
        Activity backName = until(host, BackNameActivity.class);
        type(backName, R.id.et_back_name, "二弟");
        click(backName, R.id.btn_sure);
        until(host, PersonalInfoActivity.class);
        // The friend's screen is built anew (as after the system reclaimed it) while the change
        // is still to be picked up.
        Activity again = host.start(detail.getIntent(), info);
        // The rebuilt screen still has to show the pending remark, not the old default name.
        until(host, () -> text(again, R.id.tv_care_name).equals("二弟"));
        assertEquals("二弟", text(again, R.id.tv_care_name));
    }
}
