/*
 * Lets the user find a nearby band, pick one and bind it, then returns its battery level to the
 * caller as an activity result. Scan hits from BandServiceUtil feed scanDeviceList, which updateUI
 * turns into the list. Tapping a row sets selectNewDevice and shows the bind button, whose click
 * runs connectBand. connectBand starts a seven-second timeout next to the remote connect. Success
 * stores the band, configures it and starts a three-second countdown that closes the screen, while
 * a timeout sets connectState to 0 so the other button retries. startScan and connectDevice work
 * through the CRP client in mBleClient instead: one scans into scanResults, the other connects and
 * tracks state with its own listener.
 */
package com.renvatix.cpr.ui.tabMine.Band;

import android.Manifest;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.callback.CRPDeviceBatteryCallback;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.crrepa.ble.scan.callback.CRPScanCallback;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.WaitDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.BaseApplication;
import com.renvatix.cpr.ui.adapter.ScanListAdapter;
import com.renvatix.cpr.ui.model.BleDeviceItem;
import com.renvatix.cpr.ui.tabMine.Band.NewBand.BandServiceUtil;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.view.SpreadView;

import java.util.ArrayList;
import java.util.List;

public class SearchBandActivity extends BaseActivity implements View.OnClickListener {
    public static final String DEVICE_MACADDR = "device_macaddr";
    private static final String TAG = "DeviceActivity";
    /**
     * Scan window in milliseconds that startScan passes to mBleClient.scanDevice; the
     * BandServiceUtil scan started by scanBand takes no period.
     */
    private static final int SCAN_PERIOD = 2000;

    @BindView(R.id.spreadView)
    SpreadView spreadView;
    @BindView(R.id.iv_band)
    ImageView iv_band;
    @BindView(R.id.button_notsure)
    QMUIRoundButton btnNotsure;
    @BindView(R.id.textv_title)
    TextView tv_title;
    @BindView(R.id.textv_content)
    TextView tv_content;

    @BindView(R.id.textv_result)
    TextView textv_result;
    @BindView(R.id.iv_result)
    ImageView iv_result;
    @BindView(R.id.btn_bind)
    Button btnBind;
    @BindView(R.id.lly_result)
    LinearLayout lly_result;
    @BindView(R.id.listv_band)
    ListView listv_band;

    /**
     * Row the user tapped. connectBand reads its name and address, so it must be set before a bind
     * or a retry; the bind button only appears after a tap sets it.
     */
    private BleDeviceItem selectNewDevice;
    private ScanListAdapter deviceAdapter;

    private CRPBleClient mBleClient;
    private CRPScanDevice selectDevice;
    private CRPBleDevice mBleDevice;
    private boolean mScanState = false;
    /**
     * Filled only by startScan's callback, with no deduplication; the list on screen is drawn from
     * scanDeviceList instead.
     */
    private List<CRPScanDevice> scanResults = new ArrayList<>();

    /**
     * Devices found by scanBand, one entry per address compared without regard to letter case;
     * updateUI and the item click both read it.
     */
    private List<BleDeviceItem> scanDeviceList = new ArrayList<>();
    /**
     * The other branches key off this value: -1 means no bond attempted (closing only cancels the
     * scan), 0 means the link dropped or the bind timed out (the button retries, back closes as
     * at -1), and 1 means bound (the screen returns the battery percent).
     */
    private int connectState = -1;//-1未连接 0已断开 1已连接
    private CountDownTimer timer;
    private CountDownTimer connectTimer;
    /**
     * Battery percent put into the result intent. It stays 0 if the battery reply has not arrived
     * when the screen closes.
     */
    private int mPercent = 0;
    /**
     * Set by the bind button and cleared in onDestroy; connectDevice's listener only changes
     * stored state and views while it is true.
     */
    boolean isClickBind = false;
    /**
     * Guards for connectDevice's listener. Each is cleared by the opposite state, so a repeated
     * disconnect or connect callback is acted on once until the state flips.
     */
    private boolean isMonitorDisConnect = false;
    private boolean isMonitorConnected = false;

