/*
 * Shows a list of items in a single-choice AlertDialog. Each item's String.valueOf text is
 * compared with selectedText to preselect a row. A tap closes the dialog, stores the tapped text
 * as the new selection, and reports the row index to the listener. openOptionsPicker wires this to
 * a TextView, reading its current text and writing the choice back.
 */
package com.renvatix.cpr.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * A single-choice list dialog. The option whose text equals the current text starts checked;
 * tapping an option closes the dialog and reports its index as options1.
 */
public class SingleOptionsPicker<T> {
    private Activity activity;
    private String selectedText;
    private List<T> items;
    private OnPickerOptionsClickListener listener;

    public SingleOptionsPicker(Activity activity, String selectedText, List<T> items, OnPickerOptionsClickListener listener) {
        this.activity = activity;
        this.selectedText = selectedText;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Shows the options and writes the chosen one into textView. type is not used.
     */
    public static void openOptionsPicker(Activity activity, final List<String> list, int type, final TextView textView) {
        new SingleOptionsPicker<>(activity, textView.getText().toString(), list, new OnPickerOptionsClickListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes the same list the rows were built from, in the same order, so
                // it picks the tapped item.
                textView.setText(list.get(options1));
            }
        }).show();
    }

    public void show() {
        String[] texts = new String[items.size()];
        // -1 tells the dialog that no row starts checked, which is what happens when no text
        // matches.
        int checked = -1;
        for (int i = 0; i < texts.length; i++) {
            // String.valueOf lets any item type be shown, and a null item appears as "null".
            texts[i] = String.valueOf(items.get(i));
            // With duplicate texts the last match is checked. A null selectedText matches nothing.
            if (texts[i].equals(selectedText)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(texts, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The stored text makes a later show() on this same picker check the row
                        // just tapped.
                        selectedText = texts[which];
                        // Only the first index carries meaning: the other two are always 0 and the
                        // view is null.
                        listener.onOptionsSelect(which, 0, 0, null);
                    }
                })
                .show();
    }

    public interface OnPickerOptionsClickListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }
}
