/*
 * init stores the application context statically for getContext and getResource to read back;
 * showToast uses its own context argument instead.
 */
package com.renvatix.cpr.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * Holds the application context for code that has none at hand.
 */
public class AppUtils {

    private static Context context;

    public static void init(Context context) {
        // The application context, not an Activity passed in, is what the static field keeps.
        AppUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResource() {
        // Before init runs, context is null and this throws NullPointerException.
        return context.getResources();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
