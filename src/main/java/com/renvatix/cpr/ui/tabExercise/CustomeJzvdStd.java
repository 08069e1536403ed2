package com.renvatix.cpr.ui.tabExercise;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The task video player. It broadcasts its progress ("com.wlwl.cpr.taskvideo": progress,
 * position, duration) and its state ("com.wlwl.cpr.videostate": videostate 1 playing, 2 paused,
 * 3 completed) for TaskVideoActivity's timer, progress ring and button label.
 */
public class CustomeJzvdStd extends JzvdStd {

    public CustomeJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        Intent intent = new Intent("com.wlwl.cpr.taskvideo");
        intent.putExtra("progress", progress);
        intent.putExtra("position", position);
        intent.putExtra("duration", duration);
        send(intent);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        sendState(1);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        sendState(2);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        sendState(3);
    }

    private void sendState(int state) {
        Intent intent = new Intent("com.wlwl.cpr.videostate");
        intent.putExtra("videostate", state);
        send(intent);
    }

    private void send(Intent intent) {
        // The receivers are registered as not exported, so the broadcast stays inside the app.
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
    }
}
