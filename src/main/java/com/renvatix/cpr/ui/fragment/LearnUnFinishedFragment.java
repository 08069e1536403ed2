package com.renvatix.cpr.ui.fragment;

/**
 * The learning centre's "未完成" page: LearnFinishedFragment's list of studies not yet finished
 * (over_study 1), without the finished rows' action button.
 */
public class LearnUnFinishedFragment extends LearnFinishedFragment {
    public LearnUnFinishedFragment() {
        finished = false;
    }
}
