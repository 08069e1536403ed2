/* Stand-in for the keepfit band SDK's callback interface (AIDL): the callbacks the app implements. */
package com.sxr.sdk.ble.keepfit.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceCallback extends IInterface {
    void onScanCallback(String name, String mac, int rssi) throws RemoteException;

    void onConnectStateChanged(int state) throws RemoteException;

    void onGetCurSportData(int type, long time, int step, int distance, int calory, int sleepTime, int runTime, int stepTime) throws RemoteException;

    void onAuthDeviceResult(int result) throws RemoteException;

    void onGetBandFunction(int result, boolean[] functions) throws RemoteException;

    void onGetDeviceInfo(int version, String mac, String vendorCode, String productCode, int result) throws RemoteException;

    void onGetDeviceTime(int result, String time) throws RemoteException;

    void onSetIdleTime(int result) throws RemoteException;

    void onGetDeviceBatery(int battery, int status) throws RemoteException;

    void onGetSenserData(int result, long time, int heartRate, int sleepState) throws RemoteException;

    void onGetDataByDay(int type, long time, int value, int extra) throws RemoteException;

    void onGetDataByDayEnd(int type, long time) throws RemoteException;

    void onGetDeviceDialCustom(int hasBg, int width, int height, int round) throws RemoteException;

    void onSetSleepTime(int result) throws RemoteException;

    void onSetDeviceHeartRateArea(int result) throws RemoteException;

    void onSetReminder(int result) throws RemoteException;

    void onSetReminderText(int result) throws RemoteException;

    void onSetNotify(int result) throws RemoteException;

    void onSensorStateChange(int type, int state) throws RemoteException;

    void onSetDeviceCode(int result) throws RemoteException;

    void onSetAntiLost(int result) throws RemoteException;

    void onSetUserInfo(int result) throws RemoteException;

    void onSetDeviceMode(int result) throws RemoteException;

    void onSetDeviceTime(int result) throws RemoteException;

    void onSetDeviceInfo(int result) throws RemoteException;

    void onSetDeviceName(int result) throws RemoteException;

    void onSetGoalStep(int result) throws RemoteException;

    void onSetAlarm(int result) throws RemoteException;

    void onGetDeviceRssi(int rssi) throws RemoteException;

    void onReceiveSensorData(int a, int b, int c, int d, int e) throws RemoteException;

    void onSetHourFormat(int result) throws RemoteException;

    void onGetDeviceDial(String a, String b, int c, int d, int e, int f, int g, int h, int i, int j, int k) throws RemoteException;

    void onEditDeviceDialCustom() throws RemoteException;

    void onSetDeviceDialState() throws RemoteException;

    void onSetDeviceWallpaperState() throws RemoteException;

    void onReadCurrentSportData(int type, String time, int step, int calory) throws RemoteException;

    void onGetMultipleSportData(int type, String time, int step, int calory) throws RemoteException;

    void onCharacteristicChanged(String uuid, byte[] value) throws RemoteException;

    void onCharacteristicWrite(String uuid, byte[] value, int status) throws RemoteException;

    void setAutoHeartMode(int result) throws RemoteException;

    void onSetLanguage(int result) throws RemoteException;

    void onAuthSdkResult(int result) throws RemoteException;

    void onGetOtaInfo(boolean update, String version, String newVersion) throws RemoteException;

    void onGetOtaUpdate(int step, int progress) throws RemoteException;

    void onSetPhontMode(int result) throws RemoteException;

    void onGetTemperatureData(int surface, int body) throws RemoteException;

    void onTemperatureModeChange(int state) throws RemoteException;

    void onSetEcgMode(int result, int mode) throws RemoteException;

    void onSetTemperatureMode(int result) throws RemoteException;

    void onGetEcgHistory(long count, int sampleHz) throws RemoteException;

    void onGetEcgHistoryData(int code, int[] data) throws RemoteException;

    void onGetEcgValue(int code, int[] value) throws RemoteException;

    void onGetEcgStartEnd(int code, int hz, long startTime) throws RemoteException;

    void onGetDeviceAction(int action) throws RemoteException;

    void onGetDeviceCode(byte[] code) throws RemoteException;

    void onSendWeather(int result) throws RemoteException;

    void onSendVibrationSignal(int result) throws RemoteException;

    void onSetBloodPressureMode(int result) throws RemoteException;

    void onSetBPAdjust(int result) throws RemoteException;

    /**
     * This stub keeps Binder's default onTransact, so calls arriving over a binder from another
     * process reach none of these methods, unlike an AIDL-generated Stub, which unpacks each call
     * and dispatches it.
     */
    abstract class Stub extends Binder implements IServiceCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
