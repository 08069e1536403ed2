/* Stand-in for the HTTP library (not served): only the members this app calls. */
package com.http.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;

/** Result callback; results reach it on the main thread, and not at all once isCallBack is false. */
public abstract class BaseDataCallBack<T> {
    protected boolean isCallBack = true;
    private final Class<T> parameterCls;

    public BaseDataCallBack(Class<T> parameterCls) {
        this.parameterCls = parameterCls;
    }

    /** Called on the requesting thread with the call just before it is sent. */
    public void postUIStart(Call call) {
    }

    public abstract void onHttpSuccess(T data);

    public abstract void onHttpFail(NetError error);

    /** Delivers a body (error == null) or a failure on the main thread. */
    void deliver(final String body, final NetError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (!isCallBack) {
                    return;
                }
                if (error != null) {
                    onHttpFail(error);
                } else if (parameterCls == String.class || parameterCls == null) {
                    onHttpSuccess((T) body);
                } else {
                    onHttpSuccess(JSON.parseObject(body, parameterCls));
                }
            }
        });
    }
}
