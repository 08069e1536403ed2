/*
 * Tests the care list: sending a request with a remark, filtering, the unread badge, reloads,
 * deleting by long press, and loading a friend's avatar. The rows helper flattens the list's
 * texts. The shows helper polls them, moving the app's clock on each time, until they equal the
 * expected rows exactly and in order. Every expected list starts with "新的牵挂", may carry an unread
 * count after it, and ends with "共N位牵挂人". Server-side changes are made through Peer accounts while
 * the screen stays open.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.Peer;
import com.renvatix.cpr.R;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyCareActivityTest {

    static List<String> rows(Activity screen) {
        return AppHost.texts(screen.findViewById(R.id.care_list_view));
    }

    /** Waits until the list shows these rows' texts (the app's clock going on meanwhile), then checks them. */
    static void shows(AppHost host, Activity screen, String... texts) {
        // Exact list equality means that rows out of order, or extra rows, keep the wait going.
        until(host, () -> Peer.later(100) && rows(screen).equals(Arrays.asList(texts)));
        assertEquals(Arrays.asList(texts), rows(screen));
    }

    @Test
    public void sendRequestWithRemarkAndListShowsFriendOnceAccepted() throws Exception {
        AppHost host = signedIn("13900005001");
        Peer b = new Peer("13900005002");
        MyCareActivity care = openMyCare(host);
        // With no friends the screen toasts "暂无牵挂的人" and the list holds only the first row and the
        // count.
        until(host, () -> "暂无牵挂的人".equals(ShadowToast.getTextOfLatestToast()));
        shows(host, care, "新的牵挂", "共0位牵挂人");

        click(care, R.id.lly_right);
        click(until(host, AddCareActivity.class), R.id.search_care_layout);
        EditText search = until(host, SearchCareActivity.class).findViewById(R.id.et_care_search);
        search.setText(b.phone);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity detail = until(host, SearchDetailActivity.class);
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).contains("用户5002"));
        click(detail, R.id.search_back_name_layout);
        Activity backName = until(host, BackNameActivity.class);
        click(backName, R.id.btn_sure);
        // An empty remark is refused with "请输入备注", and the remark screen stays open.
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        type(backName, R.id.et_back_name, "老王");
        click(backName, R.id.btn_sure);
        TextView remark = detail.findViewById(R.id.tv_content_back);
        // The remark reaches the detail screen only after the remark screen closes, so the wait
        // polls for text.
        until(host, () -> remark.length() > 0);
        assertEquals("老王", remark.getText().toString());
        click(detail, R.id.btn_add);
        until(host, SearchCareActivity.class);
        assertEquals("申请已发出", ShadowToast.getTextOfLatestToast());

        // The other user sees the request under the app user's name, and accepts it.
        assertEquals("用户5001", b.call("GET", "/heart/concerned/msg").getJSONObject("data")
                .getJSONArray("collection").getJSONObject(0).getString("concerned_name"));
        // b accepts the request by posting its id back, giving no remark of its own.
        b.call("POST", "/heart/concerned/msg", "id", b.call("GET", "/heart/concerned/msg").getJSONObject("data")
                .getJSONArray("collection").getJSONObject(0).getString("id"), "back_name", "");
        host.top().finish();
        until(host, AddCareActivity.class).finish();
        // The accepted friend is listed under the remark set with the request, not under b's name.
        shows(host, care, "新的牵挂", "老王", "共1位牵挂人");
    }

    @Test
    public void listRefreshesFiltersCountsUnreadAndDeletesByLongPress() throws Exception {
        AppHost host = Peer.online("13900005003");
        Peer a = new Peer("13900005003", true);
        a.cares(new Peer("13900005004"), "大哥");
        Peer c = new Peer("13900005005");
        a.cares(c, "");
        MyCareActivity care = openMyCare(host);
        shows(host, care, "新的牵挂", "大哥", "用户5005", "共2位牵挂人");

        // Filtering matches the remark ("大" finds "大哥") and the default name ("5005" finds
        // "用户5005"), and the count follows the filtered rows.
        type(care, R.id.et_search, "大");
        shows(host, care, "新的牵挂", "大哥", "共1位牵挂人");
        type(care, R.id.et_search, "5005");
        shows(host, care, "新的牵挂", "用户5005", "共1位牵挂人");
        type(care, R.id.et_search, "");

        // A new request pushed to the app shows as a badge on the first row.
        new Peer("13900005006").call("POST", "/heart/concerned/send", "concerned_id", String.valueOf(a.id), "back_name", "");
        // The unread count appears as its own text, "1", between the first row and the friends.
        shows(host, care, "新的牵挂", "1", "大哥", "用户5005", "共2位牵挂人");

        // The friend removes the link on their side; a pull reloads.
        c.call("DELETE", "/heart/concerned/friend/" + a.id);
        Peer.pull(care.findViewById(R.id.care_list_view));
        shows(host, care, "新的牵挂", "1", "大哥", "共1位牵挂人");

        Peer.longPress(care, R.id.care_list_view, 1);
        Peer.confirm("是否确定删除该牵挂人？");
        // After the confirmed delete only the badge and a zero count remain.
        shows(host, care, "新的牵挂", "1", "共0位牵挂人");
        assertEquals("10010", a.call("GET", "/heart/concerned/friend").getString("result"));
    }

    @Test
    public void reloadWhileSearchingKeepsTheFilterAndAnEmptyAnswerEmptiesTheList() throws Exception {
        AppHost host = Peer.online("13900210004");
        Peer a = new Peer("13900210004", true);
        Peer b = new Peer("13900210005");
        a.cares(b, "表妹");
        a.cares(new Peer("13900210006"), "");
        MyCareActivity care = openMyCare(host);
        shows(host, care, "新的牵挂", "表妹", "用户0006", "共2位牵挂人");
        type(care, R.id.et_search, "表");
        shows(host, care, "新的牵挂", "表妹", "共1位牵挂人");

        // An acceptance pushed meanwhile reloads the list under the search text.
        Peer c = new Peer("13900210007");
        a.cares(c, "表哥");
        // The pushed reload keeps the "表" filter: "表哥" is added, "用户0006" stays hidden, and the
        // count reads 2.
        shows(host, care, "新的牵挂", "表妹", "表哥", "共2位牵挂人");
        type(care, R.id.et_search, "");
        shows(host, care, "新的牵挂", "表妹", "用户0006", "表哥", "共3位牵挂人");

        // Everyone removes the link; the reload answers "no data".
        for (Peer p : new Peer[]{b, c, new Peer("13900210006", true)}) {
            p.call("DELETE", "/heart/concerned/friend/" + a.id);
        }
        Peer.pull(care.findViewById(R.id.care_list_view));
        shows(host, care, "新的牵挂", "共0位牵挂人");
    }

    @Test
    public void friendWithSecureAvatarAddressHasItLoaded() throws Exception {
        AppHost host = signedIn("13900210012");
        Peer b = new Peer("13900210013");
        String avatar = "https://upload.example/avatar/0013.png";
        b.call("PUT", "/heart/openid", "image", avatar);
        new Peer("13900210012", true).cares(b, "");
        MyCareActivity care = openMyCare(host);
        shows(host, care, "新的牵挂", "用户0013", "共1位牵挂人");
        ListView list = care.findViewById(R.id.care_list_view);
        // Loading the https avatar leaves its URL as the tag on the row's header image.
        assertEquals(avatar, list.getChildAt(1).findViewById(R.id.iv_care_header).getTag());
    }
}
