/*
 * Wraps a bound background BLE service that talks to a fitness band: static methods send requests
 * through the service's remote interface, and a callback stub routes the band's replies to
 * listeners. initBandConfig starts and binds the service, and registers a receiver for the
 * service's ECG switch broadcasts. When the connection arrives, mService is set and the callback
 * stub is registered; until then every request method returns without doing anything. Each request
 * kind keeps its listener in one static slot, so a later request of the same kind replaces the
 * earlier listener. All state, including the Activity used for UI posting and permission requests,
 * is static and shared by every caller.
 */
package com.renvatix.cpr.ui.tabMine.Band.NewBand;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.sxr.sdk.ble.keepfit.aidl.BleClientOption;
import com.sxr.sdk.ble.keepfit.aidl.DeviceProfile;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import com.sxr.sdk.ble.keepfit.aidl.IServiceCallback;
import com.renvatix.cpr.ui.model.BleDeviceItem;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.ToastUtils;

public class BandServiceUtil {
    /**
     * Set by scanDevice and read by onScanCallback for every named scan result.
     */
    public static OnScanDeviceChangeListener mScanDeviceChangeListener;
    /**
     * Assigned by both the constructor and initBandConfig, so the latest assignment wins. It
     * starts and binds the service, registers the receiver, requests permissions and posts
     * connect-state changes, so it must be set before the service reports a state change.
     */
    private static Activity mContext;
    public static IRemoteService mService;
    private static ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            // Registering the callback right after binding is what lets band events reach the
            // listeners. If registration throws, mService stays set, so requests still go out, but
            // this stub is not registered.
            mService = IRemoteService.Stub.asInterface(boundService);
            try {
                mService.registerCallback(mServiceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // With mService null, every guarded method becomes a no-op and the query helpers
            // return their fallback values.
            mService = null;
        }
    };
    private static OnSetSedentaryReminderListener OnSetSedentaryReminder;
    private static OnGetTemperatureDataListener onGetTemperatureDataListener;

    public interface OnScanDeviceChangeListener {
        void scanDeviceChanged(BleDeviceItem deviceItem);
    }

    public interface OnDeviceConnectStateChangedListener {
        void deviceConnectStateChanged(int state);
    }

    /**
     * Only callRemoteConnect writes this slot, and it is invoked on the UI thread from
     * onConnectStateChanged.
     */
    private static OnDeviceConnectStateChangedListener deviceConnectStateChangedListener;

    public interface OnGetBateryListener {
        void getBatery(int percent, int state);
    }

    private static OnGetBateryListener onGetBateryListener;

    public interface OnSetSedentaryReminderListener {
        void setSedentaryReminder(int state);
    }

    public interface OnGetDataByDayListener {
        void getDataByDay(int dataType, long time, int value, int isEnd);

        void complete();
    }

    private static OnGetDataByDayListener onGetDataByDayListener;

    public interface OnGetHeartRateDataByDayListener {
        void getHeartRateDataByDay(int dataType, long time, int value, int isEnd);

        void complete();
    }

    private static OnGetHeartRateDataByDayListener onGetHeartRateDataByDayListener;

    public interface OnGetCurSportDataListener {
        void getCurSportData(int state, int step, int distance, int heat);
    }

    private static OnGetCurSportDataListener onGetCurSportData;

    public interface OnGetCurHeartRateDataListener {
        void getHeartRateData(long time, int heartRate);

        void complete();
    }

    private static OnGetCurHeartRateDataListener onGetHeartRateDataListener;

    public interface OnGetTemperatureDataListener {
        void getMutiTemperature(int surface, int body);

        void complete();
    }


    /**
     * Created once, so a later getInstance call with a different Activity returns the old instance
     * and does not update mContext.
     */
    private static BandServiceUtil bandServiceUtil;
    private OnDeviceConnectStateChangedListener onDeviceConnectStateChangedListener;
    private boolean bScan = false;


