/*
 * Robolectric test of the Me tab. The list shows the signed-in user's name, each of its ten item
 * rows opens its own screen in order, and the first child on screen opens the personal info screen
 * as well. After each row, the opened activity is finished and MainActivity must be back on top.
 */
package com.renvatix.cpr.ui.fragment;

import android.app.Activity;
import android.widget.ListView;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.tabMine.AboutActivity;
import com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivity;
import com.renvatix.cpr.ui.tabMine.Care.MyCareActivity;
import com.renvatix.cpr.ui.tabMine.FeedBackActivity;
import com.renvatix.cpr.ui.tabMine.LearningCenterActivity;
import com.renvatix.cpr.ui.tabMine.MyCertificateActivity;
import com.renvatix.cpr.ui.tabMine.MyFavouriteActivity;
import com.renvatix.cpr.ui.tabMine.MySetActivity;
import com.renvatix.cpr.ui.tabMine.PersonalInfoActivity;
import com.renvatix.cpr.ui.tabMine.SecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvatix.cpr.LoginSteps.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void meTabShowsUserAndEachRowOpensItsScreen() throws Exception {
        AppHost host = signedIn("13900000301");
        MainActivity main = (MainActivity) host.top();
        main.findViewById(R.id.lly_me).performClick();
        ListView list = main.findViewById(R.id.mine_list_view);
        // The seeded display name for this phone appears among the list's texts.
        assertTrue(AppHost.texts(list).contains("用户0301"));

        Class<?>[] screens = {PersonalInfoActivity.class, MyCareActivity.class, MyDeviceActivity.class,
                MyCertificateActivity.class, MyFavouriteActivity.class, LearningCenterActivity.class,
                SecurityActivity.class, MySetActivity.class, FeedBackActivity.class, AboutActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Positions are shifted by the header count, because performItemClick counts header
            // views as rows.
            list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
            Activity shown = host.settle(300);
            assertEquals(screens[i], shown.getClass());
            if (i == 0) {
                // The personal info row passes infoType 1. The 0 here is only the default used
                // when the extra is missing.
                assertEquals(1, shown.getIntent().getIntExtra("infoType", 0));
            }
            // Finishing each screen before the next click keeps MainActivity on top, so the next
            // row can be clicked.
            shown.finish();
            assertEquals(main, host.settle(100));
        }
        // Child 0 is the first view laid out in the list. Clicking it also opens
        // PersonalInfoActivity.
        list.getChildAt(0).performClick();
        assertEquals(PersonalInfoActivity.class, host.settle(300).getClass());
    }
}
