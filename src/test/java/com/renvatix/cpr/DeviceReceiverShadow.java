package com.renvatix.cpr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

/**
 * As on a device, a receiver that was unregistered gets none of the broadcasts still queued for it
 * (Robolectric alone would deliver them to a screen already destroyed). Named in robolectric.properties.
 */
@Implements(BroadcastReceiver.class)
public class DeviceReceiverShadow extends ShadowBroadcastReceiver {
    @RealObject
    private BroadcastReceiver real;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == real) {
                super.onReceive(context, intent, abort);
                return;
            }
        }
    }
}
