package com.renvatix.cpr.receiver;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationMonitorServiceTest {

    private static StatusBarNotification posted(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        // Styled text, as chat apps post it.
        Notification n = new Notification.Builder(app, "chat").setContentTitle("张三").setContentText(new SpannableString("你好")).build();
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, 0);
    }

    @Test
    public void chatNotificationsAreMirroredOthersNot() {
        NotificationMonitorService service = Robolectric.buildService(NotificationMonitorService.class).create().get();
        service.onNotificationPosted(posted("com.example.news"));
        service.onNotificationPosted(posted("com.tencent.mm"));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent mirror = sent.get(0);
        assertEquals("com.wlwl.cpr.notification", mirror.getAction());
        assertEquals(2, mirror.getIntExtra("pkg", 0));
        assertEquals("张三你好", mirror.getStringExtra("msg"));
        assertEquals("张三", mirror.getStringExtra("title"));
    }
}
