/* Stand-in for the keepfit band SDK's remote service interface (AIDL): only the calls the app makes. */
package com.sxr.sdk.ble.keepfit.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {
    void registerCallback(IServiceCallback callback) throws RemoteException;

    int isAuthrize() throws RemoteException;

    boolean isConnectBt() throws RemoteException;

    String getConnectedDevice() throws RemoteException;

    void connectBt(String name, String mac) throws RemoteException;

    void disconnectBt(boolean clear) throws RemoteException;

    void scanDevice(boolean start) throws RemoteException;

    void setEcgMode(boolean on, int mode) throws RemoteException;

    void getDeviceBatery() throws RemoteException;

    void setHourFormat(int format) throws RemoteException;

    void setDeviceTime() throws RemoteException;

    void setIdleTime(int seconds, int startHour, int startMinute, int endHour, int endMinute) throws RemoteException;

    void setOption(BleClientOption option) throws RemoteException;

    void sendVibrationSignal(int count) throws RemoteException;

    void setDeviceHeartRateArea(boolean on, int max, int min) throws RemoteException;

    void setSleepTime(int h1, int m1, int h2, int m2, int h3, int m3, int h4, int m4) throws RemoteException;

    void setAutoHeartMode(boolean on, int startHour, int startMinute, int endHour, int endMinute, int interval, int duration) throws RemoteException;

    void getDataByDay(int type, int day) throws RemoteException;

    void getCurSportData() throws RemoteException;

    boolean setHeartRateMode(boolean on, int seconds) throws RemoteException;

    void setNotify(String title, int type, String phone, String message) throws RemoteException;

    void setTemperatureMode(boolean on) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteService {
        public static IRemoteService asInterface(IBinder binder) {
            // A binder that is not itself an IRemoteService gives null in this stub, unlike
            // AIDL-generated code, which wraps a binder from another process in a proxy.
            return binder instanceof IRemoteService ? (IRemoteService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
