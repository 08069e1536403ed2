/*
 * Stand-in for the Umeng share board (no share service here, nothing is sent): open() shows a plain chooser of
 * the display list; picking a platform reports onStart + onResult, cancelling reports onCancel(null).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private String text;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private BaseMediaObject media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        String[] labels = new String[platforms.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = platforms[i].getLabel();
        }
        // The share text only titles this chooser and is never passed on, while Umeng sends it as
        // the shared content.
        new AlertDialog.Builder(activity).setTitle(text)
                .setItems(labels, (dialog, which) -> {
                    if (listener != null) {
                        listener.onStart(platforms[which]);
                        listener.onResult(platforms[which]);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> {
                    if (listener != null) {
                        listener.onCancel(null);
                    }
                })
                .show();
    }
}
