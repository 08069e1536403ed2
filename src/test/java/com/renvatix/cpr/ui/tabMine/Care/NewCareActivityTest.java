/*
 * Robolectric tests that sign a phone into the app and have other phones, as server-side Peer
 * objects, send it care requests on the stub server. Each test opens the my-care list, steps into
 * the new-requests screen, and checks rows, toasts and the unread badge through `shows` and
 * `until`, which poll the host until the views settle. The tests cover search filtering, accepting
 * from a row or from the detail screen with a remark, long-press deletion, and a request pushed
 * while a search is typed.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.Peer;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.renvatix.cpr.LoginSteps.click;
import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.type;
import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.Peer.openMyCare;
import static com.renvatix.cpr.ui.tabMine.Care.MyCareActivityTest.shows;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewCareActivityTest {

    /**
     * The request is posted as `from`, naming `to` by its id with an empty back name. It goes
     * straight to the server, so the app learns of it only through what the server pushes or
     * returns next.
     */
    private static void request(Peer from, Peer to) throws Exception {
        from.call("POST", "/heart/concerned/send", "concerned_id", String.valueOf(to.id), "back_name", "");
    }

    @Test
    public void incomingRequestsAreCountedFilteredAcceptedAndDeleted() throws Exception {
        AppHost host = Peer.online("13900005010");
        // `a` is the signed-in phone as a server-side peer, so the test can also make calls as the
        // user the app shows.
        Peer a = new Peer("13900005010", true);
        Peer b = new Peer("13900005011");
        request(b, a);
        request(new Peer("13900005012"), a);
        TextView badge = host.top().findViewById(R.id.tv_badge_me);
        // The badge counts both pending requests; `until` keeps stepping the host until it reads
        // 2, so the assert checks the settled text.
        until(host, () -> "2".contentEquals(badge.getText()));
        assertEquals("2", badge.getText().toString());

        MyCareActivity care = openMyCare(host);
        // Before anything is accepted, the requests entry shows 2 unread and the total is still 0
        // carers.
        shows(host, care, "新的牵挂", "2", "共0位牵挂人");
        // Row 0 of the care list is the new-requests entry.
        Peer.tap(care, R.id.care_list_view, 0);
        Activity msgs = until(host, NewCareActivity.class);
        // Newest first: 5012 asked after 5011, so its row is on top.
        shows(host, msgs, "用户5012", "接受", "用户5011", "接受");
        // Typing "5011" leaves one row; clearing the text brings both back in the same order.
        type(msgs, R.id.et_search, "5011");
        shows(host, msgs, "用户5011", "接受");
        type(msgs, R.id.et_search, "");
        shows(host, msgs, "用户5012", "接受", "用户5011", "接受");

        ListView list = msgs.findViewById(R.id.care_list_view);
        // Child 1 is 5011's row. Its action button accepts the request and its label turns to
        // "已接受".
        list.getChildAt(1).findViewById(R.id.btn_action).performClick();
        shows(host, msgs, "用户5012", "接受", "用户5011", "已接受");
        assertEquals("已接受", ShadowToast.getTextOfLatestToast());
        // The acceptance is checked on the server too: the first entry in b's friend collection
        // must carry a's id.
        assertEquals(a.id, b.call("GET", "/heart/concerned/friend").getJSONObject("data")
                .getJSONArray("collection").getJSONObject(0).getIntValue("id"));

        // Row 0 is 5012's pending request; confirming the prompt deletes it, and only the accepted
        // 5011 row stays.
        Peer.longPress(msgs, R.id.care_list_view, 0);
        Peer.confirm("是否确定删除该条申请？");
        shows(host, msgs, "用户5011", "已接受");

        // Back on the list, the accepted friend is there and nothing is unread.
        msgs.finish();
        // Closing the requests screen brings the care list back with 5011 as its only carer.
        shows(host, care, "新的牵挂", "用户5011", "共1位牵挂人");
        care.finish();
        // Waiting for MainActivity and a hidden badge; the assert then requires GONE rather than
        // INVISIBLE.
        until(host, () -> host.top() instanceof MainActivity && badge.getVisibility() != TextView.VISIBLE);
        assertEquals(TextView.GONE, badge.getVisibility());

        // A request (100201) and an acceptance (100202) after both screens are left show when the
        // list opens again.
        request(new Peer("13900005013"), a);
        a.cares(new Peer("13900005016"), "");
        // The reopened list shows 1 unread for 5013's request, and 5011 and 5016 as carers, 2 in
        // total.
        shows(host, openMyCare(host), "新的牵挂", "1", "用户5011", "用户5016", "共2位牵挂人");
    }

    @Test
    public void acceptFromDetailScreenWithRemark() throws Exception {
        AppHost host = signedIn("13900005014");
        Peer a = new Peer("13900005014", true);
        Peer b = new Peer("13900005015");
        request(b, a);
        MyCareActivity care = openMyCare(host);
        Peer.tap(care, R.id.care_list_view, 0);
        Activity msgs = until(host, NewCareActivity.class);
        shows(host, msgs, "用户5015", "接受");
        Peer.tap(msgs, R.id.care_list_view, 0);
        Activity detail = until(host, SearchDetailActivity.class);
        assertEquals("用户5015", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("接受", ((TextView) detail.findViewById(R.id.btn_add)).getText().toString());
        // The remark row opens BackNameActivity; "小李" typed there comes back into tv_content_back.
        // Waiting for it to be non-empty makes sure the remark is in place before the accept is
        // tapped.
        click(detail, R.id.search_back_name_layout);
        Activity backName = until(host, BackNameActivity.class);
        type(backName, R.id.et_back_name, "小李");
        click(backName, R.id.btn_sure);
        TextView remark = detail.findViewById(R.id.tv_content_back);
        until(host, () -> remark.length() > 0);
        // On the detail screen the accept button returns to NewCareActivity with the "已接受" toast.
        click(detail, R.id.btn_add);
        until(host, NewCareActivity.class);
        assertEquals("已接受", ShadowToast.getTextOfLatestToast());
        shows(host, msgs, "用户5015", "已接受");

        msgs.finish();
        // The remark typed before accepting shows on the care list in place of the user name.
        shows(host, care, "新的牵挂", "小李", "共1位牵挂人");
        assertEquals("0", a.call("POST", "/heart/concerned/msg", "id", "0", "back_name", "").getString("result"));
    }

    @Test
    public void requestPushedWhileSearchingKeepsTheFilterAndSecureAvatarIsLoaded() throws Exception {
        AppHost host = Peer.online("13900210008");
        Peer a = new Peer("13900210008", true);
        Peer b = new Peer("13900210009");
        // The avatar is set on b's profile before b sends the request, so the request row should
        // carry it.
        String avatar = "https://upload.example/avatar/0009.png";
        b.call("PUT", "/heart/openid", "image", avatar);
        request(b, a);
        request(new Peer("13900210010"), a);
        Peer.tap(openMyCare(host), R.id.care_list_view, 0);
        Activity msgs = until(host, NewCareActivity.class);
        shows(host, msgs, "用户0010", "接受", "用户0009", "接受");
        ListView list = msgs.findViewById(R.id.care_list_view);
        // Row 1 is 0009's; the avatar view's tag holds the URL it loaded.
        assertEquals(avatar, list.getChildAt(1).findViewById(R.id.iv_care_header).getTag());

        // A request pushed meanwhile reloads the list under the search text.
        type(msgs, R.id.et_search, "001");
        // "001" matches 0010 but not 0009.
        shows(host, msgs, "用户0010", "接受");
        request(new Peer("13900210011"), a);
        // The new 0011 request also matches "001" and shows on top, while 0009 stays hidden: the
        // reload keeps the search text.
        shows(host, msgs, "用户0011", "接受", "用户0010", "接受");
    }
}
