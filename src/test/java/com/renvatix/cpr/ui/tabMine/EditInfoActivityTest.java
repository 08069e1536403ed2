/*
 * Robolectric tests for the profile editor, reached from the Me tab's profile row through
 * MineSteps.open. They check the saved values on the server through `serverProfile` and on the
 * profile list, the failure path when stored user info is gone, and how the disease picker merges
 * its choices into typed text.
 */
package com.renvatix.cpr.ui.tabMine;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.renvatix.cpr.LoginSteps.click;
import static com.renvatix.cpr.LoginSteps.type;
import static com.renvatix.cpr.LoginSteps.until;
import static com.renvatix.cpr.ui.tabMine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {

    @Test
    public void editedProfileIsSavedOnTheServerAndShownOnTheProfile() throws Exception {
        AppHost host = open("13900004020", PROFILE, PersonalInfoActivity.class);
        // The profile screen is kept so its list can still be read after the editor closes.
        Activity info = host.top();
        click(info, R.id.mine_edit_layout);
        Activity edit = until(host, EditInfoActivity.class);
        assertEquals("用户4020", ((EditText) edit.findViewById(R.id.edittext_name)).getText().toString());
        type(edit, R.id.edittext_name, "李娜");
        type(edit, R.id.edittext_age, "30");
        type(edit, R.id.edittext_height, "165");
        type(edit, R.id.edittext_contact_one_phone, "13900004021");
        click(edit, R.id.text_sex);
        // The sex field opens a list dialog; entry 1 ends up stored as `true` on the server and
        // shown as "女".
        pick(host, 1);
        // lly_right saves. On success the editor closes back to the profile with "修改成功".
        click(edit, R.id.lly_right);
        until(host, PersonalInfoActivity.class);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        JSONObject p = serverProfile();
        assertEquals("李娜", p.getString("user_name"));
        assertEquals(30, p.getIntValue("age"));
        assertEquals(165, p.getIntValue("stature"));
        assertTrue(p.getBooleanValue("sex"));
        assertEquals("13900004021", p.getString("backup_phone_1"));
        // Settling lets the profile list refresh before its texts are read.
        host.settle(100);
        assertTrue(AppHost.texts(info.findViewById(R.id.personal_info_list_view)).containsAll(Arrays.asList("女", "30", "165")));
    }

    @Test
    public void withoutAStoredProfileSavingSaysItFailedAndStaysOpen() throws Exception {
        AppHost host = open("13900230006", PROFILE, PersonalInfoActivity.class);
        // Removing the stored "UserInfo" after the profile has opened makes the save fail: the
        // editor shows "修改失败" and stays on top.
        SharedPreferencesUtil.getInstance().remove("UserInfo");
        click(host.top(), R.id.mine_edit_layout);
        Activity edit = until(host, EditInfoActivity.class);
        type(edit, R.id.edittext_name, "李娜");
        click(edit, R.id.lly_right);
        host.settle(100);
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertEquals(edit, host.top());
    }

    @Test
    public void diseasePickerReturnsChosenItemsJoinedAndAddsThemToWhatIsTyped() throws Exception {
        AppHost host = open("13900004022", PROFILE, PersonalInfoActivity.class);
        click(host.top(), R.id.mine_edit_layout);
        Activity edit = until(host, EditInfoActivity.class);
        type(edit, R.id.edittext_disease, "高血压");
        click(edit, R.id.button_disease);
        Activity pickScreen = until(host, DiseaseChooseActivity.class);
        ListView parents = pickScreen.findViewById(R.id.parent_list_view);
        ListView children = pickScreen.findViewById(R.id.son_list_view);
        // Saving with nothing chosen does nothing, and the picker stays open.
        click(pickScreen, R.id.btn_disease_save);
        host.settle(100);
        assertEquals(pickScreen, host.top());

        parents.performItemClick(null, 0, 0);
        // Under parent 0, children 4 and 5 are chosen; child 3 is tapped twice and ends up not
        // chosen, so two items come back.
        for (int i : new int[]{4, 5, 3, 3}) {
            children.performItemClick(null, i, 0);
        }
        // Parent 1 has no children, yet switching to it keeps the choices made under parent 0.
        parents.performItemClick(null, 1, 0);
        assertEquals(0, children.getAdapter().getCount());
        click(pickScreen, R.id.btn_disease_save);
        EditText disease = edit.findViewById(R.id.edittext_disease);
        // Waits until the text grows past the three characters typed.
        until(host, () -> disease.getText().length() > 3);
        // The picked items are joined with commas and appended after the typed text, behind a
        // comma.
        assertEquals("高血压,心脏支架,心脏搭桥", disease.getText().toString());
    }
}
