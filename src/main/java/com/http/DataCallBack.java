package com.http;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.http.api.BaseDataCallBack;

import okhttp3.Call;

public abstract class DataCallBack<T> extends BaseDataCallBack<T> {
    private FragmentActivity activity;

    /**
     * Without an activity, requests are never cancelled on destroy.
     */
    public DataCallBack(Class<T> parameterCls) {
        super(parameterCls);
    }

    public DataCallBack(Class<T> parameterCls, FragmentActivity activity) {
        super(parameterCls);
        this.activity = activity;
    }

    @Override
    public void postUIStart(Call call) {
        if (activity != null) {
            // Cancel the request and stop callbacks once the activity is destroyed
            activity.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    isCallBack = false;
                    call.cancel();
                    // An observer from an earlier postUIStart call may already have cleared
                    // activity, so removal is skipped then.
                    if (activity != null) {
                        activity.getLifecycle().removeObserver(this);
                        // Dropping the reference keeps this callback from holding the destroyed
                        // activity.
                        activity = null;
                    }
                }
            });
        }
        super.postUIStart(call);
    }
}
