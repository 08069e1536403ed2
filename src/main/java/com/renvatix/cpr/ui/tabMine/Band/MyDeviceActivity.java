/*
 * Shows the bound band's status as a list, or a bind panel when no band address is stored in
 * preferences. configViews wires the interval picker, the bind button and pull-to-refresh, then
 * calls checkBandConnection. That method either syncs the battery level or tries to reconnect
 * through BandServiceUtil, with a 7-second timeout from connectCountDown. Each state change
 * replaces the list adapter with a new BandInfoListAdapter built from mPercent, measureRate,
 * connectedAddress and a pending flag. Connection facts and settings are shared with other screens
 * through SharedPreferencesUtil keys and the static isNeedRefresh flag.
 */
package com.renvatix.cpr.ui.tabMine.Band;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.callback.CRPDeviceBatteryCallback;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.BaseApplication;
import com.renvatix.cpr.ui.adapter.BandInfoListAdapter;
import com.renvatix.cpr.ui.tabMine.Band.NewBand.BandServiceUtil;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.SingleOptionsPicker;
import com.renvatix.cpr.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手环
 */
public class MyDeviceActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "MyDeviceActivity";

    /**
     * Request code for SearchBandActivity. Its result carries a "percent" extra and triggers a new
     * connection check.
     */
    public static final int REQUEST_CODE = 200;

    /**
     * Request codes for the child settings screens. Their results only redraw the current list.
     */
    public static final int REQUEST_CODE_SET_SAFE_RATE = 100;
    public static final int REQUEST_CODE_TEMPERATURE = 400;
    public static final int REQUEST_CODE_SLEEP = 300;

    /**
     * Static, so another screen can set it through setNeedRefresh; onStart reads it, clears it and
     * redraws the list when the home has one.
     */
    public static boolean isNeedRefresh;

    @BindView(R.id.btn_bind)
    Button bindBtn;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rl_band)
    RelativeLayout rly_band;

    /**
     * The refresh layout and rly_band are toggled by checkBandConnection so that only one of them
     * is visible.
     */
    @BindView(R.id.list_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listv_band_info)
    ListView listView;

    /**
     * Blocks a second launch of the search screen before onStart resets it, for example on a quick
     * double tap.
     */
    boolean isClickBind = false;
    /**
     * Set to true when a sync starts and back to false when a battery result rebuilds the list.
     */
    boolean isRefresh = false;

    /**
     * The client, device and connection come from BaseApplication in initDatas and are set to null
     * in onDestroy. connectDevice replaces the device and the connection.
     */
    private CRPBleClient mBleClient;
    CRPBleConnection mBleConnection;
    private CRPBleDevice mBleDevice;
    private SingleOptionsPicker picker;

    /**
     * Replaced with a new instance on every state change rather than updated. The fourth
     * constructor argument is true while a check or sync is pending, and false once a result, a
     * timeout or a failure arrives.
     */
    BandInfoListAdapter infoListAdapter;

    //扫描超时的默认值
    private static final int SCAN_PERIOD = 2000;
    //已连接设备的mac地址
    private String connectedAddress;

    /**
     * Label for the heart-rate interval. It comes from the stored code 1, 2 or 3 and is passed to
     * each new adapter.
     */
    private String measureRate;
    /**
     * Seeded from the "bandBattery" preference, defaulting to 0, when the activity is built. Later
     * it is overwritten by battery callbacks and the search screen's result, and it is not written
     * back here.
     */
    private int mPercent = SharedPreferencesUtil.getInstance().getInt("bandBattery",0); //电量
    /**
     * Loaded from the "isConnectBand" preference in checkBandConnection.
     */
    private boolean isConnectBand;

    /**
     * connectTimer holds at most one running 7-second timeout. It is null whenever no timeout is
     * running.
     */
    private CountDownTimer connectTimer, syncTimer;

    //返回的scanResult集合
    private List<CRPScanDevice> scanResults = new ArrayList<>();

    public static void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_device;
    }

    @Override
    public void initToolBar() {
        // Falls back to a default title when no band name has been stored.
        String bandName = SharedPreferencesUtil.getInstance().getString("bandName","我的手环");
        tvTitle.setText(bandName);
    }

    @Override
    public void initDatas() {
        mBleClient = BaseApplication.getBleClient(mContext);
        mBleDevice = BaseApplication.getBleDevice(mContext);
        mBleConnection = BaseApplication.getBleConnection(mContext);

        // Stored codes map as 1→15, 2→30 and 3→60 minutes. With nothing stored the default 1 gives
        // the 15-minute label. Any other code leaves measureRate unchanged (null on first load).
        int measureRate_type = SharedPreferencesUtil.getInstance().getInt("measureRate",1);
        switch (measureRate_type)
        {
            case 1:
                measureRate = "15分钟";
                break;
            case 2:
                measureRate = "30分钟";
                break;
            case 3:
                measureRate = "60分钟";
                break;
            default:
                break;
        }
    }

    @Override
    public void configViews() {

        List list = new ArrayList();
        list.add("15分钟");
        list.add("30分钟");
        list.add("60分钟");

        // Picker index 0, 1 or 2 maps to stored code 1, 2 or 3 and to 15, 30 or 60 minutes. For
        // example, index 1 stores 2, shows the 30-minute label and sends 30. Any index above 1 is
        // treated as 60.
        picker = new SingleOptionsPicker<>(this, "15分钟", list, new SingleOptionsPicker.OnPickerOptionsClickListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View view) {

                // When the band is not connected, the stored interval and the label stay as they
                // were.
                if (BandServiceUtil.judgeConnect(MyDeviceActivity.this)) {
                    int rate;
                    if (option1 == 0) {
                        SharedPreferencesUtil.getInstance().putInt("measureRate", 1);
                        measureRate = "15分钟";
                        rate = 15;

                    } else if (option1 == 1) {
                        SharedPreferencesUtil.getInstance().putInt("measureRate", 2);
                        measureRate = "30分钟";
                        rate = 30;
                    } else {
                        SharedPreferencesUtil.getInstance().putInt("measureRate", 3);
                        measureRate = "60分钟";
                        rate = 60;
                    }
                    // The list is rebuilt before the interval is sent, so the new label shows
                    // right away.
                    infoListAdapter = new BandInfoListAdapter(MyDeviceActivity.this, MyDeviceActivity.this::onClick, MyDeviceActivity.this::onCheckedChanged, false, mPercent, measureRate, connectedAddress);
                    listView.setAdapter(infoListAdapter);
                    setBandMeasureRateInterval(rate);

                } else {
                    ToastUtils.showToast("手环未连接请稍后再试！");
                }

            }
        });

        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set only after the search screen actually starts. If Bluetooth is
                // off, only the toast appears and the user can tap again.
                if (!isClickBind) {
                    if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        ToastUtils.showLongToast("您的手机尚未开启蓝牙，请先开启蓝牙！");
                    } else {
                        Intent intent = new Intent(mContext, SearchBandActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                        isClickBind = true;
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // First shows a pending list. When connected, it syncs the battery under the
                // timeout; otherwise it reruns the full connection check.
                isRefresh = true;
                infoListAdapter = new BandInfoListAdapter(MyDeviceActivity.this, MyDeviceActivity.this::onClick, MyDeviceActivity.this::onCheckedChanged, true, mPercent, measureRate, connectedAddress);
                listView.setAdapter(infoListAdapter);

                if (BandServiceUtil.judgeConnect(MyDeviceActivity.this)) {
                    isRefresh = true;
                    connectCountDown();
                    syncNewBandData();
                } else {
                    checkBandConnection();
                }
            }
        });
        // First check, run once the views are wired.
        checkBandConnection();
    }

    /**
     * The presence of a stored band address decides the whole screen. It is called at setup, on
     * pull-to-refresh when disconnected, after the bind result and after unbinding.
     */
    void checkBandConnection()
    {
        connectedAddress = SharedPreferencesUtil.getInstance().getString("bandAddress");
        if(!TextUtils.isEmpty(connectedAddress))
        {
            rly_band.setVisibility(View.INVISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            infoListAdapter = new BandInfoListAdapter(this, this::onClick, this::onCheckedChanged, true, mPercent, measureRate, connectedAddress);
            listView.setAdapter(infoListAdapter);
            isConnectBand = SharedPreferencesUtil.getInstance().getBoolean("isConnectBand",false);
            // When connected, the timeout only matters if the sync never completes, because
            // onFinish alerts only while the band is still disconnected.
            if (BandServiceUtil.judgeConnect(MyDeviceActivity.this)) {
                connectCountDown();
                isRefresh = true;
                syncNewBandData();
            } else {
                infoListAdapter = new BandInfoListAdapter(this, this::onClick, this::onCheckedChanged, true, mPercent, measureRate, connectedAddress);
                listView.setAdapter(infoListAdapter);

                String bandName = SharedPreferencesUtil.getInstance().getString("bandName","");
                String bandAddress = SharedPreferencesUtil.getInstance().getString("bandAddress","");
                if (!TextUtils.isEmpty(bandName) && !TextUtils.isEmpty(bandAddress)) {
                    // A reconnect is tried only when both a stored name and a stored address are
                    // present; the timeout ends it if the band is not in reach.
                    connectCountDown();
                    // A callback state of 2 is handled as connected. The code then marks the band
                    // connected, sets the device time, enables quick view and the sedentary
                    // reminder with their preference flags, and syncs the battery.
                    BandServiceUtil.callRemoteConnect(bandName, bandAddress, new BandServiceUtil.OnDeviceConnectStateChangedListener() {
                        @Override
                        public void deviceConnectStateChanged(int state) {
                            if (state == 2) {

                                SharedPreferencesUtil.getInstance().putBoolean("isConnectBand", true);
                                BandServiceUtil.callSetDeviceTime();

                                SharedPreferencesUtil.getInstance().putBoolean("QuickViewEnable", true);
                                BandServiceUtil.callSetQuickView(true);

                                BandServiceUtil.callSedentaryReminder(true, new BandServiceUtil.OnSetSedentaryReminderListener() {
                                    @Override
                                    public void setSedentaryReminder(int sedentaryStatus) {
                                        SharedPreferencesUtil.getInstance().putBoolean("SedentaryReminderEnable", true);
                                    }
                                });

                                syncNewBandData();
                            }
                        }
                    });
                }
            }
        }
        else
        {
            // With no stored address, only the bind panel is shown.
            rly_band.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Connects through the CRP SDK directly, looking the device up by connectedAddress. The state
     * listener updates the stored flag and, on state 2, pushes settings and reads the battery.
     */
    private void connectDevice() {

        mBleDevice = mBleClient.getBleDevice(connectedAddress);
        // Both a missing device and an already connected one take the else branch. That branch
        // stops the refresh, shows the list without the pending flag and shows an alert.
        if (mBleDevice != null && !mBleDevice.isConnected()) {

            mBleConnection = mBleDevice.connect();

            connectCountDown();

            mBleConnection.setConnectionStateListener(new CRPBleConnectionStateListener() {
                @Override
                public void onConnectionStateChange(int state) {

                    Log.d(TAG, "onConnectionStateChange: " + state);

                    switch (state) {
                        case 0: // 已断开
                            SharedPreferencesUtil.getInstance().putBoolean("isConnectBand", false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            break;
                        case 1: // 连接中

                            break;
                        case 2: // 已连接

                            // Once connected, the code sends the time, the time-system byte and
                            // the watch-face byte. It then stores the flag and puts the device and
                            // connection on the application object before reading the battery on
                            // the UI thread.
                            mBleConnection.syncTime();

                            mBleConnection.sendTimeSystem((byte) 1);
                            mBleConnection.sendWatchFaces((byte) 3);

                            SharedPreferencesUtil.getInstance().putBoolean("isConnectBand", true);

                            BaseApplication mBaseApplication = (BaseApplication) getApplication();
                            mBaseApplication.setmBleConnection(mBleConnection);
                            mBaseApplication.setmBleDevice(mBleDevice);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    syncBandData();
                                }
                            });
                            break;
                        default:

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                            break;
                    }


                }
            });

        } else {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }

            infoListAdapter = new BandInfoListAdapter(this, this::onClick, this::onCheckedChanged, false, mPercent, measureRate, connectedAddress);
            if (listView != null) {
                listView.setAdapter(infoListAdapter);
            }

            showSingleAlert("提示", "未找到绑定的手环，请稍后再试！", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }

    /**
     * Reads the battery through BandServiceUtil. When disconnected it only ends the refresh
     * spinner. Otherwise the callback stores the percent and rebuilds the list on the UI thread
     * with the pending flag off.
     */
    void syncNewBandData() {
        if (!BandServiceUtil.judgeConnect(this)) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            return;
        }

        BandServiceUtil.getBatery(new BandServiceUtil.OnGetBateryListener() {
            @Override
            public void getBatery(int percent, int chargingstatus) {
                mPercent = percent;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = false;
                        infoListAdapter = new BandInfoListAdapter(MyDeviceActivity.this, MyDeviceActivity.this::onClick, MyDeviceActivity.this::onCheckedChanged, false, mPercent, measureRate, connectedAddress);

                        // listView and refreshLayout become null once unbind clears the bindings,
                        // so each one is checked before use.
                        if (listView != null) {
                            Log.e(TAG, "queryDeviceBattery: mPercent == " + mPercent);
                            listView.setAdapter(infoListAdapter);

                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        }
                    }
                });
            }
        });
    }

    //同步数据
    void syncBandData() {

        if (mBleConnection == null) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            return;
        }

        //获取电量百分比  如果需要更改UI，请切换到主线程
        mBleConnection.queryDeviceBattery(new CRPDeviceBatteryCallback() {
            @Override
            public void onDeviceBattery(int percent) {
                mPercent = percent;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = false;
                        infoListAdapter = new BandInfoListAdapter(MyDeviceActivity.this, MyDeviceActivity.this::onClick, MyDeviceActivity.this::onCheckedChanged, false, mPercent, measureRate, connectedAddress);

                        if (listView != null) {
                            Log.e(TAG, "queryDeviceBattery: mPercent == " + mPercent);
                            listView.setAdapter(infoListAdapter);

                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Resetting isClickBind re-enables the bind button after returning from the search screen. The
     * static flag is consumed only when a list exists to redraw.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isClickBind = false;
        if (isNeedRefresh && infoListAdapter != null) {
            isNeedRefresh = false;
            infoListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A missing "percent" extra gives 0. The title is reloaded because the search screen may
        // have stored a new band name.
        if (requestCode == REQUEST_CODE && data != null) {
            mPercent = data.getIntExtra("percent", 0);
            Log.e(TAG, "onActivityResult: mPercent == " + mPercent);
            tvTitle.setText(SharedPreferencesUtil.getInstance().getString("bandName","我的设备"));
            checkBandConnection();

        }
        // Settings screens store their own values, so only a redraw of the existing list is
        // needed.
        if (requestCode == REQUEST_CODE_SET_SAFE_RATE && data != null) {
            infoListAdapter.notifyDataSetChanged();

        }
        if (requestCode == REQUEST_CODE_TEMPERATURE && data != null) {
            infoListAdapter.notifyDataSetChanged();

        }
        if (requestCode == REQUEST_CODE_SLEEP && data != null) {
            infoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the buttons inside the list, because this method is passed to each adapter as its
     * click handler.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_heart_set://心率测量间隔
                picker.show();
                break;
            case R.id.btn_sleep://睡眠
                startActivityForResult(new Intent(mContext, SleepActivity.class), REQUEST_CODE_SLEEP);
                break;
            case R.id.btn_heart_safe://安全心率
                startActivityForResult(new Intent(mContext, SafeRateActivity.class), REQUEST_CODE_SET_SAFE_RATE);

                break;
            case R.id.btn_temperature://体温
                startActivityForResult(new Intent(mContext, TemperatureActivity.class), REQUEST_CODE_TEMPERATURE);
                break;
            case R.id.btn_find_band:

                // Asks the band to make itself known, only while connected.
                if (BandServiceUtil.judgeConnect(MyDeviceActivity.this)) {
                    BandServiceUtil.callFindDevice();
                } else {
                    ToastUtils.showToast("手环未连接请稍后再试！");
                }

                break;
            case R.id.btn_unbind:

                // The first listener (cancel) does nothing. The second disconnects, cancels the
                // timeout so its alert cannot appear later, and removes the stored keys.
                // checkBandConnection then finds no address and shows the bind panel. Because
                // "measureRate" is removed, the next load falls back to code 1, the 15-minute
                // label.
                showDoubleAlert("提示", "是否确定取消绑定该设备？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BandServiceUtil.callRemoteDisconnect();
                        if (connectTimer != null) {
                            connectTimer.cancel();
                            connectTimer = null;
                        }
                        SharedPreferencesUtil.getInstance().remove("bandAddress");
                        SharedPreferencesUtil.getInstance().remove("isConnectBand");
                        SharedPreferencesUtil.getInstance().remove("bandName");
                        SharedPreferencesUtil.getInstance().remove("measureRate");
                        checkBandConnection();
                    }
                });

                break;
            default:
                break;

        }
    }

    /**
     * Runs for 7000 ms with unused 1000 ms ticks, and a call while a timer exists returns at once
     * so timeouts never stack. onFinish clears the field in every case, so a later call can start
     * a new timer.
     */
    private void connectCountDown() {

        if (connectTimer != null) {
            return;
        }

        connectTimer = new CountDownTimer(1000 * 7, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (!BandServiceUtil.judgeConnect(MyDeviceActivity.this)) {
                    infoListAdapter = new BandInfoListAdapter(MyDeviceActivity.this, MyDeviceActivity.this::onClick, MyDeviceActivity.this::onCheckedChanged, false, mPercent, measureRate, connectedAddress);
                    if (listView != null) {
                        listView.setAdapter(infoListAdapter);
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }

                    showSingleAlert("提示", "连接超时，无法连接到手环，请稍后重试。", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
                connectTimer = null;
            }
        };

        connectTimer.start();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so its onFinish cannot show an alert after the screen is gone.
        super.onDestroy();
        mBleClient = null;
        mBleDevice = null;
        mBleConnection = null;

        if (connectTimer != null) {
            connectTimer.cancel();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Every switch in the list is routed here through the adapter.
        setBand(compoundButton, isChecked);
    }

    /**
     * The quick-view switch is matched by id, and any other switch is treated as the sedentary
     * reminder. When disconnected, the switch is turned back off after the toast.
     */
    private void setBand(CompoundButton compoundButton, boolean isChecked) {

        if (BandServiceUtil.judgeConnect(MyDeviceActivity.this)) {
            if (compoundButton.getId() == R.id.switch_quick_view) {
                BandServiceUtil.callSetQuickView(isChecked);
                SharedPreferencesUtil.getInstance().putBoolean("QuickViewEnable", isChecked);
            } else {
                BandServiceUtil.callSedentaryReminder(isChecked, new BandServiceUtil.OnSetSedentaryReminderListener() {
                    @Override
                    public void setSedentaryReminder(int sedentaryStatus) {
                        // The preference is written only when the band's callback arrives, using
                        // the captured isChecked.
                        SharedPreferencesUtil.getInstance().putBoolean("SedentaryReminderEnable", isChecked);
                    }
                });
            }
        } else {

            ToastUtils.showToast("手环未连接请稍后再试！");
            compoundButton.setChecked(false);

        }
    }

    /**
     * Always passes true with the minutes chosen in the picker: 15, 30 or 60.
     */
    private void setBandMeasureRateInterval(int minutes)
    {
        BandServiceUtil.callMeasureRateInterval(true,minutes);
    }
}