    /**
     * Link opened by connectDevice; once connected during a bind it is handed to BaseApplication
     * together with mBleDevice.
     */
    CRPBleConnection mBleConnection;
    /**
     * Built without an explicit Looper, so it delivers on the thread that constructs the activity,
     * the main thread, and toasts can be requested from any thread. A state of 2 shows the
     * connected toast; any other value shows the disconnected one.
     */
    Handler updateConnectStateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int connectState = msg.getData().getInt("state");
            if (connectState == 2){
                ToastUtils.showLongToast("连接成功");
            }else{
                ToastUtils.showLongToast("断开连接");
            }
            return true;
        }
    });
    /**
     * Wraps the state in a Bundle under the "state" key that the handler reads, so a caller on any
     * thread can report it.
     */
    protected void updateConnectState(int connectState) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("state", connectState);
        msg.setData(bundle);
        updateConnectStateHandler.sendMessage(msg);
    }

    /*****************************Band功能********************************/
    private void scanBand(){
        // Callbacks may arrive off the main thread. An address already listed, even in other
        // letter case, only has its RSSI refreshed in place and triggers no redraw. A new address
        // is appended and the list redrawn inside runOnUiThread, so the list and its adapter
        // change on the drawing thread.
        BandServiceUtil.scanDevice(new BandServiceUtil.OnScanDeviceChangeListener() {
            @Override
            public void scanDeviceChanged(final BleDeviceItem device) {
                if (scanDeviceList == null){
                    return;
                }
                boolean isContain = false;
                for (BleDeviceItem item : scanDeviceList){
                    if (item.getBleDeviceAddress().equalsIgnoreCase(device.getBleDeviceAddress())){
                        isContain = true;
                        item.setRssi(device.getRssi());
                        break;
                    }
                }
                if (!isContain){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scanDeviceList.add(device);
                            updateUI();
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_band;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initDatas() {
        // Client used by startScan and connectDevice; the scan below goes through BandServiceUtil
        // instead.
        mBleClient = BaseApplication.getBleClient(this);
        //扫描设备
        // A scan without location permission finds no band, so it is asked for first and the scan
        // starts once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            scanBand();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is fine location as listed in the request, and
        // the request code is not compared. If that permission is denied, no scan starts.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scanBand();
        }
    }

    @Override
    public void configViews() {
        // These are static settings of the dialog library, so they also shape the WaitDialog shown
        // while binding.
        DialogSettings.use_blur=true;
        DialogSettings.style=0;
        DialogSettings.tip_theme=1;
        DialogSettings.dialog_theme=0;
        // The light status bar flag exists from API 23, hence the version check; the layout is
        // drawn under the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        btnBind.setOnClickListener(this);
        btnNotsure.setOnClickListener(this);
        listv_band.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // Clicks on an empty list are ignored. A fresh adapter is built with the tapped
                // device so the list can render the selection, and then the bind button appears.
                if (scanDeviceList.size() > 0){
                    selectNewDevice = scanDeviceList.get(position);

                    deviceAdapter = new ScanListAdapter(mContext,selectNewDevice,scanDeviceList);
                    listv_band.setAdapter(deviceAdapter);

                    btnBind.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both timers stops countDown from setting a result and finishing, and the bind
        // timeout from touching views, once the screen is gone. The scan is cancelled so its
        // callback no longer redraws the list.
        if (timer != null){
            timer.cancel();
        }
        if (connectTimer != null){
            connectTimer.cancel();
        }
        isClickBind = false;
        cancelScan();
    }

    private void startScan() {
        // onScanning appends on the UI thread and redraws, but updateUI draws scanDeviceList, not
        // scanResults. onScanComplete redraws only while mScanState is true, and it clears the
        // flag first.
        mBleClient.scanDevice(new CRPScanCallback() {
            @Override
            public void onScanning(final CRPScanDevice scanDevice) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scanResults.add(scanDevice);
                        updateUI();
                    }
                });
            }

            @Override
            public void onScanComplete(List<CRPScanDevice> scanResults) {
                if (mScanState) {
                    mScanState = false;
                    updateUI();
                }
            }
        }, SCAN_PERIOD);
    }

    private void cancelScan() {
        BandServiceUtil.cancelScan();
    }

    /**
     * Redraws from scanDeviceList. Any devices hide the search animation and show the list with a
     * count: three devices give a title counting 3. An empty list shows the animation and the
     * search prompt. The adapter is rebuilt each time with the current selection.
     */
    private void updateUI() {
        Log.e("SearchBandActivity","updateUI: scanResults.size = " + scanDeviceList.size());
        if (scanDeviceList.size() > 0){
            spreadView.setVisibility(View.INVISIBLE);
            iv_band.setVisibility(View.INVISIBLE);
            listv_band.setVisibility(View.VISIBLE);
            updateTextView(String.format("共搜索到%d台设备",scanDeviceList.size()),
                    "目前仅支持绑定1台设备");

        }else if (scanDeviceList.size() == 0){
            spreadView.setVisibility(View.VISIBLE);
            iv_band.setVisibility(View.VISIBLE);
            listv_band.setVisibility(View.INVISIBLE);
            updateTextView("正在搜索","请将手环贴近手机");

        }
        deviceAdapter = new ScanListAdapter(mContext,selectNewDevice,scanDeviceList);
        listv_band.setAdapter(deviceAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_notsure:
                if (connectState == -1){
                    cancelScan();
                    finish();
                }else if (connectState == 0){
                    // Reset to -1 before retrying, so a back press or tap during the retry takes
                    // the plain closing path until the connect reports back. The button stays
                    // disabled until success or the timeout enables it again.
                    connectState = -1;
                    btnNotsure.setEnabled(false);
                    connectBand();
                }else {
                    // A bound screen can return early without waiting for the countdown, carrying
                    // the battery percent known so far.
                    Intent intent = new Intent(mContext, MyDeviceActivity.class);
                    intent.putExtra("percent",mPercent);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
            case R.id.btn_bind:
                // Swaps the list for the band image and locks the other button while the bind
                // runs; success or the timeout enables it again.
                listv_band.setVisibility(View.INVISIBLE);
                iv_band.setVisibility(View.VISIBLE);
                btnBind.setVisibility(View.INVISIBLE);
                btnNotsure.setEnabled(false);
                isClickBind = true;
                connectBand();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // At -1 or 0 the scan is cancelled and no result is set. At 1 the battery percent is
        // returned with RESULT_OK, the same as the button and the countdown.
        if (connectState <= 0){
            cancelScan();
            finish();
        }else if (connectState == 1){
            Intent intent = new Intent(mContext, MyDeviceActivity.class);
            intent.putExtra("percent",mPercent);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    private void connectBand(){
        /*****************************Band功能********************************/
        WaitDialog.show(mContext,"绑定中...");
        // The timeout starts before the connect call, so it also covers a connect that never calls
        // back. The scan is stopped before the remote connect is requested with the selected row's
        // name and address.
        connectCountDown();
        BandServiceUtil.cancelScan();
        BandServiceUtil.callRemoteConnect(selectNewDevice.getBleDeviceName(), selectNewDevice.getBleDeviceAddress(), new BandServiceUtil.OnDeviceConnectStateChangedListener() {
            @Override
            public void deviceConnectStateChanged(int state) {
                // Shifts the reported state onto connectState's scale: 2 becomes 1 (bound), 1
                // becomes 0 (retry) and 0 becomes -1. Only state 2 goes on to configure the band.
                connectState = state - 1;
                //如果已经连接，写配置
                if (state == 2){
                    WaitDialog.dismiss();
                    // Stores the address and connected flag. The band is then given its time,
                    // quick view, sedentary reminder and sleep time.
                    SharedPreferencesUtil.getInstance().putString("bandAddress",selectNewDevice.getBleDeviceAddress());
                    SharedPreferencesUtil.getInstance().putBoolean("isConnectBand",true);
                    BandServiceUtil.callSetDeviceTime();
                    SharedPreferencesUtil.getInstance().putBoolean("QuickViewEnable",true);
                    BandServiceUtil.callSetQuickView(true);
                    BandServiceUtil.callSedentaryReminder(true, new BandServiceUtil.OnSetSedentaryReminderListener() {
                        @Override
                        public void setSedentaryReminder(int state) {
                            // The reminder flag is stored whatever state value the callback
                            // reports.
                            SharedPreferencesUtil.getInstance().putBoolean("SedentaryReminderEnable",true);
                        }
                    });
                    BandServiceUtil.callSetSleepTime();
                    // The battery level arrives asynchronously. mPercent and the stored battery
                    // update when it comes, and any result sent before then carries the old value.
                    BandServiceUtil.getBatery(new BandServiceUtil.OnGetBateryListener() {
                        @Override
                        public void getBatery(int percent, int state) {
                            mPercent = percent;
                            SharedPreferencesUtil.getInstance().putInt("bandBattery",mPercent);
                        }
                    });
                    // Views are updated directly in this listener, without runOnUiThread.
                    btnNotsure.setEnabled(true);
                    tv_title.setVisibility(View.INVISIBLE);
                    tv_content.setVisibility(View.INVISIBLE);
                    lly_result.setVisibility(View.VISIBLE);
                    iv_result.setImageResource(R.mipmap.icon_sucseeful);
                    textv_result.setText("绑定成功");
                    textv_result.setTextColor(Color.parseColor("#47C264"));
                    // Starts the three-second countdown that closes the screen with the battery
                    // result.
                    countDown();
                    String name = selectNewDevice.getBleDeviceName();
                    if (!TextUtils.isEmpty(name)) {
                        SharedPreferencesUtil.getInstance().putString("bandName",name);
                    }
                    //绑定成功，需要去刷心率
                    Intent intent = new Intent("android.intent.action.BAND_CONNECTED_GET_HEARTRATE");
                    intent.putExtra("data", "sync");
                    // LocalBroadcastManager delivers only to receivers registered inside this
                    // app's process.
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);;
                }
            }
        });
    }

    private void connectDevice(final CRPScanDevice device) {
        // Works through the CRP SDK rather than BandServiceUtil. The views are reset to the
        // binding prompt first. If the device is unknown or already connected, no connection or
        // timeout is started.
        final String macAddress = device.getDevice().getAddress();
        cancelScan();
        mBleDevice = mBleClient.getBleDevice(macAddress);
        btnNotsure.setText("暂不绑定");
        lly_result.setVisibility(View.INVISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_content.setVisibility(View.VISIBLE);
        if (mBleDevice != null && !mBleDevice.isConnected()) {
            WaitDialog.show(mContext, "绑定中...");
            mBleConnection = mBleDevice.connect();
            connectCountDown();
            // 连接状态监听
            mBleConnection.setConnectionStateListener(new CRPBleConnectionStateListener() {
                @Override
                public void onConnectionStateChange(int newState) {
                    Log.d(TAG, "onConnectionStateChange: " + newState);
                    // The order of case labels does not matter in a Java switch. default handles
                    // every state other than the three listed, such as disconnecting, by closing
                    // the wait dialog.
                    switch (newState) {
                        //断开连接
                        case BluetoothProfile.STATE_DISCONNECTED:
                            isMonitorConnected = false;
                            // Acted on once per drop; the flag stays set until a connect clears
                            // it. Only during a user bind is the stored band cleared and the
                            // failure shown, with connectState 0 so the button retries.
                            if (!isMonitorDisConnect) {
                                isMonitorDisConnect = true;
                                WaitDialog.dismiss();
                                if (isClickBind){
                                    connectState = 0;
                                    SharedPreferencesUtil.getInstance().remove("bandAddress");
                                    SharedPreferencesUtil.getInstance().putBoolean("isConnectBand",false);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (btnNotsure != null){
                                                btnNotsure.setEnabled(true);
                                            }
                                            tv_title.setVisibility(View.INVISIBLE);
                                            tv_content.setText("请通过手机蓝牙重新连接设备");
                                            lly_result.setVisibility(View.VISIBLE);
                                            iv_result.setImageResource(R.mipmap.fail_icon);
                                            textv_result.setText("绑定失败");
                                            textv_result.setTextColor(Color.parseColor("#FF4848"));
                                            btnNotsure.setText("重新绑定");
                                        }
                                    });
                                }
                            }
                            break;
                        //其它状态
                        default:
                            WaitDialog.dismiss();
                            if (isClickBind){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btnNotsure.setEnabled(true);
                                    }
                                });
                            }
                            break;
                        //已连接
                        case BluetoothProfile.STATE_CONNECTED:
                            isMonitorDisConnect = false;
                            // A repeated connect callback returns at once, because only a drop
                            // resets the flag. During a user bind the band is stored, and time and
                            // display settings are sent on the UI thread. The link is then
                            // registered with the application, timed heart-rate measuring is
                            // turned on, and the battery is queried.
                            if (isMonitorConnected) {
                                return;
                            }
                            isMonitorConnected = true;
                            WaitDialog.dismiss();
                            if (isClickBind){
                                connectState = 1;
                                SharedPreferencesUtil.getInstance().putString("bandAddress",macAddress);
                                SharedPreferencesUtil.getInstance().putBoolean("isConnectBand",true);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBleConnection.syncTime();
                                        mBleConnection.sendTimeSystem((byte) 1);
                                        mBleConnection.sendWatchFaces((byte) 3);
                                        btnNotsure.setEnabled(true);
                                        tv_title.setVisibility(View.INVISIBLE);
                                        tv_content.setVisibility(View.INVISIBLE);
                                        lly_result.setVisibility(View.VISIBLE);
                                        iv_result.setImageResource(R.mipmap.icon_sucseeful);
                                        textv_result.setText("绑定成功");
                                        textv_result.setTextColor(Color.parseColor("#47C264"));
                                        countDown();
                                    }
                                });
                                String name = device.getDevice().getName();
                                if (!TextUtils.isEmpty(name)) {
                                    SharedPreferencesUtil.getInstance().putString("bandName",name);
                                }

                                BaseApplication application = (BaseApplication) getApplication();
                                application.setmBleConnection(mBleConnection);
                                application.setmBleDevice(mBleDevice);
                                mBleConnection.openTimingMeasureHeartRate(1);
                                SharedPreferencesUtil.getInstance().putInt("measureRate",1);

                                mBleConnection.queryDeviceBattery(new CRPDeviceBatteryCallback() {
                                    @Override
                                    public void onDeviceBattery(int i) {
                                        mPercent = i;
                                        SharedPreferencesUtil.getInstance().putInt("bandBattery",mPercent);
                                    }
                                });
                            }
                            break;
                        //正在连接
                        case BluetoothProfile.STATE_CONNECTING:
                            // While connecting, and only during a user bind, the text asks the
                            // user to confirm on the band itself.
                            if (isClickBind){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateTextView("点触手环确认绑定", "当手环震动时，点触手环上的按键绑定");
                                    }
                                });
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Sets the title and content lines.
     */
    void updateTextView(String title,String content){
        tv_title.setText(title);

        tv_content.setText(content);
    }

    private void countDown(){
        // Three seconds in one-second ticks. The label shows whole seconds left by integer
        // division, so 2,400 ms left shows as 2s. On finish it returns mPercent with RESULT_OK and
        // closes the screen.
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (btnNotsure != null){
                    btnNotsure.setText("查看设备(" + millisUntilFinished / 1000 + "s)");
                }
            }

            @Override
            public void onFinish() {
                if (btnNotsure != null){
                    btnNotsure.setText("查看设备");
                }
                Intent intent = new Intent(mContext, MyDeviceActivity.class);
                intent.putExtra("percent",mPercent);
                setResult(RESULT_OK,intent);
                finish();
            }
        }.start();
    }

    private void connectCountDown(){
        // Seven-second bind timeout with no work on each tick. If judgeConnect reports no
        // connection at the end, the stored band is cleared, connectState becomes 0 so the button
        // retries, and the failure views and an alert are shown; otherwise nothing changes.
        connectTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!BandServiceUtil.judgeConnect(SearchBandActivity.this)){
                    WaitDialog.dismiss();
                    connectState = 0;
                    SharedPreferencesUtil.getInstance().remove("bandAddress");
                    SharedPreferencesUtil.getInstance().putBoolean("isConnectBand",false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (btnNotsure != null){
                                btnNotsure.setEnabled(true);
                            }
                            // The alert's listener is empty, so its button only closes the dialog;
                            // a retry goes through btnNotsure.
                            showSingleAlert("提示", "连接超时，无法连接到手环，请稍后重试。", "重新绑定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            tv_title.setVisibility(View.INVISIBLE);
                            tv_content.setText("请通过手机蓝牙重新连接设备");
                            lly_result.setVisibility(View.VISIBLE);
                            iv_result.setImageResource(R.mipmap.fail_icon);
                            textv_result.setText("绑定失败");
                            textv_result.setTextColor(Color.parseColor("#FF4848"));
                            btnNotsure.setText("重新绑定");
                        }
                    });
                }
            }
        }.start();
    }
}