    public static synchronized BandServiceUtil getInstance(Activity context) {
        if (bandServiceUtil == null) {
            bandServiceUtil = new BandServiceUtil(context);
        }
        return bandServiceUtil;
    }


    /**
     * Writes the static context through an instance reference, so each new instance, not only the
     * singleton, replaces the shared Activity.
     */
    public BandServiceUtil(Activity mContext) {
        this.mContext = mContext;
    }

    public static IRemoteService getmService() {
        return mService;
    }

    /**
     * Returns 0 when unbound or when the remote call fails, so judgeConnect's comparison with 200
     * is false in both cases.
     */
    private static int callRemoteIsAuthrize() {
        if (mService == null) {
            return 0;
        }
        try {
            return mService.isAuthrize();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns false when unbound or on a remote error. Several request methods use it as a gate,
     * so a failed query silently skips their request.
     */
    public static boolean callRemoteIsConnected() {
        if (mService == null) {
            return false;
        }
        try {
            return mService.isConnectBt();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns an empty string when unbound or on a remote error, not null.
     */
    private static String callRemoteGetConnectedDevice() {
        if (mService == null) {
            return "";
        }
        try {
            return mService.getConnectedDevice();
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Holds the result of bindService. UnInitBand unbinds only when it is true and then clears it,
     * so a second UnInitBand does not unbind again.
     */
    private static boolean mIsBound;

    /**
     * A null or empty MAC returns before the listener is stored. The listener is stored only after
     * connectBt returns without throwing, so a state change raised during that call reaches the
     * previous listener.
     */
    public static void callRemoteConnect(String name, String mac, OnDeviceConnectStateChangedListener onDeviceConnectStateChangedListener) {
        if (mac == null || mac.length() == 0) {
            return;
        }
        if (mService == null) {
            return;
        }
        try {
            mService.connectBt(name, mac);
            deviceConnectStateChangedListener = onDeviceConnectStateChangedListener;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends disconnectBt only while the band reports a connection; otherwise nothing is sent.
     */
    public static void callRemoteDisconnect() {
        if (mService == null) {
            return;
        }
        if (callRemoteIsConnected())
            try {
                mService.disconnectBt(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }


    /**
     * startService comes before bindService, so the service is a started service as well as a
     * bound one. Under Android's rules, unbinding in UnInitBand therefore does not by itself stop
     * it.
     */
    public static void initBandConfig(Activity context) {

        mContext = context;

        Intent intent = new Intent(mContext, SampleBleService.class);

        mContext.startService(intent);
        // 然后绑定
        mIsBound = mContext.bindService(intent, mServiceConnection,
                Context.BIND_AUTO_CREATE);
        // 注册心电
        mContext.registerReceiver(broadcastReceiver, new IntentFilter(SampleBleService.ECG_SWITCH));
    }

    /**
     * Must follow initBandConfig on the same context: unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered there.
     */
    public static void UnInitBand() {
        // 取消注册心电监控
        mContext.unregisterReceiver(broadcastReceiver);
        // The link is dropped while the service is still bound, because after unbindService no
        // remote calls go through mService.
        if (mService != null && callRemoteIsConnected())
            try {
                mService.disconnectBt(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        if (mIsBound) {
            mContext.unbindService(mServiceConnection);
            mIsBound = false;
        }
    }

    /**
     * Returns only the connection state. The authorization result decides just whether the
     * connected-device query runs, and that query's string is not kept.
     */
    public static boolean judgeConnect(Activity mActivity) {

        int isAuthrize = BandServiceUtil.callRemoteIsAuthrize();
        boolean isConnected = BandServiceUtil.callRemoteIsConnected();
        if (isConnected && isAuthrize == 200) {
            BandServiceUtil.callRemoteGetConnectedDevice();
        }
        return isConnected;
    }


    /**
     * 断开当前连接并扫描设备，扫描到新设备时回调
     */
    public static void scanDevice(OnScanDeviceChangeListener onScanDeviceChangeListener) {
        // The listener is stored before the null check, so it replaces the previous one even when
        // no scan can start.
        mScanDeviceChangeListener = onScanDeviceChangeListener;
        if (mService != null) {
            try {
                // Any current connection is dropped before scanning starts, so a caller that scans
                // loses an existing link. callRemoteDisconnect catches its own errors, so only
                // scanDevice(true) can reach the toast.
                callRemoteDisconnect();
                mService.scanDevice(true);
            } catch (RemoteException e) {
                e.printStackTrace();
                ToastUtils.showToast("扫描出错");
            }
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            // Location permissions are requested after the scan call, even when that call threw.
            // The answer goes to mContext's permission-result callback under request code 0.
            // Nothing is requested when the service is unbound.
            ActivityCompat.requestPermissions(mContext, permissions, 0);

        }
    }

    /**
     * Only stops the scan. mScanDeviceChangeListener stays set, so results the service delivers
     * after this still reach it.
     */
    public static void cancelScan() {
        if (mService != null) {
            try {
                mService.scanDevice(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered with the service in onServiceConnected. Only onConnectStateChanged moves to the
     * UI thread; every other handler calls its listener on whatever thread the service's callback
     * arrives on. Events with empty handlers are dropped.
     */
    private static IServiceCallback mServiceCallback = new IServiceCallback.Stub() {
        @Override
        public void onScanCallback(String name, String mac, int rssi) throws RemoteException {
            // Scan results without a name are dropped and never reach the listener.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (mScanDeviceChangeListener != null) {
                // The scan reports only name, MAC and RSSI, so the item's other fields are filled
                // with empty strings.
                BleDeviceItem item = new BleDeviceItem(name, mac, "", "", rssi, "");
                mScanDeviceChangeListener.scanDeviceChanged(item);
            }
        }

        @Override
        public void onConnectStateChanged(int state) throws RemoteException {
            // The listener is read when the runnable runs, not when the event arrives, so a
            // listener swapped in between receives the state.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (deviceConnectStateChangedListener != null) {
                        deviceConnectStateChangedListener.deviceConnectStateChanged(state);
                    }
                }
            });
        }

        @Override
        public void onGetCurSportData(final int resultCode, long totalTime, final int totalStep, final int totalDistance, final int totalCalory, int aerobicsTime, int inTotalCalory, int bpmAvg) throws RemoteException {
            // Only resultCode 0 is forwarded, so the state the listener receives is always 0.
            // totalTime, aerobicsTime, inTotalCalory and bpmAvg are dropped.
            if (onGetCurSportData != null && resultCode == 0) {
                onGetCurSportData.getCurSportData(resultCode, totalStep, totalDistance, totalCalory);
            }
        }

        @Override
        public void onAuthDeviceResult(int resultCode) throws RemoteException {
        }

        @Override
        public void onGetBandFunction(int language, boolean[] function) throws RemoteException {

        }

        @Override
        public void onGetDeviceInfo(int language, String firmwareVersion, String deviceUuid, String hardware, int battery) throws RemoteException {

        }

        @Override
        public void onGetDeviceTime(int time, String timezone) throws RemoteException {

        }

        @Override
        public void onSetIdleTime(int result) throws RemoteException {
            // Only result 1 is forwarded, so the listener only ever sees 1; other results produce
            // no callback.
            if (OnSetSedentaryReminder != null && result == 1) {
                OnSetSedentaryReminder.setSedentaryReminder(result);
            }
        }

        @Override
        public void onGetDeviceBatery(int battery, int status) throws RemoteException {
            if (onGetBateryListener != null) {
                onGetBateryListener.getBatery(battery, status);
            }
        }

        @Override
        public void onGetSenserData(int key, long time, int heart_rate, int maxValue) throws RemoteException {
            if (onGetHeartRateDataListener != null) {
                // The key and maxValue are dropped.
                onGetHeartRateDataListener.getHeartRateData(time, heart_rate);
            }
        }

        @Override
        public void onGetDataByDay
                (int dataType, long time, int value, int isEnd) throws RemoteException {

            // Each record goes to both by-day listeners, whichever request produced it. For
            // example, after callRemoteGetData and then callRemoteGetHeartRateData, both listeners
            // receive the dataType 2 records.
            if (onGetHeartRateDataByDayListener != null) {
                onGetHeartRateDataByDayListener.getHeartRateDataByDay(dataType, time, value, isEnd);
            }

            if (onGetDataByDayListener != null) {
                onGetDataByDayListener.getDataByDay(dataType, time, value, isEnd);
            }
        }

        @Override
        public void onGetDataByDayEnd(int dataType, long value) throws RemoteException {
            // The end notice fans out to both listeners in the same way, and its dataType and
            // value are ignored.
            if (onGetHeartRateDataByDayListener != null) {
                onGetHeartRateDataByDayListener.complete();
            }

            if (onGetDataByDayListener != null) {
                onGetDataByDayListener.complete();
            }
        }


        @Override
        public void onGetDeviceDialCustom(int hasbg, int screenWidth, int screenHeight, int screenRound) throws RemoteException {

        }

        @Override
        public void onSetSleepTime(int resultCode) throws RemoteException {

        }

        @Override
        public void onSetDeviceHeartRateArea(int result) throws RemoteException {

        }

        @Override
        public void onSetReminder(int index) throws RemoteException {

        }

        @Override
        public void onSetReminderText(int index) throws RemoteException {

        }

        @Override
        public void onSetNotify(int index) throws RemoteException {

        }

        @Override
        public void onSensorStateChange(int on, int error) throws RemoteException {
            // A sensor state with on equal to 1 is reported to the live heart-rate listener as
            // completion; the error code is ignored.
            if (on == 1) {
                if (onGetHeartRateDataListener != null) {
                    onGetHeartRateDataListener.complete();
                }
            }
        }

        @Override
        public void onSetDeviceCode(int resusltCode) throws RemoteException {

        }

        @Override
        public void onSetAntiLost(int index) throws RemoteException {

        }

        @Override
        public void onSetUserInfo(int i) throws RemoteException {

        }

        @Override
        public void onSetDeviceMode(int i) throws RemoteException {

        }

        @Override
        public void onSetDeviceTime(int i) throws RemoteException {

        }

        @Override
        public void onSetDeviceInfo(int i) throws RemoteException {

        }

        @Override
        public void onSetDeviceName(int i) throws RemoteException {

        }

        @Override
        public void onSetGoalStep(int i) throws RemoteException {

        }

        @Override
        public void onSetAlarm(int i) throws RemoteException {

        }

        @Override
        public void onGetDeviceRssi(int i) throws RemoteException {

        }

        @Override
        public void onReceiveSensorData(int i, int i1, int i2, int i3, int i4) throws RemoteException {

        }

        @Override
        public void onSetHourFormat(int i) throws RemoteException {

        }

        @Override
        public void onGetDeviceDial(String s, String s1, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7, int i8) throws RemoteException {

        }

        @Override
        public void onEditDeviceDialCustom() throws RemoteException {

        }

        @Override
        public void onSetDeviceDialState() throws RemoteException {

        }

        @Override
        public void onSetDeviceWallpaperState() throws RemoteException {

        }

        @Override
        public void onReadCurrentSportData(int i, String s, int i1, int i2) throws RemoteException {

        }

        @Override
        public void onGetMultipleSportData(int i, String s, int i1, int i2) throws RemoteException {

        }

        @Override
        public void onCharacteristicChanged(String name, byte[] value) throws RemoteException {

        }

        @Override
        public void onCharacteristicWrite(String name, byte[] status, int value) throws RemoteException {

        }

        @Override
        public void setAutoHeartMode(int hour) throws RemoteException {

        }

        @Override
        public void onSetLanguage(int language) throws RemoteException {

        }

        @Override
        public void onAuthSdkResult(int i) throws RemoteException {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });


        }

        @Override
        public void onGetOtaInfo(boolean state, String currentVersion, String newVersion) throws RemoteException {

        }

        @Override
        public void onGetOtaUpdate(int state, int Progress) throws RemoteException {

        }

        @Override
        public void onSetPhontMode(int state) throws RemoteException {

        }

        @Override
        public void onGetTemperatureData(int surface, int body) throws RemoteException {
            // Readings are forwarded unchanged; this stream is started by
            // callRemoteCurTemperatureData.
            if (onGetTemperatureDataListener != null) {
                onGetTemperatureDataListener.getMutiTemperature(surface, body);
            }


        }

        @Override
        public void onTemperatureModeChange(int i) throws RemoteException {

            // A mode change to 0 is reported as the end of the temperature measurement; other
            // values produce no callback.
            if (onGetTemperatureDataListener != null && i == 0) {
                onGetTemperatureDataListener.complete();
            }
        }

        @Override
        public void onSetEcgMode(int i, int mode) throws RemoteException {
        }

        @Override
        public void onSetTemperatureMode(int i) throws RemoteException {

        }

        @Override
        public void onGetEcgHistory(long historyCount, int sampleHz) throws RemoteException {
        }

        @Override
        public void onGetEcgHistoryData(int code, int[] data) throws RemoteException {
        }

        @Override
        public void onGetEcgValue(int code, int[] value) throws RemoteException {
        }

        @Override
        public void onGetEcgStartEnd(int code, int ecgHz, long startTime) throws RemoteException {
        }

        @Override
        public void onGetDeviceAction(int code) throws RemoteException {

        }

        @Override
        public void onGetDeviceCode(byte[] code) throws RemoteException {

        }

        @Override
        public void onSendWeather(int code) throws RemoteException {
        }

        @Override
        public void onSendVibrationSignal(int code) throws RemoteException {

        }

        @Override
        public void onSetBloodPressureMode(int code) throws RemoteException {

        }

        @Override
        public void onSetBPAdjust(int code) throws RemoteException {

        }
    };


    /**
     * Forwards ECG switch broadcasts to the band. A missing state extra defaults to false and a
     * missing mode to 0. Broadcasts that arrive while unbound are dropped.
     */
    private static BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            if (action.equals(SampleBleService.ECG_SWITCH)) {
                boolean state = intent.getBooleanExtra("state", false);
                int mode = intent.getIntExtra("mode", 0);
                if (BandServiceUtil.mService == null) return;
                try {
                    BandServiceUtil.mService.setEcgMode(state, mode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * The listener is stored even when unbound. The reply arrives through onGetDeviceBatery, which
     * forwards battery and status unchanged.
     */
    public static void getBatery(OnGetBateryListener bateryListener) {
        onGetBateryListener = bateryListener;
        if (mService == null) {
            return;
        }
        try {
            mService.getDeviceBatery();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void callSetDeviceTime() {
        if (mService != null) {
            try {
                // Both calls share one try, so if setHourFormat throws, setDeviceTime is not sent.
                mService.setHourFormat(0);
                mService.setDeviceTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The listener, which may be null, is stored first and replaces any earlier one. Both branches
     * call setIdleTime with the same last four values and differ only in the first: 2700 when
     * opening, 43200 when closing. The reply arrives in onSetIdleTime.
     */
    public static void callSedentaryReminder(boolean isOpen, OnSetSedentaryReminderListener sedentaryReminder) {
        OnSetSedentaryReminder = sedentaryReminder;
        if (mService != null) {
            try {
                if (isOpen) {
                    mService.setIdleTime(2700, 9, 0, 21, 0);
                } else {
                    mService.setIdleTime(43200, 9, 0, 21, 0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void callSetQuickView(boolean show) {
        if (mService != null) {
            try {
                // Only enableLight is set on the profile, and the other two option parts are
                // passed as null.
                DeviceProfile profile = new DeviceProfile();
                profile.setEnableLight(show);
                BleClientOption setting = new BleClientOption(null, profile, null);
                mService.setOption(setting);
                if (SharedPreferencesUtil.getInstance().getBoolean("SedentaryReminderEnable", false)) {
                    // Reapplies the open reminder when the stored preference is true. Passing null
                    // clears any listener that callSedentaryReminder stored earlier. If setOption
                    // throws, this step is skipped.
                    callSedentaryReminder(true, null);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void callFindDevice() {
        if (mService != null) {
            try {
                // The band's reply arrives in onSendVibrationSignal, whose handler is empty, so no
                // result reaches the caller.
                mService.sendVibrationSignal(6);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void callSetSafeRateArea(boolean isOpen, int max, int min) {
        // Requires a live connection as well as a bound service; otherwise nothing is sent.
        if (mService != null && callRemoteIsConnected()) {
            try {
                mService.setDeviceHeartRateArea(isOpen, max, min);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void callSetSleepTime() {
        if (mService != null && callRemoteIsConnected()) {
            try {
                // Uses fixed values only, and runs only while connected.
                mService.setSleepTime(12, 0, 12, 0, 22, 0, 8, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void callMeasureRateInterval(boolean isOpen, int interval) {
        // Unlike most setters here, there is no connection check, so the request goes out whenever
        // the service is bound.
        if (mService == null) {
            return;
        }
        try {
            mService.setAutoHeartMode(isOpen, 0, 0, 23, 59, interval, 1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void callRemoteGetData(int dataType, int day, OnGetDataByDayListener getDataByDayListener) {
        if (mService == null) {
            return;
        }
        // Stored after the bound check but before the connection check, so a call while bound but
        // disconnected replaces the listener without sending a request. Records arrive in
        // onGetDataByDay and the end notice in onGetDataByDayEnd.
        onGetDataByDayListener = getDataByDayListener;
        if (!callRemoteIsConnected()) {
            return;
        }
        try {
            mService.getDataByDay(dataType, day);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void callRemoteGetCurSportData(OnGetCurSportDataListener getCurSportDataListener) {
        if (mService == null) {
            return;
        }
        // Same order as callRemoteGetData. The reply reaches the listener only when its result
        // code is 0.
        onGetCurSportData = getCurSportDataListener;
        if (!callRemoteIsConnected()) {
            return;
        }
        try {
            mService.getCurSportData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void callRemoteGetHeartRateData(OnGetHeartRateDataByDayListener getCurHeartRateDataListener) {
        if (mService == null) {
            return;
        }
        onGetHeartRateDataByDayListener = getCurHeartRateDataListener;
        if (!callRemoteIsConnected()) {
            return;
        }
        try {
            // In callRemoteGetData's argument order, this passes dataType 2 and day 0.
            mService.getDataByDay(2, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void callRemoteCurHeartRate(boolean isOn, OnGetCurHeartRateDataListener getCurHeartRateDataListener) {
        if (mService == null) {
            return;
        }
        // Readings arrive in onGetSenserData, and completion when onSensorStateChange reports on
        // as 1.
        onGetHeartRateDataListener = getCurHeartRateDataListener;
        if (!callRemoteIsConnected()) {
            return;
        }
        try {
            mService.setHeartRateMode(isOn, 30);//接口调用方法  是否保持测量、时间
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void sendMsgToBand(String title, int time, String phone, String msg) {
        // Messages are dropped without notice when the service is unbound or the band is
        // disconnected.
        if (mService == null || !callRemoteIsConnected()) {
            return;
        }
        try {
            mService.setNotify(title, time, phone, msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void callRemoteCurTemperatureData(boolean isOn, OnGetTemperatureDataListener getTemperatureData) {
        if (mService == null) {
            return;
        }
        // Readings arrive in onGetTemperatureData, and completion when onTemperatureModeChange
        // reports 0.
        onGetTemperatureDataListener = getTemperatureData;
        if (!callRemoteIsConnected()) {
            return;
        }
        try {
            mService.setTemperatureMode(isOn);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
