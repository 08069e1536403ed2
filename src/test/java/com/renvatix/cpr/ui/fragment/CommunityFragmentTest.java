/*
 * Robolectric tests of the Community tab's notices hub and news segment, its city picker and a
 * push-driven reload, plus static helpers that other test classes import. community signs in with
 * a fixed location property and opens the tab. openRow, badge, desc and findList read rows and
 * badges from a ListView, building row views from its adapter. Tests that change the server seed
 * add to its JSON arrays and remove those entries in finally. tearDown clears the location
 * property after every test, because community sets it.
 */
package com.renvatix.cpr.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.utils.UserManageUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaaach.citypicker.model.City;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.ReplacementServer;
import stubserver.ServerSeed;

import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty("cpr.location");
    }

    /** Signs in located in 南京 (clear cpr.location after) and opens the Community tab; returns the host on MainActivity. */
    public static AppHost community(String phone) throws Exception {
        System.setProperty("cpr.location", "32.06,118.79,320102,南京市,江苏省");
        AppHost host = signedIn(phone);
        // Clicking the tab's layout switches the pager. settle lets the fragment attach before
        // callers look up its views.
        host.top().findViewById(R.id.lly_community).performClick();
        host.settle(50);
        return host;
    }

    /** The text of the badge bound to view id in a row of a list, or null when hidden. */
    /** On the notices hub, once its four rows are there: taps a row and waits for its screen. */
    public static Activity openRow(AppHost host, int row, Class<? extends Activity> screen) {
        ListView hub = host.top().findViewById(R.id.list_view);
        // The hub is expected to hold exactly four rows. Clicking before the adapter has filled
        // would aim at a row that is not there yet.
        until(host, () -> hub.getAdapter().getCount() == 4);
        // The view argument is null and the id is 0, so only the position selects the row.
        hub.performItemClick(null, row, 0);
        return until(host, screen);
    }

    public static String badge(ListView list, int row, int id) {
        // Builds a fresh row view from the adapter instead of reading the ListView's children, so
        // it also works for rows that are not laid out on screen.
        View v = list.getAdapter().getView(row, null, list);
        ViewGroup box = v.findViewById(id);
        // Reads the field named text on the container's second child by reflection. The tests
        // treat null as the badge showing no count.
        return ReflectionHelpers.getField(box.getChildAt(1), "text");
    }

    static String desc(ListView list, int row) {
        // The row's description view, used for the newest message's time.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.textview_desc)).getText().toString();
    }

    @Test
    public void hubShowsServerCountsAndSegmentsSwitchNoticesAndNews() throws Exception {
        AppHost host = community("13900002001");
        MainActivity main = (MainActivity) host.top();
        ListView hub = main.findViewById(R.id.list_view);
        // Waits until both badges hold their seeded counts, since either one may fill later than
        // the other.
        until(host, () -> "3".equals(badge(hub, 0, R.id.image_bgv)) && "2".equals(badge(hub, 3, R.id.badge_bgv)));
        assertEquals(4, hub.getAdapter().getCount());
        // The seed's newest important message, and its 3 unread ones; 2 unread coupons in 南京.
        assertEquals("2024-05-06 09:30", desc(hub, 0));
        assertEquals("3", badge(hub, 0, R.id.image_bgv));
        assertEquals("2", badge(hub, 3, R.id.badge_bgv));

        ViewGroup segments = main.findViewById(R.id.segmentedControl);
        // Child 1 of the segmented control is the news segment and child 0 is the hub. Each click
        // swaps which list is shown.
        segments.getChildAt(1).performClick();
        host.settle(50);
        ListView news = main.findViewById(R.id.list_view_news);
        // The news adapter can still be null before the segment first loads, so it is checked
        // before the count.
        until(host, () -> news.getAdapter() != null && news.getAdapter().getCount() == 3);
        assertTrue(news.isShown());
        assertFalse(hub.isShown());
        segments.getChildAt(0).performClick();
        host.settle(50);
        assertTrue(hub.isShown());
        assertFalse(news.isShown());
    }

    @Test
    public void pickedCityIsBroadcastShownAndRecountsCoupons() throws Exception {
        AppHost host = community("13900002002");
        MainActivity main = (MainActivity) host.top();
        ListView hub = main.findViewById(R.id.list_view);
        until(host, () -> "2".equals(badge(hub, 3, R.id.badge_bgv)));
        TextView button = main.findViewById(R.id.btn_city_selector);
        assertEquals("南京市", button.getText().toString());

        button.performClick();
        host.settle(50);
        // The picker's list has no id the test can use, so it is found by walking the dialog's
        // view tree.
        ListView cities = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        cities.performItemClick(null, 2, 0); // row 0 is the located city, then 北京, 上海…
        host.settle(50);
        assertEquals("上海", button.getText().toString());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent change = null;
        // Keeps the last changecity broadcast, so an earlier one cannot match. If none was sent,
        // change stays null and the next line throws.
        for (Intent i : sent) if ("com.wlwl.cpr.changecity".equals(i.getAction())) change = i;
        // The broadcast carries the picked city's code, 3101, while the button shows the city's
        // name.
        assertEquals("3101", ((City) change.getSerializableExtra("City")).getCode());
        // No welfare business in 上海: the count drops to none.
        until(host, () -> badge(hub, 3, R.id.badge_bgv) == null);
        assertNull(badge(hub, 3, R.id.badge_bgv));
    }

    @Test
    public void callForHelpPushReloadsTheUnreadMessages() throws Exception {
        AppHost host = community("13900002003");
        ListView hub = host.top().findViewById(R.id.list_view);
        until(host, () -> "3".equals(badge(hub, 0, R.id.image_bgv)));
        JSONArray news = ServerSeed.of(AppHost.server()).getJSONArray("news");
        // A new message is inserted at index 0 so that it is the newest. Because the badge then
        // goes from 3 to 4, status 0 counts as unread.
        JSONObject call = JSONObject.parseObject("{\"id\":91,\"genre\":3,\"status\":0,\"title\":\"附近有人呼救\","
                + "\"content\":\"\",\"create_time\":\"2024-05-08 07:30\",\"push_user_id\":\"1\",\"lat\":\"32.05\",\"lng\":\"118.78\"}");
        news.add(0, call);
        try {
            // Loads the signed-in user to get their server id, which the push is addressed to.
            UserManageUtil.getInstance().loadUserInfo();
            int me = UserManageUtil.getInstance().getCurUserInfo().getId();
            ReplacementServer server = AppHost.server();
            // push sits inside until, so it is called again until it returns true.
            until(host, () -> server.push(me, "{\"type\":100101,\"data\":{\"push_user_id\":1,"
                    + "\"lat\":\"32.05\",\"lng\":\"118.78\",\"user_name\":\"张伟\",\"telephone\":\"13800000001\",\"image\":\"\"}}"));
            // The push makes the hub read the messages again. The 3 unread plus the inserted one
            // give 4, and its create time becomes the row's description.
            until(host, () -> "4".equals(badge(hub, 0, R.id.image_bgv)));
            assertEquals("4", badge(hub, 0, R.id.image_bgv));
            assertEquals("2024-05-08 07:30", desc(hub, 0));
        } finally {
            // Removing the same object puts the seed's messages back as they were.
            news.remove(call);
        }
    }

    @Test
    public void pushWithATypeThatIsNoNumberIsIgnored() throws Exception {
        AppHost host = community("13900200002");
        ListView hub = host.top().findViewById(R.id.list_view);
        until(host, () -> "3".equals(badge(hub, 0, R.id.image_bgv)));
        UserManageUtil.getInstance().loadUserInfo();
        int me = UserManageUtil.getInstance().getCurUserInfo().getId();
        ReplacementServer server = AppHost.server();
        // The type here is a string, not a number.
        until(host, () -> server.push(me, "{\"type\":\"notice\"}"));
        host.settle(500);
        // Half a second later the app is still on MainActivity and the badge still reads 3, so
        // nothing was opened or reloaded.
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("3", badge(hub, 0, R.id.image_bgv));
    }

    static ListView findList(View v) {
        // A depth-first search that returns the first ListView it meets, checking the view itself
        // first. It returns null when the tree has none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
