/*
 * Drives the SOS tab: a hold-to-call help button, a top strip that opens incoming help requests,
 * links to sign-up, a metronome and an AED map search, and a panel of band health figures. onStart
 * resets the calling and helping flags kept in SharedPreferences against the server. Pushed JSON
 * broadcasts then fill callHelpMsgMap through handleMessage, and onClick reads both.
 * startGetCurHeartRate requests readings from the band service, guarded by the isMeasureRate flag,
 * and rearms a ten-minute countdown that calls it again. Readings are saved and checked for
 * alarms, and on completion they are reduced to the day's max, min and average and uploaded.
 */
package com.renvatix.cpr.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener;
import com.crrepa.ble.conn.listener.CRPStepChangeListener;
import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.kongzue.dialog.listener.OnMenuItemClickListener;
import com.kongzue.dialog.v2.BottomMenu;
import com.kongzue.dialog.v2.DialogSettings;
import com.lxd.percent.PercentRelativeLayout;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseApplication;
import com.renvatix.cpr.base.BaseFragment;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.login.LoginActivity;
import com.renvatix.cpr.ui.model.CallUserInfoModel;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.ui.tabCommunity.SignUpActivity;
import com.renvatix.cpr.ui.tabMine.Band.NewBand.BandServiceUtil;
import com.renvatix.cpr.ui.tabSos.BeatActivity;
import com.renvatix.cpr.ui.tabSos.HelpListActivity;
import com.renvatix.cpr.ui.tabSos.SosActivity;
import com.renvatix.cpr.utils.CallBackUtil;
import com.renvatix.cpr.utils.CircularProgressView;
import com.renvatix.cpr.utils.NotificationUtil;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with the application's CallBackUtil in initDatas as an IFun listener. Touches on the
 * help button and clicks on the tip strip and the three shortcut layouts all come back to this
 * instance.
 */
public class SOSFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, CallBackUtil.IFun {
    @BindView(R.id.bg_image_view)
    ImageView top_bg_image_view;

    @BindView(R.id.sos_top_tip_layout)
    RelativeLayout top_tip_layout;

    @BindView(R.id.sos_top_tip_text_view)
    TextView top_tip_text_view;

    @BindView(R.id.help_button)
    ImageButton help_button;

    /**
     * Shows sos_progress, a value from 0 to 100 that the loop in timerToChangeProgress drives
     * while the help button is held.
     */
    @BindView(R.id.circle_progress_view)
    CircularProgressView progressView;

    @BindView(R.id.sign_up_layout)
    PercentRelativeLayout sign_up_layout;

    @BindView(R.id.metronome_layout)
    PercentRelativeLayout metronome_layout;

    @BindView(R.id.aed_layout)
    PercentRelativeLayout aed_layout;

    /**
     * Created and registered in doRegisterReceiver. It turns each pushed broadcast into a call to
     * handleMessage.
     */
    private MessageReceiver messageReceiver;
    /**
     * The two local receivers are registered in initDatas. Each one restarts band measuring when
     * its intent carries the data value "sync".
     */
    private BroadcastReceiver bandConnectedReceiver;
    private BroadcastReceiver bandHeartRateReceiver;
    private static String TAG = "SOSFragment";
    /**
     * Extra put on intents to SosActivity and HelpListActivity. This class puts 1 after a
     * confirmed hold, when isCalling is set, and for the request list. It puts 2 when opening a
     * single request to answer.
     */
    public static final String SOS_STYLE = "SOSStyle";
    /**
     * Carries callHelpMsgMap to HelpListActivity when more than one request is pending.
     */
    public static final String CALLER_INFO = "CallerInfo";
    public static final String HELPER_INFO = "HelperInfo";
    /**
     * The image height is this fraction of the screen width, so on a 1080 px wide screen the image
     * gets 432 px.
     */
    private double bgScale = 0.4; //原图片的宽高比
    /**
     * The theme's action bar size in pixels, applied as the height of the top tip strip.
     */
    private float actionBarHeight;
    private UserInfoModel userInfoModel;
    /**
     * Fill level of the help button, kept between 0 and 100 by timerToChangeProgress.
     */
    private double sos_progress = 0;
    private boolean isPressing;
    /**
     * Sets the fill rate. Each 10 ms tick adds 200 / (3 / 0.01), about 0.667, so holding from 0
     * reaches 100 after 150 ticks, about 1.5 s at the nominal delay.
     */
    private int durationTime = 3;
    private AlertDialog.Builder builder;
    /**
     * The progress loop's runnable, replaced on each press by timerToChangeProgress.
     */
    private Runnable mRunnable;
    /**
     * playMusic creates a new player on each press, and onTouch stops and releases it when the
     * touch ends.
     */
    private MediaPlayer mPlayer;
    private String tipString = Constants.callingHelp;
    /**
     * Filled by requestLastHelp from the server. goToSosView passes it on only while its
     * isWait_help is true.
     */
    private CallUserInfoModel mCallUserInfoModel; //人发起的求救信息
    /**
     * Keys are sender ids as decimal strings, and values are the data maps of their requests.
     * handleMessage keeps one entry per sender, and the tip strip uses the map's size to choose
     * between one SOS screen and a list.
     */
    private Map callHelpMsgMap; //如果人发起的求救信息超过1个，需要显示所有人的信息
    /**
     * Refreshed from the isHelping preference in onClick. handleMessage reads its own local of the
     * same name from preferences instead.
     */
    private boolean isHelping; //救人还是等待救援 true表示操作施救 false为等待救援
    /**
     * Refreshed from the isCallHelping preference in onClick and read by goToSosView to choose
     * style 1.
     */
    private boolean isCalling = false; //是否在叫人施救
    /**
     * The sender whose request the single SOS screen opens. It is set to the newest sender and
     * moved to a remaining one when that sender cancels. It becomes null once no request is left.
     */
    private String mCallUserId;

    private static final int SCAN_PERIOD = 2 * 1000; //扫描2s

    private CRPBleClient mBleClient;
    private CRPBleDevice mBleDevice;
    CRPBleConnection mBleConnection;
    private List<CRPScanDevice> scanResults = new ArrayList<>();

    /**
     * The latest reading from either heart-rate path. calculateHeartRate widens the max and min
     * with it unless it is 0.
     */
    private int currentRate =  0;
    /**
     * The last readings as strings, trimmed to ten entries, used to spot ten equal readings in a
     * row.
     */
    private List rateList = new ArrayList();
    /**
     * Today's readings as Doubles, saved under heartrate_list and reduced by calculateHeartRate.
     * startGetCurHeartRate starts it empty when the stored rate date is not today.
     */
    private List allDayHeartrateList = new ArrayList();

