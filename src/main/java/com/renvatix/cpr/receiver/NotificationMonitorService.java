/*
 * Runs as a system notification listener, logging the package, title and text of each posted
 * notification. For three specific source packages it rebroadcasts the content inside this app.
 * Each forwarded broadcast uses action com.wlwl.cpr.notification, is limited to this app's
 * package, and tags the source with an integer pkg of 1, 2 or 3. Removed notifications are only
 * logged.
 */
package com.renvatix.cpr.receiver;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import java.util.Objects;

public class NotificationMonitorService extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        // The source package alone decides whether the notification is forwarded and which pkg
        // code it gets.
        String notificationPkg = sbn.getPackageName(); //包名
        // Read as CharSequence: styled text is not a String. A missing extra stays null.
        String notificationTitle = Objects.toString(extras.getCharSequence(Notification.EXTRA_TITLE), null);//标题
        String notificationText = Objects.toString(extras.getCharSequence(Notification.EXTRA_TEXT), null);//文本内容
        Log.i("XSL_Test", "notificationPkg"+ notificationPkg + "Notification posted " + notificationTitle + " & " + notificationText);

        // A null or empty package name means nothing is broadcast, only logged.
        if (!TextUtils.isEmpty(notificationPkg)){
            // The first external package maps to pkg code 1.
            if (notificationPkg.equals("com.tencent.mobileqq")) {
                Intent intentNotification = new Intent();
                intentNotification.setAction("com.wlwl.cpr.notification");
                // setPackage limits delivery to receivers inside this app.
                intentNotification.setPackage(getPackageName());
                intentNotification.putExtra("pkg", 1);
                // Concatenating a null title or text inserts the word "null": a title "Hi" with no
                // text yields "Hinull".
                intentNotification.putExtra("msg", notificationTitle + notificationText);
                intentNotification.putExtra("title", notificationTitle);
                getApplicationContext().sendBroadcast(intentNotification);
            }else if (notificationPkg.equals("com.tencent.mm")) {
                Intent intentNotification = new Intent();
                intentNotification.setAction("com.wlwl.cpr.notification");
                intentNotification.setPackage(getPackageName());
                intentNotification.putExtra("pkg", 2);
                intentNotification.putExtra("msg", notificationTitle + notificationText);
                intentNotification.putExtra("title", notificationTitle);
                getApplicationContext().sendBroadcast(intentNotification);
            }else if (notificationPkg.equals("com.renvatix.cpr")) {
                Intent intentNotification = new Intent();
                intentNotification.setAction("com.wlwl.cpr.notification");
                intentNotification.setPackage(getPackageName());
                intentNotification.putExtra("pkg", 3);
                intentNotification.putExtra("msg", notificationTitle + notificationText);
                intentNotification.putExtra("title", notificationTitle);
                getApplicationContext().sendBroadcast(intentNotification);
            }

        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        sbn.getPackageName();//包名
        String notificationTitle = extras.getString(Notification.EXTRA_TITLE);//标题
        String notificationText = extras.getString(Notification.EXTRA_TEXT);//文本内容

        Log.i("XSL_Test", "Notification removed " + notificationTitle + " & " + notificationText);
    }
}
