/*
 * Posts a high-priority heart-rate warning notification. On Android O and later it first registers
 * the channel the notification is sent on, since those versions require one.
 */
package com.renvatix.cpr.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.renvatix.cpr.R;

public class NotificationUtil {
    private static final String CHANNEL_ABNORMAL_RATE = "abnormal_rate";
    private static final int ID_ABNORMAL_RATE = 1001;

    /**
     * 心率异常通知。Each call replaces the previous one, as they share one id.
     */
    public static void doNotifiAbnormalRate(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so this
            // can run on every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ABNORMAL_RATE, "心率异常提醒", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ABNORMAL_RATE)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("心率异常")
                .setContentText("您的心率超出安全范围，请注意休息，必要时及时就医")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        manager.notify(ID_ABNORMAL_RATE, builder.build());
    }
}
