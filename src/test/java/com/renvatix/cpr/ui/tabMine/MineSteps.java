package com.renvatix.cpr.ui.tabMine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.until;

/** Steps the Me-tab tests share: open a row of the Me tab, answer the app's dialogs. */
public final class MineSteps {
    // Rows of the Me tab, in order.
    public static final int PROFILE = 0, BAND = 2, CERTIFICATE = 3, FAVOURITES = 4, SECURITY = 6, SETTINGS = 7, FEEDBACK = 8, ABOUT = 9;

    /** Signs a new phone in and opens the Me tab's row; returns the host showing that screen. */
    public static AppHost open(String phone, int row, Class<? extends Activity> screen) throws Exception {
        AppHost host = signedIn(phone);
        open(host, row, screen);
        return host;
    }

    public static Activity open(AppHost host, int row, Class<? extends Activity> screen) {
        MainActivity main = (MainActivity) until(host, MainActivity.class);
        main.findViewById(R.id.lly_me).performClick();
        ListView list = main.findViewById(R.id.mine_list_view);
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        return until(host, screen);
    }

    /** Waits for a dialog that is showing and returns it. */
    public static Dialog dialog(AppHost host) {
        until(host, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for an alert with this message on screen. */
    public static boolean alert(AppHost host, String message) {
        BooleanSupplier shown = () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
            return m != null && message.equals(m.getText().toString());
        };
        until(host, shown);
        return shown.getAsBoolean();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the app's alert on screen. */
    public static void press(AppHost host, int button) {
        ((AlertDialog) dialog(host)).getButton(button).performClick();
        host.settle(50);
    }

    /** The signed-in user's profile as the server keeps it (GET /heart/openid). */
    static com.alibaba.fastjson.JSONObject serverProfile() throws java.io.IOException {
        return serverData("/heart/openid");
    }

    /** The data of a GET the signed-in user makes to the server. */
    public static com.alibaba.fastjson.JSONObject serverData(String path) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://backend.example:28443" + path).openConnection();
        c.setRequestProperty("Authorization", com.renvatix.cpr.utils.UserManageUtil.getInstance().getToken());
        try (java.io.InputStream in = c.getInputStream()) {
            return com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
        }
    }

    public static final int OK = DialogInterface.BUTTON_POSITIVE, CANCEL = DialogInterface.BUTTON_NEGATIVE;

    /** Taps entry i of a list dialog (bottom menu, picker). */
    public static void pick(AppHost host, int i) {
        android.app.AlertDialog d = (android.app.AlertDialog) dialog(host);
        d.getListView().performItemClick(null, i, 0);
        host.settle(50);
    }
}
