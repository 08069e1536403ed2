/* Stand-in for the Kongzue Dialog v2 library (not served): only the members this app calls. */
package com.kongzue.dialog.v2;

import android.app.ProgressDialog;
import android.content.Context;

/** One spinner dialog at a time; dismiss() may be called from any thread. */
public class WaitDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String tip) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(tip);
        dialog.show();
    }

    public static void dismiss() {
        ProgressDialog d = dialog;
        dialog = null;
        if (d != null) d.dismiss();
    }
}
