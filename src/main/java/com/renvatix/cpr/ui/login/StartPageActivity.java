/*
 * Launch screen that waits two seconds on a background thread, then opens MainActivity if
 * UserManageUtil reports a saved user and LoginActivity otherwise, and finishes itself.
 */
package com.renvatix.cpr.ui.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.utils.UserManageUtil;

public class StartPageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the task root, as on a relaunch into an existing task, it
        // finishes at once so the routing does not run again.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    // The wait and loadUserInfo both run off the UI thread; an exception is only
                    // printed, and the activity then stays open.
                    sleep(2000);
                    boolean hasSavedUser = UserManageUtil.getInstance().loadUserInfo();
                    if (hasSavedUser) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
