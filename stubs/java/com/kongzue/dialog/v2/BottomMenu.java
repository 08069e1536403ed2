/* Stand-in for the Kongzue Dialog v2 library (not served): only the members this app calls. */
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.listener.OnMenuItemClickListener;

import java.util.List;

/** A list dialog at the bottom of the screen, with an optional cancel button. */
public class BottomMenu {
    private final AppCompatActivity activity;
    private final List<String> items;
    private final OnMenuItemClickListener listener;
    private final boolean showCancel;
    private final String cancelText;

    private BottomMenu(AppCompatActivity activity, List<String> items, OnMenuItemClickListener listener,
                       boolean showCancel, String cancelText) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.showCancel = showCancel;
        this.cancelText = cancelText;
    }

    public static BottomMenu build(AppCompatActivity activity, List<String> items, OnMenuItemClickListener listener,
                                   boolean showCancelButton, String cancelButtonCaption) {
        return new BottomMenu(activity, items, listener, showCancelButton, cancelButtonCaption);
    }

    public void showDialog() {
        final String[] texts = items.toArray(new String[0]);
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setItems(texts, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onClick(texts[which], which);
            }
        });
        if (showCancel) b.setNegativeButton(cancelText, null);
        AlertDialog d = b.create();
        // A plain AlertDialog at the bottom of the screen stands in for the library's own styled
        // menu sheet, so DialogSettings has no effect.
        d.getWindow().setGravity(Gravity.BOTTOM);
        d.show();
    }
}
