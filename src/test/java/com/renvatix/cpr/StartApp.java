package com.renvatix.cpr;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;


/**
 * The start command (see README): starts the app from its launcher activity under Robolectric,
 * lets it run, then prints the activity on screen with its texts and writes a PNG of the screen.
 * -Dstart.seconds sets how long it runs (default 4), -Dstart.png where the picture goes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.server();
        AppHost host = new AppHost();
        host.launch();
        Activity shown = host.settle(Long.getLong("start.seconds", 4) * 1000);
        File png = new File(System.getProperty("start.png", "target/screen.png")).getAbsoluteFile();
        AppHost.png(shown, png);
        System.out.println("Activity shown: " + shown.getClass().getName());
        System.out.println("Texts on screen: " + AppHost.texts(shown.getWindow().getDecorView()));
        System.out.println("Screen written to: " + png);
    }
}
