/*
 * Stand-in for the AMap location client (no location device or service here). The position comes from the
 * system property "cpr.location" = "lat,lng,adcode,city,province" (default "22.543096,114.057865,440304,深圳市,广东省"), read at
 * each fix. startLocation reports a fix on the main thread, then again every option interval until stopLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            String[] p = System.getProperty("cpr.location", "22.543096,114.057865,440304,深圳市,广东省").split(",");
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(Double.parseDouble(p[0].trim()),
                        Double.parseDouble(p[1].trim()), p[2].trim(), p[3].trim(), p[4].trim()));
            }
            if (started) {
                handler.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }
}
