package com.renvatix.cpr;

import android.app.Activity;
import android.widget.EditText;

import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.login.LoginActivity;
import com.renvatix.cpr.ui.login.RegisterActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/** Steps that the sign-in tests share: reach the login screen, wait for the app, fill forms. */
public final class LoginSteps {

    /** Starts the server and the app from its launcher, and waits for the login screen. */
    public static Activity toLogin(AppHost host) throws IOException {
        AppHost.server();
        host.launch();
        return until(host, LoginActivity.class);
    }

    /** Runs the app until the activity on screen is of this class (at most 10 s), and returns the one on screen. */
    public static Activity until(AppHost host, Class<? extends Activity> screen) {
        return until(host, () -> screen.isInstance(host.top()));
    }

    /** Runs the app until done holds (at most 10 s), and returns the activity on screen. */
    public static Activity until(AppHost host, BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            host.settle(100);
        }
        // What changed is drawn at the next frame, as the user then sees it.
        host.settle(20);
        return host.top();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Registers a new phone from the login screen, which signs it in; returns the host showing MainActivity. */
    public static AppHost signedIn(String phone) throws IOException {
        AppHost host = new AppHost();
        click(toLogin(host), R.id.textview_register);
        register(host, until(host, RegisterActivity.class), phone, "abc123");
        until(host, MainActivity.class);
        return host;
    }

    /** On the register screen: asks for a code, enters it with the password twice, and confirms. */
    public static void register(AppHost host, Activity screen, String phone, String password) throws IOException {
        ReplacementServer server = AppHost.server();
        type(screen, R.id.register_account_edit_text, phone);
        click(screen, R.id.register_code_button);
        until(host, () -> server.smsCode(phone) != null);
        type(screen, R.id.register_code_edit_text, server.smsCode(phone));
        type(screen, R.id.register_pwd_edit_text, password);
        type(screen, R.id.register_confirm_pwd_edit_text, password);
        click(screen, R.id.btn_certain);
    }
}
