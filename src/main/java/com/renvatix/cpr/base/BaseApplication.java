/*
 * Initialises the app-wide helpers once per process and holds the BLE client, plus the current
 * device and connection, so any screen can reach them through a Context. The client is created in
 * onCreate. Device and connection stay null until setmBleDevice and setmBleConnection are called,
 * so their getters can return null before that.
 */
package com.renvatix.cpr.base;

import android.app.Application;
import android.content.Context;

import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renvatix.cpr.utils.AppUtils;
import com.renvatix.cpr.utils.CallBackUtil;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.UserManageUtil;

public class BaseApplication extends Application {

    /**
     * One CallBackUtil for the whole process, created together with the application object.
     */
    private CallBackUtil callBackUtil = new CallBackUtil();
    private CRPBleClient mBleClient;
    private CRPBleDevice mBleDevice;
    private CRPBleConnection mBleConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        SharedPreferencesUtil.init(this);
        UserManageUtil.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mBleClient = CRPBleClient.create(this);
    }

    public CallBackUtil getCallBackUtil() {
        return callBackUtil;
    }

    /**
     * Each static getter casts the application context, so it works from any Activity or Service
     * context of this app.
     */
    public static CRPBleClient getBleClient(Context context) {
        return ((BaseApplication) context.getApplicationContext()).mBleClient;
    }

    public static CRPBleDevice getBleDevice(Context context) {
        return ((BaseApplication) context.getApplicationContext()).mBleDevice;
    }

    public static CRPBleConnection getBleConnection(Context context) {
        return ((BaseApplication) context.getApplicationContext()).mBleConnection;
    }

    public void setmBleDevice(CRPBleDevice mBleDevice) {
        this.mBleDevice = mBleDevice;
    }

    public void setmBleConnection(CRPBleConnection mBleConnection) {
        this.mBleConnection = mBleConnection;
    }
}