    @BindView(R.id.latest_heart_rate_text_view)
    TextView latest_rate_text_view;

    @BindView(R.id.step_text_view)
    TextView step_text_view;

    @BindView(R.id.length_text_view)
    TextView length_text_view;

    @BindView(R.id.consume_text_view)
    TextView consume_text_view;

    @BindView(R.id.max_heart_rate_text_view)
    TextView max_rate_text_view;

    @BindView(R.id.min_heart_rate_text_view)
    TextView min_rate_text_view;

    @BindView(R.id.middle_heart_rate_text_view)
    TextView middle_rate_text_view;

    @BindView(R.id.latest_time_text_view)
    TextView latest_time_text_view;

    @BindView(R.id.sos_center_layout)
    LinearLayout center_layout;

    /**
     * onViewCreated makes its top margin negative so the panel sits over the header image.
     */
    @BindView(R.id.heart_rate_layout)
    LinearLayout heart_rate_layout;

    private CountDownTimer measureTwoTimer;
    /**
     * Holds whichever countdown is pending, either the ten-minute cycle or the one-minute one.
     * measureHeartRatePerTime cancels the pending one before it replaces it.
     */
    private CountDownTimer measureTimer;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sos;
    }

    /**
     * Applies one pushed message to callHelpMsgMap and mCallUserId. Numbers arrive as Double
     * because MessageReceiver parses with Gson into a Map of Object. Type 100101 adds or replaces
     * the sender's request, and type 100102 removes a cancelled one. The calling and helping
     * states are read from preferences, not from the fields.
     */
    public void handleMessage(Map message) {
        // Messages without a numeric "type", and empty ones, are ignored.
        if (message == null || !(message.get("type") instanceof Double)) {
            return;
        }
        Double type = (Double) message.get("type");
        boolean isHelping = SharedPreferencesUtil.getInstance().getBoolean("isHelping");
        boolean isCalling = SharedPreferencesUtil.getInstance().getBoolean("isCallHelping");
        // A Double compared with an int literal unboxes and compares numerically, so 100101.0
        // matches.
        if (type == 100101) {
            if (isCalling || isHelping) {
                return; //正在呼救或施救时，不处理新的求救信息
            }
            // The data map must carry push_user_id. intValue drops the fraction, so 42.0 becomes
            // the key "42", the same form the cancel branch builds.
            Map data = (Map) message.get("data");
            Double push_user_id = (Double) data.get("push_user_id");
            int user_id = push_user_id.intValue();
            // userInfoModel is set in initDatas only when a saved user loads; without it the
            // message is taken as another user's.
            if (userInfoModel != null && userInfoModel.getId() == push_user_id) {
                return; //收到自己发的信息不做处理
            }
            // Marks that a request is waiting and keeps the whole raw message in preferences.
            SharedPreferencesUtil.getInstance().putBoolean("isReceiveHelping", true);
            SharedPreferencesUtil.getInstance().putHashMapData("callHelpMsg", message);
            String key = String.valueOf(user_id);
            mCallUserId = key;
            // A repeat request from the same sender replaces its earlier entry, so the map never
            // holds two requests from one sender.
            if (callHelpMsgMap.keySet().contains(key)) {
                callHelpMsgMap.remove(key);
            }
            callHelpMsgMap.put(key, data);
        } else if (type == 100102) {
            Map data = (Map) message.get("data");
            Double push_user_id = (Double) data.get("push_user_id"); //取消方ID
            int user_id = push_user_id.intValue();
            // While this user is calling for help, cancellations leave the map untouched.
            if (isCalling) {
                 //正在呼救，忽略该消息
            } else {
                String key = String.valueOf(user_id);
                // While helping, only the person being helped, saved under callUserId, is dropped.
                // Requests from others stay, and mCallUserId is left as it is.
                if (isHelping) {
                    //如果取消方刚好是自己在救的人
                    if (key.equals(SharedPreferencesUtil.getInstance().getString("callUserId"))) {
                        callHelpMsgMap.remove(key);
                    }
                } else {
                    //非发起方，非救人方,需要从发起方信息字典中删除
                    if (callHelpMsgMap.keySet().contains(key)) {
                        callHelpMsgMap.remove(key);
                    }

                    int receiveCount = callHelpMsgMap.keySet().size();
                    // With no request left there is nothing to answer; otherwise mCallUserId
                    // moves off a cancelled sender to one still waiting.
                    if (receiveCount == 0) {
                        SharedPreferencesUtil.getInstance().putBoolean("isReceiveHelping", false);
                        mCallUserId = null;
                    } else if (key.equals(mCallUserId)) {
                        // HashMap order is not arrival order, so the replacement is any remaining
                        // sender, not necessarily the oldest.
                        mCallUserId = (String) callHelpMsgMap.keySet().iterator().next();
                    }
                }
            }
        }
    }

    /**
     * This IFun callback and the two overrides below take no action in this fragment.
     */
    @Override
    public void updateCallUserInfoModel(CallUserInfoModel model) {

    }

    @Override
    public void cancelHelp() {

    }

    @Override
    public void attachView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Sizes the header from the screen: the tip strip gets the action bar height and the image
     * gets 0.4 × width. It then registers the push receiver and starts a first heart-rate
     * measurement.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Point size = new Point();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getSize(size);
        display.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        int width = size.x;
        int[] attribute = new int[] { android.R.attr.actionBarSize };
        TypedArray a = getActivity().obtainStyledAttributes(attribute);
        actionBarHeight = a.getDimension(0, 0);
        RelativeLayout.LayoutParams topTipLayoutParams = (RelativeLayout.LayoutParams) top_tip_layout.getLayoutParams();
        topTipLayoutParams.height = (int)actionBarHeight;
        top_tip_layout.setLayoutParams(topTipLayoutParams);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) top_bg_image_view.getLayoutParams();
        layoutParams.height = (int)(bgScale * size.x);
        top_bg_image_view.setLayoutParams(layoutParams); //根据手机屏幕宽度去匹配图片高度

        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) heart_rate_layout.getLayoutParams();
        // Margins are raw pixels. With a 1080 px width the margin is 20 − 432 = −412, which pulls
        // the panel up over all but the bottom 20 px of the image.
        int totalTopMargin = 20 - (int)(bgScale * size.x);
        contentLayoutParams.topMargin = totalTopMargin;
        heart_rate_layout.setLayoutParams(contentLayoutParams);

        doRegisterReceiver();

        // The first measurement also starts the ten-minute cycle through measureHeartRatePerTime.
        startGetCurHeartRate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending countdown from starting another measurement after the
        // fragment is gone.
        if (measureTimer != null) {
            measureTimer.cancel();
        }
        if (measureTwoTimer != null) {
            measureTwoTimer.cancel();
        }
        // This unregisters the receiver registered in onViewCreated, and the band receivers
        // registered in initDatas.
        getActivity().unregisterReceiver(messageReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bandConnectedReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bandHeartRateReceiver);
    }

    @Override
    public void initDatas() {
        // callHelpMsgMap is built here, so handleMessage depends on this having run before any
        // push arrives.
        callHelpMsgMap = new HashMap();
        ((BaseApplication) getActivity().getApplication()).getCallBackUtil().addListener(this);

        if (UserManageUtil.getInstance().loadUserInfo()) {
            userInfoModel = UserManageUtil.getInstance().curUserInfo;
        }
        //设置自定义模式
        DialogSettings.use_blur = true;
        // These are static fields on the dialog library's settings class, so the change holds for
        // the whole process, not only for this fragment.
        DialogSettings.style = 0;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;

        top_tip_layout.setOnClickListener(this);
        sign_up_layout.setOnClickListener(this);
        metronome_layout.setOnClickListener(this);
        aed_layout.setOnClickListener(this);

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        // A sync here does a full refresh. It reloads band data, then clears isMeasureRate so that
        // startGetCurHeartRate does not skip the new run.
        filter.addAction("android.intent.action.BAND_CONNECTED");
        broadcastManager.registerReceiver(bandConnectedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg = intent.getStringExtra("data");
                if ("sync".equals(msg)) {
                    syncBandData(); //获取手环已上传数据
                    SharedPreferencesUtil.getInstance().putBoolean("isMeasureRate", false);
                    startGetCurHeartRate();
                }
            }
        }, filter);

        IntentFilter filterCurData = new IntentFilter();
        // This action only restarts measuring and does not reload stored sport data.
        filterCurData.addAction("android.intent.action.BAND_CONNECTED_GET_HEARTRATE");
        broadcastManager.registerReceiver(bandHeartRateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg = intent.getStringExtra("data");
                if ("sync".equals(msg)) {
                    SharedPreferencesUtil.getInstance().putBoolean("isMeasureRate", false);
                    startGetCurHeartRate();
                }
            }
        }, filterCurData);
    }

    /**
     * Runs each time the fragment starts. Unfinished calls and helps are first reconciled with the
     * server, then the band panel is refreshed.
     */
    @Override
    public void onStart() {
        super.onStart();
        requestLastCallHelp();
        syncBandData();
    }

    /**
     * Fills the panel from today's saved values, asks a connected band for live sport figures, and
     * writes the time line, for example "在14时05分心率为". Every place in this class that stores or
     * compares a day uses the same YYYYMMdd pattern, so the strings match each other.
     */
    private void syncBandData() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH时mm分");
        SimpleDateFormat spfTemp = new SimpleDateFormat("YYYYMMdd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String todayString = spfTemp.format(curDate);
        String curTimeString = dateFormat.format(curDate);
        // Returns the saved rate time when the saved rate date is today, and otherwise the current
        // time.
        curTimeString = loadLocalData(todayString, curTimeString);//获取现在存在本地的数据
        syncNewBandData();
        String lastRateDate = SharedPreferencesUtil.getInstance().getString("lastRateDate");
        if (!TextUtils.isEmpty(lastRateDate)) {
            if (lastRateDate.equals(todayString)) {
                curTimeString = SharedPreferencesUtil.getInstance().getString("lastRateTime");
                int lastRate = SharedPreferencesUtil.getInstance().getInt("lastRate", 0);
                latest_rate_text_view.setText(String.format("   %d   ", lastRate));
            }
        }
        latest_time_text_view.setText("在" + curTimeString + "心率为");
    }

    /**
     * Does nothing unless the band service reports a connection. The callback may come off the
     * main thread, so the views are updated through runOnUiThread.
     */
    private void syncNewBandData() {
        if (BandServiceUtil.callRemoteIsConnected()) {
            BandServiceUtil.callRemoteGetCurSportData(new BandServiceUtil.OnGetCurSportDataListener() {
                @Override
                public void getCurSportData(int state, int step, int distance, int cal) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SimpleDateFormat spfTemp = new SimpleDateFormat("YYYYMMdd");
                            Date date = new Date(System.currentTimeMillis());//获取当前时间
                            String todayString = spfTemp.format(date);
                            SharedPreferencesUtil.getInstance().putString("lastStepDate",todayString);

                            // A zero value leaves the shown and saved figure unchanged, so a
                            // reading of 0 does not wipe today's count.
                            if (step > 0) {
                                step_text_view.setText(String.valueOf(step));
                                SharedPreferencesUtil.getInstance().putInt("lastStep", step);
                            }
                            if (distance > 0) {
                                // Distance is shown divided by 1000, so 2500 appears as 2.5.
                                length_text_view.setText(String.valueOf(distance / 1000.0));
                                SharedPreferencesUtil.getInstance().putInt("lastDistance", distance);
                            }
                            if (cal > 0) {
                                consume_text_view.setText(String.valueOf(cal));
                                SharedPreferencesUtil.getInstance().putInt("lastCalories", cal);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * When lastRateDate equals todayString, restores the panel from preferences and returns the
     * saved rate time. Otherwise the views keep their values and curTimeString comes back. A null
     * todayString returns curTimeString, or an empty string if that is also null.
     */
    private String loadLocalData(String todayString, String curTimeString) {
        String returnString = "";
        if (todayString == null) {
            if (curTimeString != null) {
                returnString = curTimeString;
            }
        } else {
            String lastRateDate = SharedPreferencesUtil.getInstance().getString("lastRateDate");
            String lastStepDate = SharedPreferencesUtil.getInstance().getString("lastStepDate");
            if (!TextUtils.isEmpty(lastRateDate)) {
                if (lastRateDate.equals(todayString)) {
                    curTimeString = SharedPreferencesUtil.getInstance().getString("lastRateTime");
                    int lastRate = SharedPreferencesUtil.getInstance().getInt("lastRate", 0);
                    latest_rate_text_view.setText(String.format("   %d   ", lastRate));

                    int lastMaxRate = SharedPreferencesUtil.getInstance().getInt("maxRate", 0);
                    int lastMinRate = SharedPreferencesUtil.getInstance().getInt("minRate", 0);
                    int lastMiddleRate = SharedPreferencesUtil.getInstance().getInt("middleRate", 0);
                    max_rate_text_view.setText(String.valueOf(lastMaxRate));
                    min_rate_text_view.setText(String.valueOf(lastMinRate));
                    middle_rate_text_view.setText(String.valueOf(lastMiddleRate));

                    // Step, distance and calories are restored only under the rate-date check,
                    // with 0 for any missing key.
                    int lastStep = SharedPreferencesUtil.getInstance().getInt("lastStep", 0);
                    step_text_view.setText(String.valueOf(lastStep));

                    // Stored as an int and widened to double so that the division keeps its
                    // decimals.
                    double lastDistance = SharedPreferencesUtil.getInstance().getInt("lastDistance", 0);
                    length_text_view.setText(String.valueOf(lastDistance / 1000.0));

                    int lastConsume = SharedPreferencesUtil.getInstance().getInt("lastCalories", 0);
                    consume_text_view.setText(String.valueOf(lastConsume));
                }
            }
            returnString = curTimeString;
        }
        return returnString;
    }

    @Override
    public void configViews() {
        // Arms the hold-to-call button. The call below starts the ten-minute measuring countdown.
        help_button.setOnTouchListener(this);

        measureHeartRatePerTime();

    }

    public void gotoSignUp() {
        startActivity(new Intent(getActivity(), SignUpActivity.class));
    }

    /**
     * Collects the names of all packages the system lets this app see and checks whether the given
     * one is among them.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * Offers only the map apps found installed, and each opens its own AED keyword search through
     * its URI scheme. The menu labels are also the dispatch keys in onClick, so each label must be
     * spelled the same in both places.
     */
    public void gotoAED() {
        List<String> mapList = new ArrayList<>();
        if (isAvilible(getActivity(), "com.tencent.map")) {
            mapList.add("腾讯地图");
        }
        if (isAvilible(getActivity(), "com.baidu.BaiduMap")) {
            mapList.add("百度地图");
        }
        if (isAvilible(getActivity(), "com.autonavi.minimap")) {
            mapList.add("高德地图");
        }
        BottomMenu.build((AppCompatActivity) getActivity(), mapList,
                new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        if (text.equals("腾讯地图")) {
                            Intent intent = new Intent();
                            Uri uri = Uri.parse("qqmap://map/search?keyword=AED");
                            intent.setData(uri);
                            intent.setAction(Intent.ACTION_VIEW);

                            getActivity().startActivity(intent);
                        } else if (text.equals("百度地图")) {
                            Intent intent = new Intent();
                            Uri uri = Uri.parse("baidumap://map/place/search?query=AED");
                            intent.setData(uri);
                            intent.setAction(Intent.ACTION_VIEW);

                            getActivity().startActivity(intent);
                        } else if (text.equals("高德地图")) {
                            Intent intent = new Intent();
                            Uri uri = Uri.parse("amapuri://poi?sourceApplication=小心怦怦&keywords=AED&dev=0");
                            intent.setData(uri);
                            intent.setAction(Intent.ACTION_VIEW);

                            getActivity().startActivity(intent);
                        }
                    }
                }, true, "取消").showDialog();
    }

    /**
     * onClick must refresh isCalling first. Style 1 opens the user's own call. Otherwise style 2
     * carries the selected sender id and, while it is still waiting, the server's help record.
     */
    public void goToSosView() {
        Intent intent = new Intent(getActivity(), SosActivity.class);
        if (isCalling) {
            intent.putExtra(SOS_STYLE, 1);
        } else {
            intent.putExtra(SOS_STYLE, 2);
            if (mCallUserId != null && !mCallUserId.isEmpty()) {
                intent.putExtra("callUserId", mCallUserId);
            }
            if (mCallUserInfoModel != null && mCallUserInfoModel.isWait_help()) {
                intent.putExtra("callUser", mCallUserInfoModel);
            }
        }
        startActivity(intent);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The tip strip does nothing unless this user is calling, receiving or helping. With more
        // than one pending request it opens the list with the whole map, and otherwise the single
        // SOS screen.
        switch (v.getId()) {
            case R.id.sos_top_tip_layout:{
                isCalling = SharedPreferencesUtil.getInstance().getBoolean("isCallHelping", false);
                boolean isReceiving = SharedPreferencesUtil.getInstance().getBoolean("isReceiveHelping", false);
                isHelping = SharedPreferencesUtil.getInstance().getBoolean("isHelping", false);

                if (!(isCalling) && !isReceiving && !isHelping) {
                } else {
                    //判断是不是需要多个施救者
                    if (callHelpMsgMap.keySet().size() > 1) {
                        //非发起方，非救人方,展示多个求助信息
                        Intent intent = new Intent(getActivity(), HelpListActivity.class);
                        intent.putExtra(SOS_STYLE, 1);
                        // HashMap is Serializable, so the map can go into an intent extra as it
                        // is.
                        intent.putExtra(CALLER_INFO, (Serializable) callHelpMsgMap);
                        startActivity(intent);
                    } else {
                        goToSosView();
                    }
                }
            }
                break;
            case R.id.sign_up_layout:{
                gotoSignUp();
            }
                break;
            case R.id.metronome_layout:
                startActivity(new Intent(getActivity(), BeatActivity.class));
                break;
            case R.id.aed_layout:
                gotoAED();
                break;
        }
    }

    /**
     * A press starts the looping alarm sound and the progress loop. Release, cancel or an outside
     * touch clear isPressing, which makes the loop drain, and they stop and release the player.
     * Returning false leaves the event to the view's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.help_button) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    isPressing = false;
                    if (mPlayer != null) {
                        mPlayer.stop();
                        mPlayer.release();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    Log.i(TAG, "onTouch: ACTION_DOWN");
                    isPressing = true;
                    playMusic();
                    this.timerToChangeProgress();
                    break;
                case MotionEvent.ACTION_UP:
                    isPressing = false;
                    Log.i(TAG, "onTouch: ACTION_UP");
                    if (mPlayer != null) {
                        mPlayer.stop();
                        mPlayer.release();
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Posts a runnable to the main thread every 10 ms. While the button is pressed each step adds
     * about 0.667. Once it is released each step subtracts 10, so a full ring empties in 10 ticks
     * and a ring at 50 in 5. The loop ends at 0 or at 100.
     */
    public void timerToChangeProgress() {
        final Handler mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (isPressing) {
                    sos_progress += (200 / (durationTime / 0.01)) * 1;
                    // At 100 the sound stops and a confirm dialog opens. Both buttons reset the
                    // ring to 0, but only the confirm button opens SosActivity as a caller.
                    if (sos_progress >= 100) {
                        sos_progress = 100;
                        mHandler.removeCallbacks(mRunnable);
                        if (mPlayer != null) {
                            mPlayer.stop();
                        }
                        showDoubleAlert("提示","是否确认呼救？","取消", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sos_progress = 0;
                                progressView.setProgress((float) sos_progress);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sos_progress = 0;
                                progressView.setProgress((float) sos_progress);
                                Intent intent = new Intent(getActivity(), SosActivity.class);
                                intent.putExtra(SOS_STYLE, 1);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    // Release drains the ring rather than resetting it, so a quick second press
                    // resumes from the current level.
                    sos_progress -= 10;
                    if (sos_progress <= 0) {
                        sos_progress = 0;
                    }
                }
                progressView.setProgress((float) sos_progress);
                // Not reposting at either limit is what ends the loop.
                if (sos_progress <= 0 || sos_progress >= 100) {
                    mHandler.removeCallbacks(mRunnable);
                } else {
                    mHandler.postDelayed(this, 10);
                }
            }
        };
        // A zero delay runs the first step on the next pass of the main looper.
        mHandler.postDelayed(mRunnable, 0);
    }

    /**
     * Plays the bundled sos.mp3 from assets on a loop. The offset and length from the asset
     * descriptor are passed because the asset lives inside the package file, and prepare runs
     * synchronously. On IOException the player is left created but not started.
     */
    public void playMusic() {
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(true);
        AssetManager assetManager = this.getResources().getAssets();
        try {
            AssetFileDescriptor assetFileDescriptor = assetManager
                    .openFd("sos.mp3");
            mPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mPlayer.prepare();

            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears isCallHelping first, then asks the server for this user's latest call. A call still
     * waiting is cancelled on the server. In every other outcome the cached helper data is dropped
     * and requestLastHelp runs next, so the helping check is skipped only on the cancel path.
     */
    public void requestLastCallHelp() {
        SharedPreferencesUtil.getInstance().putBoolean("isCallHelping", false);
        HttpRequest.getZljNetService().getLastCallHelp(new DataCallBack<String>(String.class, getActivity()) {
            @Override
            public void onHttpSuccess(String s) {

                JSONObject jsonObject = JSON.parseObject(s);
                String result = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                if (result.equals(Constants.resultCodeSuccess)) {
                    CallUserInfoModel callUser = jsonObject.getObject("data", CallUserInfoModel.class);
                    int distance = callUser.getDistance();
                    // A distance of 0 or less is stored as 1000.
                    SharedPreferencesUtil.getInstance().putInt("sendDistance", distance > 0 ? distance : 1000);

                    if (callUser.isWait_help()) { //有未完成的呼叫
                        // The cancel uses the area range saved when the call was made. Success
                        // clears that range and the helper data.
                        String areaRange = SharedPreferencesUtil.getInstance().getString("callUserAreaRange");
                        HttpRequest.getZljNetService().cancelCallHelp(areaRange, new DataCallBack<String>(String.class, getActivity()) {
                            @Override
                            public void onHttpSuccess(String str) {
                                JSONObject jsonObject = JSON.parseObject(str);
                                String result = jsonObject.getString("result");
                                String message = jsonObject.getString("message");
                                if (result.equals(Constants.resultCodeSuccess)) {
                                    SharedPreferencesUtil.getInstance().remove("helperDic");
                                    SharedPreferencesUtil.getInstance().remove("callUserAreaRange");
                                    SharedPreferencesUtil.getInstance().putBoolean("isCallHelping", false);
                                } else {
                                    ToastUtils.showToast(message);
                                }
                            }

                            @Override
                            public void onHttpFail(NetError netError) {
                                ToastUtils.showToast(Constants.networkErrorMsg);
                                Log.e("取消求救失败Error", netError.getMessage());
                            }
                        });
                    } else {
                        SharedPreferencesUtil.getInstance().remove("helperDic");
                        SharedPreferencesUtil.getInstance().remove("callUserAreaRange");
                        requestLastHelp();
                    }

                } else {
                    ToastUtils.showToast(message);
                    SharedPreferencesUtil.getInstance().remove("helperDic");
                    requestLastHelp();
                }
            }

            @Override
            public void onHttpFail(NetError netError) {
                ToastUtils.showToast(Constants.networkErrorMsg);
                Log.e("查询未完成的求救Error", netError.getMessage());
                SharedPreferencesUtil.getInstance().remove("helperDic");
                requestLastHelp();
            }
        });
    }

    /**
     * Clears isHelping, then fetches the latest help this user gave. If that help is still waiting
     * it is cancelled, and on success all three state flags and the stored request are cleared. A
     * result of "401" logs the user out and opens the login screen.
     */
    public void requestLastHelp() {
        SharedPreferencesUtil.getInstance().putBoolean("isHelping", false);
        HttpRequest.getZljNetService().getLastHelp(new DataCallBack<String>(String.class, getActivity()) {
            @Override
            public void onHttpSuccess(String s) {

                JSONObject jsonObject = JSON.parseObject(s);
                String result = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                if (result.equals(Constants.resultCodeSuccess)) {
                    // Kept even when the help is not waiting, because goToSosView checks
                    // isWait_help before passing it on.
                    mCallUserInfoModel = jsonObject.getObject("data", CallUserInfoModel.class);

                    if (mCallUserInfoModel.isWait_help()) {
                        HttpRequest.getZljNetService().cancelHelp(mCallUserInfoModel.getId(), new DataCallBack<String>(String.class, getActivity()) {
                            @Override
                            public void onHttpSuccess(String str) {
                                JSONObject jsonObject = JSON.parseObject(str);
                                String result = jsonObject.getString("result");
                                String message = jsonObject.getString("message");
                                if (result.equals(Constants.resultCodeSuccess)) {
                                    isHelping = false; //置为false
                                    SharedPreferencesUtil.getInstance().remove("callHelpMsg");
                                    SharedPreferencesUtil.getInstance().remove("callUserId");

                                    SharedPreferencesUtil.getInstance().putBoolean("isCallHelping", false);
                                    SharedPreferencesUtil.getInstance().putBoolean("isHelping", false);
                                    SharedPreferencesUtil.getInstance().putBoolean("isReceiveHelping", false);
                                } else {
                                    ToastUtils.showToast(message);
                                }
                            }

                            @Override
                            public void onHttpFail(NetError netError) {
                                ToastUtils.showToast(Constants.networkErrorMsg);
                                Log.e("取消救援失败Error", netError.getMessage());
                            }
                        });

                    }
                } else {
                    if (TextUtils.equals(result, "401")) {
                        ToastUtils.showToast("token已过期，请重新登录");
                        SharedPreferencesUtil.getInstance().putBoolean("isFirstLaunch", true);
                        SharedPreferencesUtil.getInstance().putBoolean("isUploadLocation", false);
                        SharedPreferencesUtil.getInstance().putInt("couponCount", 0);
                        UserManageUtil.getInstance().logout();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(message);
                    }
                }
            }

            @Override
            public void onHttpFail(NetError netError) {
                ToastUtils.showToast(Constants.networkErrorMsg);
                Log.e("查询未完成的求救Error", netError.getMessage());
            }
        });
    }

    private void doRegisterReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter("com.xch.servicecallback.content");
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app.
        ContextCompat.registerReceiver(getActivity(), messageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 广播接收
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message extra is JSON. Parsing it into Map<String, Object> makes Gson return
            // numbers as Double, which handleMessage depends on. Malformed JSON is dropped, and a
            // missing extra parses to null, which handleMessage ignores.
            String body = intent.getStringExtra("message");
            Map message = null;
            try {
                Gson gson = new Gson();
                message = gson.fromJson(body, new TypeToken<Map<String, Object>>() {
                }.getType());
                handleMessage(message);
            } catch (JsonSyntaxException e) {
            }
        }
    }

    private void sendMsgToContact() {
        // Asks the server to alert the user's emergency contacts. Any successful response shows
        // the notice without its body being read, and a failure is only logged.
        HttpRequest.getZljNetService().helpZero(new DataCallBack<String>(String.class, getActivity()) {
            @Override
            public void onHttpSuccess(String str) {

                ToastUtils.showToast("心率异常已通知紧急联系人");

            }

            @Override
            public void onHttpFail(NetError netError) {
                Log.e(TAG, "onHttpFail: netError getMessage" + netError.getMessage() + " \n netError getCode" + netError.getCode());
            }
        });
    }

    /**
     * Handles step updates the same way as syncNewBandData: it saves today's date, then shows and
     * saves each figure only when it is positive.
     */
    CRPStepChangeListener mStepChangeListener = new CRPStepChangeListener() {
        @Override
        public void onStepChange(CRPStepInfo stepInfo) {
            Log.d(TAG, "step: " + stepInfo.getSteps());
            Log.d(TAG, "distance: " + stepInfo.getDistance());
            Log.d(TAG, "calories: " + stepInfo.getCalories());
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SimpleDateFormat spfTemp = new SimpleDateFormat("YYYYMMdd");
                    Date date = new Date(System.currentTimeMillis());//获取当前时间
                    String todayString = spfTemp.format(date);
                    SharedPreferencesUtil.getInstance().putString("lastStepDate",todayString);

                    if (stepInfo.getSteps() > 0) {
                        step_text_view.setText(String.valueOf(stepInfo.getSteps()));
                        SharedPreferencesUtil.getInstance().putInt("lastStep", stepInfo.getSteps());
                    }
                    if (stepInfo.getDistance() > 0) {
                        length_text_view.setText(String.valueOf(stepInfo.getDistance() / 1000.0));
                        SharedPreferencesUtil.getInstance().putInt("lastDistance", stepInfo.getDistance());
                    }
                    if (stepInfo.getCalories() > 0) {
                        consume_text_view.setText(String.valueOf(stepInfo.getCalories()));
                        SharedPreferencesUtil.getInstance().putInt("lastCalories", stepInfo.getCalories());
                    }
                }
            });
        }

        @Override
        public void onPastStepChange(int i, CRPStepInfo stepInfo) {
            Log.d(TAG, "onPastStepChange: " + stepInfo.getSteps());
        }
    };

    /**
     * Each reading is checked against the safe range, saved with its time and added to the repeat
     * window. When no measuring run is flagged, it is followed by a query for today's rates.
     */
    CRPHeartRateChangeListener mHeartRateChangListener = new CRPHeartRateChangeListener() {
        @Override
        public void onMeasuring(int heartRate) {
            Log.d(TAG, "onMeasuring: " + heartRate);
            // A bound of 0 or less turns that side off. With min 50 and max 120, readings of 45 or
            // 130 raise an alert. The isMeasureingSendNotifi flag limits this to one notification
            // until it is cleared.
            int safeMinRate = SharedPreferencesUtil.getInstance().getInt("safeMinRate", 0);
            int safeMaxRate = SharedPreferencesUtil.getInstance().getInt("safeMaxRate", 0);
            if ((safeMaxRate > 0 && heartRate > safeMaxRate) || (safeMinRate > 0 && heartRate < safeMinRate)) {
                boolean isMeasureingSendNotifi = SharedPreferencesUtil.getInstance().getBoolean("isMeasureingSendNotifi", false);
                if (!isMeasureingSendNotifi) {
                    NotificationUtil.doNotifiAbnormalRate(mContext);
                    SharedPreferencesUtil.getInstance().putBoolean("isMeasureingSendNotifi", true);
                }
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (heartRate >= 0) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH时mm分");
                        SimpleDateFormat spfTemp = new SimpleDateFormat("YYYYMMdd");
                        Date date = new Date(System.currentTimeMillis());//获取当前时间
                        String curTimeString = dateFormat.format(date);
                        String todayString = spfTemp.format(date);
                        SharedPreferencesUtil.getInstance().putString("lastRateDate",todayString);
                        SharedPreferencesUtil.getInstance().putString("lastRateTime", curTimeString);
                        SharedPreferencesUtil.getInstance().putInt("lastRate", heartRate);

                        latest_time_text_view.setText("在" + curTimeString + "心率为");
                        currentRate = heartRate;
                        latest_rate_text_view.setText(String.format("   %d   ", heartRate));

                        if (heartRate >= 0) {
                            rateList.add(String.valueOf(heartRate));
                            // Adding an eleventh entry removes the oldest, leaving ten. The loop
                            // compares entries 1 to 9 with entry 0 and stops at the first
                            // difference, so equalCount reaches 9 only when all ten match, for
                            // example ten readings of 72. Each further identical reading sends the
                            // alert again.
                            if (rateList.size() >= 11) {
                                rateList.remove(0);
                                int firstValue = Integer.valueOf((String) rateList.get(0));
                                int equalCount = 0;
                                for (int i=1;i<10;i++) {
                                    String valueStr = (String) rateList.get(i);
                                    int value = Integer.valueOf(valueStr);
                                    if (value == firstValue) {
                                        equalCount ++;
                                    } else {
                                        break;
                                    }
                                }
                                if (equalCount == 9) { //如果连续9次都相等，什么都没测到，显示0通知
                                    sendMsgToContact();
                                }
                            }
                        }
                        boolean isMeasureRate = SharedPreferencesUtil.getInstance().getBoolean("isMeasureRate", false);
                        if (!isMeasureRate) {
                            // Outside a measuring run, a single reading of 0 alerts the contacts.
                            if (heartRate == 0) {
                                //发送短信提示
                                sendMsgToContact();
                            }
                            mBleConnection.queryTodayHeartRate(1);
                        }
                    }
                }
            });
        }

        @Override
        public void onOnceMeasureComplete(int heartRate) {
            Log.d(TAG, "onOnceMeasureComplete: " + heartRate);
        }

        @Override
        public void onMeasureComplete(final CRPHeartRateInfo heartRateInfo) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Re-arms the abnormal-rate notification for the next measurement.
                    SharedPreferencesUtil.getInstance().putBoolean("isMeasureingSendNotifi", false);
                    mBleConnection.queryTodayHeartRate(1);
                }
            });
        }

        @Override
        public void on24HourMeasureResult(CRPHeartRateInfo heartRateInfo) {
            // Only logs the number of entries, and an empty list returns early.
            List list = heartRateInfo.getMeasureData();
            Log.d(TAG, "on24HourMeasureResult: " + list.size());
            if (list.size() == 0) {
                return;
            }
            boolean isMeasureRate = SharedPreferencesUtil.getInstance().getBoolean("isMeasureRate", false);
        }

        @Override
        public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> heartRateInfoList) {
            for (CRPMovementHeartRateInfo heartRateInfo : heartRateInfoList) {
                if (heartRateInfo != null) {
                    Log.d(TAG, "onMovementMeasureResult: " + heartRateInfo.getStartTime());
                }
            }
        }
    };

    /**
     * 1分钟后停止动态心率测量，再开始定时测量
     */
    private void measureOnceHeartRateCountDown() {
        // Waits one minute, then clears isMeasureRate, stops dynamic measuring if the band is
        // connected, and hands over to the ten-minute cycle.
        measureTimer = new CountDownTimer(60 * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                SharedPreferencesUtil.getInstance().putBoolean("isMeasureRate", false);
                if (mBleConnection != null && mBleDevice != null && mBleDevice.isConnected()) {
                    mBleConnection.stopMeasureDynamicRtae();
                }
                measureHeartRatePerTime();
            }
        }.start();
    }

    /**
     * 每隔10分钟，手环已连接时重新测量心率
     */
    private void measureHeartRatePerTime() {
        int measureRate = SharedPreferencesUtil.getInstance().getInt("measureRate", 1);
        // 600000 ms. The one-second ticks do nothing, and only onFinish acts.
        int measureTime = 10 * 60 * 1000;
        // Cancelling the pending countdown first means repeated calls restart the wait rather than
        // stacking countdowns.
        if (measureTimer != null) {
            measureTimer.cancel();
        }
        measureTimer = new CountDownTimer(measureTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                SharedPreferencesUtil.getInstance().putBoolean("isMeasureRate", false);
                // If the band is not connected the cycle stops here until another call restarts
                // it.
                if (BandServiceUtil.callRemoteIsConnected()) {
                    startGetCurHeartRate();
                }
            }
        }.start();
    }

    /**
     * Starts one band measurement unless isMeasureRate says a run is already going, then always
     * restarts the ten-minute countdown. This makes the method the entry point of the measuring
     * loop.
     */
    private void startGetCurHeartRate() {
        SimpleDateFormat spfTemp = new SimpleDateFormat("YYYYMMdd");
        Date date = new Date(System.currentTimeMillis());//获取当前时间
        String newTodayString = spfTemp.format(date);
        String lastRateDate = SharedPreferencesUtil.getInstance().getString("lastRateDate");
        allDayHeartrateList = SharedPreferencesUtil.getInstance().getDataList("heartrate_list");
        // The saved list is reused only when lastRateDate is today. A new day or missing data
        // starts an empty list.
        if ( allDayHeartrateList == null || TextUtils.isEmpty(lastRateDate) || !TextUtils.equals(lastRateDate,newTodayString)) {
            allDayHeartrateList = new ArrayList();
        }

        boolean isMeasureRate = SharedPreferencesUtil.getInstance().getBoolean("isMeasureRate", false);
        if (!isMeasureRate) {
            // Re-arms the alert so that the new run can notify once.
            SharedPreferencesUtil.getInstance().putBoolean("isMeasureingSendNotifi", false);
            BandServiceUtil.callRemoteCurHeartRate(true, new BandServiceUtil.OnGetCurHeartRateDataListener() {
                @Override
                public void getHeartRateData(long timestamp, int heartrate) {
                    // Timestamps are in seconds, since the Date below multiplies them by 1000.
                    // Non-positive ones are skipped.
                    if (timestamp <= 0) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int safeMinRate = SharedPreferencesUtil.getInstance().getInt("safeMinRate", 0);
                            int safeMaxRate = SharedPreferencesUtil.getInstance().getInt("safeMaxRate", 0);
                            if ((safeMaxRate > 0 && heartrate > safeMaxRate) || (safeMinRate > 0 && heartrate < safeMinRate)) {
                                boolean isMeasureingSendNotifi = SharedPreferencesUtil.getInstance().getBoolean("isMeasureingSendNotifi", false);
                                if (!isMeasureingSendNotifi) {
                                    NotificationUtil.doNotifiAbnormalRate(mContext);
                                    SharedPreferencesUtil.getInstance().putBoolean("isMeasureingSendNotifi", true);
                                }
                            }
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH时mm分");
                            SimpleDateFormat spfTemp = new SimpleDateFormat("YYYYMMdd");
                            Date curDate = new Date(timestamp * 1000);//测量时间
                            String curTimeString = dateFormat.format(curDate);
                            String todayString = spfTemp.format(curDate);
                            // The saved date and time come from the measurement timestamp, not
                            // from the current time.
                            SharedPreferencesUtil.getInstance().putString("lastRateDate",todayString);
                            SharedPreferencesUtil.getInstance().putString("lastRateTime", curTimeString);
                            SharedPreferencesUtil.getInstance().putInt("lastRate", heartrate);

                            latest_time_text_view.setText("在" + curTimeString + "心率为");
                            currentRate = heartrate;
                            latest_rate_text_view.setText(String.format("   %d   ", heartrate));

                            if (heartrate >= 0) {
                                // Stored as a Double because calculateHeartRate casts each entry
                                // to Double.
                                allDayHeartrateList.add((double)heartrate);
                                rateList.add(String.valueOf(heartrate));
                                if (rateList.size() >= 11) {
                                    rateList.remove(0);
                                    int firstValue = Integer.valueOf((String) rateList.get(0));
                                    int equalCount = 0;
                                    for (int i=1;i<10;i++) {
                                        String valueStr = (String) rateList.get(i);
                                        int value = Integer.valueOf(valueStr);
                                        if (value == firstValue) {
                                            equalCount ++;
                                        } else {
                                            break;
                                        }
                                    }
                                    if (equalCount == 9) { //如果连续9次都相等，什么都没测到，显示0通知
                                        sendMsgToContact();
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void complete() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clears the guard, saves the day's list and reduces it to the panel
                            // figures. The result of setHeartRateMode is not used, and a
                            // RemoteException is only logged.
                            SharedPreferencesUtil.getInstance().putBoolean("isMeasureRate", false);
                            SharedPreferencesUtil.getInstance().putDataList("heartrate_list", allDayHeartrateList);
                            calculateHeartRate(allDayHeartrateList);
                            try {
                                boolean onOff = BandServiceUtil.getmService().setHeartRateMode(false,30);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            // Set after the request is made. It keeps later calls from starting another run until
            // something clears it, such as complete, a countdown's finish or a band sync
            // broadcast.
            SharedPreferencesUtil.getInstance().putBoolean("isMeasureRate", true);
        }
        measureHeartRatePerTime();
    }

    /**
     * Rounds each reading, drops zeros and negatives, and sorts the rest in ascending order. It
     * takes the last value as max, the first as min, and the integer mean as the middle value. For
     * 72.0, 0.0, 80.4 and 65.6 it keeps 72, 80 and 66, totals 218 and sorts to 66, 72, 80, giving
     * max 80, min 66 and mean 72. An empty result shows and uploads nothing.
     */
    private void calculateHeartRate(final List dataList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List valueList = new ArrayList();
                int total = 0;
                for (int i=0;i<dataList.size();i++) {
                    Double value = (Double) dataList.get(i);
                    value = (double)Math.round(value);
                    Integer iValue = (int)Math.round(value);
                    if (iValue == null) {
                        continue;
                    }
                    if (iValue > 0) {
                        total += iValue;
                        valueList.add(iValue);
                    }
                }
                if (valueList.size() > 0) {
                    int i, j;
                    // A bubble sort: each pass moves the largest remaining value to the end.
                    for (i = 0; i < valueList.size(); i++) {
                        for (j = 0; j < valueList.size() - i - 1; j++) {
                            if ((Integer) valueList.get(j) > (Integer)valueList.get(j + 1)) {
                                Collections.swap(valueList, j, j+1);
                            }
                        }
                    }

                    int maxValue = (Integer) valueList.get(valueList.size() - 1);
                    int minValue = (Integer) valueList.get(0);
                    int middleValue = total / valueList.size();

                    //以下处理当前测量的心率与最大最小值对比
                    if (currentRate != 0) {
                        // A nonzero current reading outside the list widens the range, so with max
                        // 80 and a currentRate of 95 the max becomes 95. The mean is not changed.
                        if (currentRate > maxValue) {
                            maxValue = currentRate;
                        }
                        if (currentRate < minValue) {
                            minValue = currentRate;
                        }
                    }

                    SharedPreferencesUtil.getInstance().putInt("maxRate", maxValue);
                    SharedPreferencesUtil.getInstance().putInt("minRate", minValue);
                    SharedPreferencesUtil.getInstance().putInt("middleRate", middleValue);
                    max_rate_text_view.setText(String.valueOf(maxValue));
                    min_rate_text_view.setText(String.valueOf(minValue));
                    middle_rate_text_view.setText(String.valueOf(middleValue));

                    SimpleDateFormat spfTemp = new SimpleDateFormat("YYYYMMdd");
                    Date date = new Date(System.currentTimeMillis());//获取当前时间
                    String todayString = spfTemp.format(date);
                    // Marks today as the rate date, so loadLocalData restores these values on the
                    // next refresh the same day.
                    SharedPreferencesUtil.getInstance().putString("lastRateDate",todayString);
                    int stepValue = SharedPreferencesUtil.getInstance().getInt("lastStep", 0);
                    String stepString = String.valueOf(stepValue);
                    int dis = SharedPreferencesUtil.getInstance().getInt("lastDistance", 0);
                    double disValue = dis / 1000.0;
                    String disString = String.valueOf(disValue);
                    int cah = SharedPreferencesUtil.getInstance().getInt("lastCalories", 0);
                    String cahString = String.valueOf(cah);
                    String maxValueString = String.valueOf(maxValue);
                    String minValueString = String.valueOf(minValue);
                    String middleValueString = String.valueOf(middleValue);
                    String currentRateString = String.valueOf(currentRate);
                    // Uploads the current reading, the range, the mean, and the saved steps,
                    // distance divided by 1000, and calories. A successful response is shown as a
                    // raw toast, and a failure shows the network error message.
                    HttpRequest.getZljNetService().updateHeartRate(currentRate, maxValue, minValue, middleValue, stepValue, disValue, cah, new DataCallBack<String>(String.class, getActivity()) {
                        @Override
                        public void onHttpSuccess(String str) {
                            JSONObject jsonObject = JSON.parseObject(str);
                            Log.e(TAG, "上传健康数据: " + str);
                            ToastUtils.showToast(str);

                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            result.equals(Constants.resultCodeSuccess);
                        }

                        @Override
                        public void onHttpFail(NetError netError) {
                            ToastUtils.showToast(Constants.networkErrorMsg);
                            Log.e(TAG, "上传健康数据失败" + netError);
                        }
                    });
                }
            }
        });
    }
}
