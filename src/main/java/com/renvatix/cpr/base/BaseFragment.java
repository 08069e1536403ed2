/*
 * Gives each tab page the same view setup. onCreateView inflates the layout without attaching it
 * to the container, binds the fields and runs the three hooks before returning the view. The alert
 * helper forwards to the host activity, so the host must be a BaseActivity.
 */
package com.renvatix.cpr.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base for the tab pages: inflates getLayoutResId(), binds the views, then calls attachView,
 * initDatas and configViews in that order.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        mContext = getActivity();
        unbinder = ButterKnife.bind(this, view);
        attachView();
        initDatas();
        configViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens in onDestroy, not onDestroyView, so the bound fields stay set for as
        // long as the fragment instance lives.
        unbinder.unbind();
    }

    public abstract int getLayoutResId();

    public abstract void attachView();

    public abstract void initDatas();

    public abstract void configViews();

    public void showDoubleAlert(String title, String msg, String negBtn, String posBtn,
                                DialogInterface.OnClickListener negListener, DialogInterface.OnClickListener posListener) {
        ((BaseActivity) getActivity()).showDoubleAlert(title, msg, negBtn, posBtn, negListener, posListener);
    }
}
