/*
 * Hosts two child pages under a two-item segmented control and shows one at a time. attachView
 * takes the child fragment manager and opens tab 0, and initDatas adds the items and routes each
 * tap to setTabSelection. Each child page is created the first time it is selected and afterwards
 * only hidden and shown, so its state survives switching.
 */
package com.renvatix.cpr.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.dld.view.SegmentedControlItem;
import com.dld.view.SegmentedControlView;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExerciseFragment extends BaseFragment {
    @BindView(R.id.segmentedControl_exercise)
    SegmentedControlView segmentedControlView;
    /**
     * Set in attachView; setTabSelection dereferences it, so no tab can be selected before
     * attachView runs.
     */
    private FragmentManager fragmentManager;
    /**
     * Null until its tab is first selected; hideFragments and setTabSelection treat null as never
     * added.
     */
    private ExerciseTaskFragment exerciseTaskFragment;
    private ExercisePunchFragment exercisePunchFragment;

    @Override
    public void configViews() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void attachView() {
        // getChildFragmentManager is this fragment's own manager, so the child pages go into its
        // container R.id.content_exercise and live and die with it. Tab 0 is shown at start.
        fragmentManager = getChildFragmentManager();
        setTabSelection(0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_exercise;
    }

    @Override
    public void initDatas() {
        List<SegmentedControlItem> items = new ArrayList<>();
        // The item order fixes the index passed on a tap: 0 is the task page and 1 the punch-in
        // page, matching setTabSelection.
        items.add(new SegmentedControlItem("任务"));
        items.add(new SegmentedControlItem("打卡"));
        segmentedControlView.addItems(items);
        segmentedControlView.setOnSegItemClickListener(new SegmentedControlView.OnSegItemClickListener() {
            @Override
            public void onItemClick(SegmentedControlItem item, int position) {
                Log.d("TAG", String.format(Locale.getDefault(), "selected:%d", position));
                setTabSelection(position);
            }
        });
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示任务，1表示打卡。
     */
    private void setTabSelection(int index) {
        // Hiding every page first and then adding or showing one in the same transaction leaves
        // only the chosen page visible once it commits.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (exerciseTaskFragment == null) {
                    exerciseTaskFragment = new ExerciseTaskFragment();
                    // Example: the first tap on tab 1 hides the task page and adds a new punch
                    // page; a later tap on tab 0 hides the punch page and shows the task page
                    // again without recreating it.
                    transaction.add(R.id.content_exercise, exerciseTaskFragment);
                } else {
                    transaction.show(exerciseTaskFragment);
                }
                break;
            case 1:
                if (exercisePunchFragment == null) {
                    exercisePunchFragment = new ExercisePunchFragment();
                    transaction.add(R.id.content_exercise, exercisePunchFragment);
                } else {
                    transaction.show(exercisePunchFragment);
                }
                break;
            // Any other index commits with both pages hidden.
            default:
                break;
        }
        // commit schedules the change rather than applying it at once.
        transaction.commit();
    }

    /**
     * 将所有的Fragment都设置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (exerciseTaskFragment != null) {
            transaction.hide(exerciseTaskFragment);
        }
        if (exercisePunchFragment != null) {
            transaction.hide(exercisePunchFragment);
        }
    }
}
