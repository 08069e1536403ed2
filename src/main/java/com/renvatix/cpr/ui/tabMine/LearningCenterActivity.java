/*
 * Learning-center screen with two pages, unfinished and finished, held in a pager that a segmented
 * control above it drives. configViews builds the pager with the two fragments, and initDatas adds
 * the two segments. A tapped segment's index is passed straight to the pager as the page number,
 * so segment order and fragment order must match.
 */
package com.renvatix.cpr.ui.tabMine;

import android.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.dld.view.SegmentedControlItem;
import com.dld.view.SegmentedControlView;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.ui.adapter.HomePagerAdapter;
import com.renvatix.cpr.ui.fragment.LearnFinishedFragment;
import com.renvatix.cpr.ui.fragment.LearnUnFinishedFragment;
import com.renvatix.cpr.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LearningCenterActivity extends BaseActivity {

    @BindView(R.id.segmentedControl_exercise)
    SegmentedControlView segmentedControlView;
    @BindView(R.id.lly_back)
    LinearLayout lly_back;// 返回按钮
    @BindView(R.id.vp_learncenter)
    NoScrollViewPager vp_learncenter;// 显示页面的控件
    private LearnUnFinishedFragment learnUnFinishedFragment;// "未完成"fragment
    private LearnFinishedFragment learnFinishedFragment;// "已完成"fragment
    private HomePagerAdapter homePagerAdapter; // fragment适配器
    private FragmentManager fragmentManager;

    @Override
    public void initDatas() {
        // 创建并加入选项卡内容
        final List<SegmentedControlItem> items = new ArrayList<>();
        // Segment 0 is "未完成" and segment 1 is "已完成", matching fragments 0 and 1 as added in
        // configViews.
        items.add(new SegmentedControlItem("未完成"));
        items.add(new SegmentedControlItem("已完成"));
        segmentedControlView.addItems(items);
        // 注册选项卡事件监听
        segmentedControlView.setOnSegItemClickListener(new SegmentedControlView.OnSegItemClickListener() {
            @Override
            public void onItemClick(SegmentedControlItem item, int selected) {
                Log.d("TAG", String.format(Locale.getDefault(), "selected:%d", selected));
                // Jumps without the scroll animation; for example, tapping the second segment
                // gives selected 1 and shows the finished fragment.
                vp_learncenter.setCurrentItem(selected, false);

            }
        });

    }


    @Override
    public void initToolBar() {

    }

    @Override
    public void configViews() {
        // The back row only finishes this activity.
        lly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        learnFinishedFragment = new LearnFinishedFragment();
        learnUnFinishedFragment = new LearnUnFinishedFragment();
        // A limit of 10 is larger than the two pages, so the pager keeps both fragments alive
        // while the other one is shown.
        vp_learncenter.setOffscreenPageLimit(10);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(learnUnFinishedFragment);
        fragments.add(learnFinishedFragment);
        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragments);
        vp_learncenter.setAdapter(homePagerAdapter);
        // Opens on page 0, the unfinished list, without animation.
        vp_learncenter.setCurrentItem(0, false);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_learning_center;
    }
}
