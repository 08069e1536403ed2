/*
 * Serves a fixed list of fragments to a ViewPager. getItem and getCount read straight from the
 * caller's list, which is kept by reference rather than copied, so later changes to that list
 * change what the pager reports.
 */
package com.renvatix.cpr.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One pager page per fragment, in list order.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
