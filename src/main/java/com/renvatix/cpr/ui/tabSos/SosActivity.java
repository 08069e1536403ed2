/*
 * Runs an emergency-help map screen in one of two roles, picked by the "SOSStyle" extra: a caller
 * who broadcasts a help request and watches volunteers approach, or a volunteer who may accept a
 * request and navigate to the caller. Rescue state lives both in fields and in
 * SharedPreferencesUtil keys such as isCallHelping, isHelping, callUserId, helperDic, currentLat,
 * currentLng and isUploadLocation, so other screens and later visits see the same rescue. Location
 * fixes from mLocationListener drive the caller's single help request and the volunteer's repeated
 * websocket position reports. Server pushes arrive through MessageReceiver and handleMessage,
 * which keep helperMap and the marker list mAllMarker in step. initDatas and configViews read
 * mPageStyle, which only initToolBar sets, so initToolBar has to run before them.
 */
package com.renvatix.cpr.ui.tabSos;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.kongzue.dialog.listener.OnMenuItemClickListener;
import com.kongzue.dialog.v2.BottomMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseApplication;
import com.renvatix.cpr.base.BaseMapActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.MainActivity;
import com.renvatix.cpr.ui.model.CallUserInfoModel;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.ui.tabMine.PersonalInfoActivity;
import com.renvatix.cpr.utils.AppUtils;
import com.renvatix.cpr.utils.GpsUtils;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;
import com.renvatix.cpr.websocket.JWebSocketClient;
import com.renvatix.cpr.websocket.JWebSocketClientService;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Uses BaseMapActivity for the layout, view binding, dialogs and the back area llyBack. Handles
 * every button click through the onClick switch, keyed by view id.
 */
public class SosActivity extends BaseMapActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.navi_button)
    ImageButton naviButton;
    @BindView(R.id.next_image)
    ImageView nextImage;
    @BindView(R.id.sos_sign_text_view)
    TextView signTextView;
    @BindView(R.id.call_text_view)
    TextView callTextView;
    @BindView(R.id.sos_complete_text_view)
    TextView completeTextView;

    /**
     * The map view needs the host lifecycle forwarded to it: onCreate in initDatas, and the other
     * calls in the overrides near the end of the class.
     */
    private MapView mMapView;
    private AMap aMap;
    /**
     * On the volunteer page this is the one marker for the caller. setCallerAnnotation removes it
     * and adds a new one on each redraw and on each avatar load, so no more than one is kept.
     */
    private Marker callerMarker;
    /**
     * The value is 0 when the extra is missing. Most branches only test == 1, so 0 takes the
     * volunteer path there, while onDestroy and onKeyDown only test == 2, so 0 takes the caller
     * path there.
     */
    private int mPageStyle;   //1是求救者； 2是志愿者
    /**
     * This view comes from a header layout inflated with no parent. It is only a holder for the
     * avatar bitmap that markers are built from: the default resource, or the caller image that
     * setCallerAnnotation loads into it.
     */
    private ImageView header_image_view;
    private View headerView;
    /**
     * MessageReceiver sets this to true on a code-200 reply, but the location listener and the
     * timeout timer both read the "isUploadLocation" preference again and overwrite the field
     * before they act on it.
     */
    private boolean isUploadLocation;
    /**
     * On the volunteer page this starts as the "callUser" intent extra. agreeToHelp replaces it
     * with the server's copy.
     */
    private CallUserInfoModel callUserInfoModel;
    private UserInfoModel userInfoModel;
    /**
     * These values come from intent extras. When present, the coordinates override those in the
     * server's caller model inside agreeToHelp.
     */
    private String callUserLat;
    private String callUserLng;
    private String callUserId;
    /**
     * The field starts from the stored isCallHelping flag. Reopening the screen after a request
     * was accepted by the server therefore does not send another request on the next fix.
     */
    private boolean isCalling = SharedPreferencesUtil.getInstance().getBoolean("isCallHelping", false);
    /**
     * This is the volunteer's accepted-rescue flag for this screen. handleMessage and initDatas
     * each declare a local of the same name that reads the stored "isHelping" flag instead.
     */
    private boolean isHelping = false;
    /**
     * Each helper marker carries the helper's push_user_id as its title, for example "42".
     * updateHelperAnnotation finds markers to move or remove by that title.
     */
    List<Marker> mAllMarker = new ArrayList<>();  // 地图上所有的maker
    private MessageReceiver messageReceiver;
    List helperDataSource = new ArrayList<>();
    /**
     * The map is keyed by helper user id as a string, and each value is the push payload map plus
     * distance and profile fields. It is mirrored to the "helperDic" preference. It stays null
     * until the caller branch of initDatas fills it.
     */
    private Map helperMap = null;

    /**
     * These three fields are filled only by serviceConnection once the bind from configWebsocket
     * completes.
     */
    private JWebSocketClient client;
    private JWebSocketClientService.JWebSocketClientBinder binder;
    private JWebSocketClientService jWebSClientService;

    /**
     * The client is null until configLocation runs, which is why onDestroy checks it before
     * stopping.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * One option object is shared across calls. Only the volunteer page sets an explicit interval
     * on it.
     */
    public AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

    /**
     * The binding hands back the service instance. The activity keeps it and its websocket client
     * so that mLocationListener can call sendMsg directly. A disconnect only logs, and the fields
     * keep their last values.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("SOSActivity", "服务与活动成功绑定");
            binder = (JWebSocketClientService.JWebSocketClientBinder) service;
            jWebSClientService = binder.getService();
            client = jWebSClientService.client;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("SOSActivity", "服务与活动成功断开");
        }
    };

    /**
     * The service is started before it is bound. A started service keeps running after the unbind
     * in onDestroy, because unbinding does not stop a service that was started.
     */
    public void configWebsocket() {
        //启动WebSocket服务
        startJWebSClientService();
        bindService();
    }

    /**
     * BIND_AUTO_CREATE would create the service if needed, but configWebsocket has already started
     * it.
     */
    private void bindService() {
        Intent bindIntent = new Intent(mContext, JWebSocketClientService.class);
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * unbindService is skipped unless onServiceConnected has filled at least one of these fields.
     * The caller page never binds.
     */
    private void unBindService() {
        if (binder != null || jWebSClientService != null) {
            unbindService(serviceConnection);
        }
    }

    /**
     * 开启服务
     */
    private void startJWebSClientService() {
        Intent intent = new Intent(mContext, JWebSocketClientService.class);
        startService(intent);
    }

    /**
     * The receiver listens for the service's callback action and is registered as not exported, so
     * broadcasts from other apps are not delivered to it. onDestroy unregisters it.
     */
    private void doRegisterReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter("com.xch.servicecallback.content");
        ContextCompat.registerReceiver(this, messageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Gson parses the broadcast JSON into a map, which turns every JSON number into a Double.
     * handleMessage then dispatches pushes that carry a "type". Malformed JSON is caught and
     * ignored, and only the log line runs.
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            try {
                Gson gson = new Gson();
                Map map = gson.fromJson(message, new TypeToken<Map<String, Object>>() {
                }.getType());
                handleMessage(map);
                // A message without "type" is treated as a reply to an upload. A "code" of 200
                // marks the upload as acknowledged, but only in this field, not in the preference.
                if (map != null && !map.keySet().contains("type")) {
                    JSONObject jsonObject = JSONObject.parseObject(message);
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        isUploadLocation = true;
                    }
                }
            } catch (JsonSyntaxException e) {

            }
            Log.e("SosActivity", "onReceive: " + message);
        }
    }

    /**
     * Dispatches server pushes by numeric type. 100102 closes a volunteer's active rescue for the
     * pushing user, 100103 removes a helper, and 1004 adds or moves a helper. Messages without a
     * numeric type, and empty ones, do nothing here.
     */
    public void handleMessage(Map map) {
        // Because Gson yields Double for numbers, a "type" sent as a string or left out fails this
        // check and the message is ignored.
        if (map == null || !(map.get("type") instanceof Double)) {
            return;
        }
        Double type = (Double) map.get("type");
        // The stored flags are read here rather than the fields, so the check reflects the rescue
        // state saved by any screen.
        boolean isHelping = SharedPreferencesUtil.getInstance().getBoolean("isHelping");
        boolean isCallHelping = SharedPreferencesUtil.getInstance().getBoolean("isCallHelping");
        // Cancellation push. It is ignored on a caller device. On a volunteer device it acts only
        // when the pusher is the stored caller: push_user_id 42.0 becomes int 42, then "42", which
        // must equal the stored "callUserId".
        if (type == 100102.0) {
            Map dataSource = (Map) map.get("data");
            int userId = ((Double) dataSource.get("push_user_id")).intValue();
            if (isCallHelping) {return;}
            String num = String.valueOf(userId);
            if (isHelping && num.equals(SharedPreferencesUtil.getInstance().getString("callUserId"))) {
                // The stored rescue keys are cleared only when the user dismisses the dialog,
                // right after MainActivity is brought forward with CLEAR_TOP.
                showSingleAlert("提示", "该救援已经被求救者取消！", "我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        SharedPreferencesUtil.getInstance().remove("callUserId");
                        SharedPreferencesUtil.getInstance().remove("callHelpMsg");
                        SharedPreferencesUtil.getInstance().putBoolean("isReceiveHelping", false);
                        SharedPreferencesUtil.getInstance().putBoolean("isHelping", false);
                    }
                });
            }
        } else if (type == 100103.0) {
            Map dataSource = (Map) map.get("data");
            int userId = ((Double) dataSource.get("push_user_id")).intValue();
            String num = String.valueOf(userId);
            String image = (String) dataSource.get("image");
            if (helperMap != null && helperMap.keySet().contains(num)) {
                helperMap.remove(num);
            }
            // The marker removal runs even when the id was not in helperMap, so a marker with that
            // title is still cleared.
            updateHelperAnnotation(num, null, null, true);
            if (helperMap.keySet().size() == 0) {
                SharedPreferencesUtil.getInstance().remove("helperDic");
            } else {
                SharedPreferencesUtil.getInstance().putHashMapData("helperDic", helperMap);
            }
        } else if (type == 1004.0) {
            Map dataSource = (Map) map.get("data");
            int userId = ((Double) dataSource.get("push_user_id")).intValue();
            String num = String.valueOf(userId);
            String image = (String) dataSource.get("image");
            Double lat = (Double) dataSource.get("lat");
            Double lng = (Double) dataSource.get("lng");
            LatLng helperPoint = new LatLng(lat, lng);
            String myLat = SharedPreferencesUtil.getInstance().getString("currentLat");
            String myLng = SharedPreferencesUtil.getInstance().getString("currentLng");
            SharedPreferencesUtil.getInstance().getHashMapData("location");
            // currentLat and currentLng are written by mLocationListener, so updates that arrive
            // before the first fix are dropped without touching markers or helperMap.
            if (myLat.isEmpty() || myLng.isEmpty()) {
                return;
            }

            // This has to run before helperMap.put below. updateHelperAnnotation moves the
            // existing marker only when the id is already a key, and otherwise creates a new
            // marker.
            updateHelperAnnotation(num, helperPoint, image, false);
            LatLng myPoint = new LatLng(Double.valueOf(myLat), Double.valueOf(myLng));
            // The straight-line distance is in metres, measured from the caller's last stored fix.
            // It is stored as a float under "distance" for the helper list.
            float distance = AMapUtils.calculateLineDistance(helperPoint, myPoint);
            dataSource.put("distance", distance);
            // For a helper already known, the stored image, telephone and user name are copied
            // over the incoming map, so a plain position update does not replace the saved profile
            // fields.
            if (helperMap.keySet().contains(num)) {
                Map helper = (Map) helperMap.get(num);
                dataSource.put("image", helper.get("image"));
                String telephone = String.valueOf(helper.get("telephone"));
                Object username = helper.get("user_name");
                username = (username == null) ? "" : username;
                telephone = (telephone == null) ? "" : telephone;
                dataSource.put("user_name", username);
                dataSource.put("telephone", telephone);
            }
            // The entry is replaced by the enriched push map and saved to helperDic on every
            // update, so reopening the screen can redraw the same helpers.
            helperMap.put(num, dataSource);
            SharedPreferencesUtil.getInstance().putHashMapData("helperDic", helperMap);
        }
    }

    @Override
    public void initToolBar() {
        // The role has to be known before the title is chosen here and before initDatas and
        // configViews branch on it.
        Intent intent = getIntent();
        if (intent != null) {
            mPageStyle = intent.getIntExtra("SOSStyle", 0);
        }
        // The header layout is inflated only to get an ImageView that can hold and hand out an
        // avatar bitmap. It is never added to this screen.
        headerView = LayoutInflater.from(SosActivity.this).inflate(R.layout.fragment_mine_header, null, false);
        header_image_view = (ImageView) headerView.findViewById(R.id.mine_header_image_view);
        // The view's layout params are set to 50 by 50 pixels. Marker icons are scaled separately
        // to 100 by 100 in toRoundBitmap.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header_image_view.getLayoutParams();
        params.height = 50;
        params.width = 50;
        // Navigation and the detail arrow stay hidden until the volunteer accepts a rescue or the
        // caller has helpers on the map.
        naviButton.setVisibility(View.GONE);
        nextImage.setVisibility(View.GONE);
        if (mPageStyle == 1) {
            tvTitle.setText("求救者");
        } else {
            tvTitle.setText("志愿者");
        }
    }

    @Override
    public void initDatas(Bundle savedInstanceState) {
        // The flag stays true while this screen exists and is reset in onDestroy, so other code
        // can tell whether an SOS screen is open.
        SharedPreferencesUtil.getInstance().putBoolean("isInSOSActivity", true);
        isUploadLocation = SharedPreferencesUtil.getInstance().getBoolean("isUploadLocation", false);

        mMapView = (MapView) findViewById(R.id.map_view_sos);
        // The saved state has to reach the map view before getMap is used. The remaining lifecycle
        // calls are forwarded in the overrides below.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        UiSettings settings = aMap.getUiSettings();
        settings.setCompassEnabled(true);
        settings.setScaleControlsEnabled(true);
        settings.setMyLocationButtonEnabled(true);  //定位按钮

        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // The blue-dot refresh interval is given in milliseconds, so 200000 is 200 seconds.
        myLocationStyle.interval(200000);
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setMyLocationEnabled(true);  //显示我的位置
        // Zoom 18 is also the zoom the caller and volunteer pages use when they centre on a point.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));

        //获取登录用户信息
        if (UserManageUtil.getInstance().loadUserInfo()) {
            userInfoModel = UserManageUtil.getInstance().curUserInfo;
        }


        // On the caller page, location starts at once if permission is held. Otherwise request
        // code 200 leads back to configLocation through onRequestPermissionsResult. The first fix
        // after the upload is acknowledged sends the help request.
        if (mPageStyle == 1) {
            boolean hasFineLocationPermission = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean hasBackLocationPermission = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!hasFineLocationPermission && !hasBackLocationPermission) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION,}, 200);
            } else {
                configLocation();
            }

            // Helpers saved in an earlier visit are redrawn from helperDic. Without saved helpers
            // an empty map is created, so handleMessage can add to it.
            helperMap = SharedPreferencesUtil.getInstance().getHashMapData("helperDic");
            if (helperMap != null) {
                setHelpersAnnotation();
            } else {
                helperMap = new HashMap();
            }

        } else {  //志愿者
            // The volunteer page gets the caller's profile, coordinates and id from the
            // notification or list that opened it.
            Intent intent = getIntent();
            if (intent != null) {
                callUserInfoModel = (CallUserInfoModel) intent.getSerializableExtra("callUser");
                callUserLat = intent.getStringExtra("callUserLat");
                callUserLng = intent.getStringExtra("callUserLng");
                callUserId = intent.getStringExtra("callUserId");
            }
            if (callUserInfoModel != null) {
                setCallerAnnotation(callUserInfoModel);
            }
            signTextView.setText("在您的附近搜索到有人正在呼救，是否前去帮助？");
            callTextView.setText("去救人");
            completeTextView.setText("忽略");

            // This restores the accepted state when the volunteer reopens the screen. The stored
            // caller model must match the "callUserId" extra and the stored "isHelping" flag must
            // be set. When both hold, callUserId must be non-null for the equals call.
            CallUserInfoModel model = SharedPreferencesUtil.getInstance().getObject("callUserModel", CallUserInfoModel.class);
            boolean isHelping = SharedPreferencesUtil.getInstance().getBoolean("isHelping", false);
            if (model != null && isHelping && callUserId.equals(model.getId())) {
                this.isHelping = true;
                naviButton.setVisibility(View.VISIBLE);
                nextImage.setVisibility(View.VISIBLE);
                signTextView.setText("查看资料");
                callTextView.setText("联系求救人");
                completeTextView.setText("完成");
            }
        }

        // The receiver is registered for both roles. Only the caller page keeps helperMap up to
        // date, and only the volunteer page reacts to cancellation pushes.
        doRegisterReceiver();
    }


    @Override
    public void configViews() {
        // llyBack is the back area of the base layout. It is routed through the same onClick
        // switch as the buttons.
        signTextView.setOnClickListener(this);
        callTextView.setOnClickListener(this);
        completeTextView.setOnClickListener(this);
        naviButton.setOnClickListener(this);
        llyBack.setOnClickListener(this);

        // The timeout is armed only on the caller page, where the help request depends on the
        // upload being acknowledged.
        if (mPageStyle == 1) {
            countDown();
        }
    }

    private void countDown() {
        // The timer runs for 10 seconds. onTick does nothing, and only onFinish matters.
        CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
            //构造方法
            //millisInFuture 总时间  countDownInterval 间隔时间  相当于每隔countDownInterval毫秒会回调一次onTick()方法
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // onFinish reads the stored preference again rather than trusting the field. If
                // the upload has still not been acknowledged after 10 s, the user can only leave
                // the screen through the dialog.
                isUploadLocation = SharedPreferencesUtil.getInstance().getBoolean("isUploadLocation", false);
                if (!isUploadLocation) {
                    showSingleAlert("提示", "发起求救超时，请重试！", "退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * The listener is attached before startLocation, so no fix is missed. The caller keeps the
     * default interval because its listener stops location after sending the help request, while
     * the volunteer keeps reporting.
     */
    private void configLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位参数
        mLocationClient.setLocationListener(mLocationListener);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 每间隔7秒获取一次定位信息
        if (mPageStyle != 1) {
            mLocationOption.setInterval(7000L);
        }
        // 实时模拟定位
        mLocationOption.setMockEnable(true);
        // 禁用缓存机制
        mLocationOption.setLocationCacheEnable(false);

        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * The helper markers are rebuilt from scratch. Every existing marker is removed first, so
     * markers are not duplicated when the screen redraws helperDic.
     */
    private void setHelpersAnnotation() {
        for (Marker marker : mAllMarker) {
            marker.remove();
        }
        mAllMarker.clear();
        ArrayList helpers = new ArrayList(helperMap.values());
        for (Map helper : (ArrayList<Map>) helpers) {
            // A missing coordinate becomes the string "null", whose parse throws, so it falls back
            // to 0. A helper lacking "lat" is drawn at latitude 0, while a value of "31.2" parses
            // to 31.2.
            String latStr = String.valueOf(helper.get("lat"));
            double lat = 0;
            if (!TextUtils.isEmpty(latStr)) {
                try {
                    lat = Double.parseDouble(latStr);
                } catch (Exception e) {
                }
            }
            String lngStr = String.valueOf(helper.get("lng"));
            double lng = 0;
            if (!TextUtils.isEmpty(lngStr)) {
                try {
                    lng = Double.parseDouble(lngStr);
                } catch (Exception e) {
                }
            }
            String image = (String) helper.get("image");
            // Persisted ids come back from Gson as Double, so 42.0 becomes the title "42". That
            // matches the keys and titles that handleMessage uses.
            int userId = ((Double) helper.get("push_user_id")).intValue();
            String num = String.valueOf(userId);
            setHelperMarks(image, new LatLng(lat, lng), num);
        }
        // The banner and arrow reflect whether any helper is known. An empty helperMap shows the
        // waiting text instead.
        if(helpers.size() > 0) {
            signTextView.setText("志愿者正在赶来,点击此处查看.");
            nextImage.setVisibility(View.VISIBLE);
        } else {
            signTextView.setText("求救信号已发送,正在等待志愿者前来救援！");
            nextImage.setVisibility(View.GONE);
        }
    }

    /**
     * The marker title is the helper id, which later lookups depend on. A url that is null, empty
     * or lacks "http" gets the default avatar at once. Otherwise the marker is added only when the
     * image loader reports back.
     */
    private void setHelperMarks(String url, LatLng helperPoint, String name) {
        if (url == null || url.isEmpty() || !url.contains("http")) {
            header_image_view.setImageResource(R.mipmap.icon_personal_header);
            Bitmap bitmap = ((BitmapDrawable) header_image_view.getDrawable()).getBitmap();
            MarkerOptions options = new MarkerOptions();
            options.position(helperPoint);
            options.title(name);
            options.draggable(false);
            options.icon(BitmapDescriptorFactory.fromBitmap(toRoundBitmap(bitmap)));
            Marker helpMarker = aMap.addMarker(options);
            helpMarker.setClickable(false);
            mAllMarker.add(helpMarker);
        } else {
            // Loaded apart from header_image_view, so loads for several helpers at once do not
            // cancel each other; header_image_view keeps the default avatar for a failed load.
            ImageLoader.getInstance().loadImage(String.valueOf(url), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // The load can finish after the screen has closed. The isDestroy check stops a
                    // marker from being added to a map that has already been destroyed.
                    if(SosActivity.isDestroy(SosActivity.this)) {return;}
                    // On failure the marker uses whatever bitmap header_image_view holds at that
                    // moment: the default avatar, or a caller image loaded earlier.
                    Bitmap bitmap = ((BitmapDrawable) header_image_view.getDrawable()).getBitmap();
                    MarkerOptions options = new MarkerOptions();
                    options.position(helperPoint);
                    options.title(name);
                    options.draggable(false);
                    options.icon(BitmapDescriptorFactory.fromBitmap(toRoundBitmap(bitmap)));
                    Marker helpMarker = aMap.addMarker(options);
                    helpMarker.setClickable(false);
                    mAllMarker.add(helpMarker);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The loaded bitmap is used directly, and toRoundBitmap scales it to 100 px
                    // and crops it to a circle.
                    if(SosActivity.isDestroy(SosActivity.this)) {return;}
                    MarkerOptions options = new MarkerOptions();
                    options.position(helperPoint);
                    options.title(name);
                    options.draggable(false);
                    options.icon(BitmapDescriptorFactory.fromBitmap(toRoundBitmap(bitmap)));
                    Marker helpMarker = aMap.addMarker(options);
                    helpMarker.setClickable(false);
                    mAllMarker.add(helpMarker);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
    }

    /**
     * The method has two modes. With isRemove it deletes every marker titled name. Otherwise it
     * moves the known helper's markers or adds a marker for a new helper, and shows the
     * helpers-coming banner. helperMap must be non-null in the second mode.
     */
    private void updateHelperAnnotation(String name, LatLng helperPoint, String url, boolean isRemove) {
        if (isRemove) {
            // An explicit iterator is used so markers can be taken out of the list while it is
            // being walked, which a for-each loop would not allow.
            Iterator iterator = mAllMarker.iterator();
            while (iterator.hasNext()) {
                Marker marker = (Marker) iterator.next();
                if (marker.getTitle().equals(name)) {
                    marker.remove();
                    iterator.remove();
                }
            }
            // Once the last helper marker is gone, the banner falls back to the waiting text.
            if (mAllMarker.size() == 0) {
                signTextView.setText("求救信号已发送,正在等待志愿者前来救援！");
                nextImage.setVisibility(View.GONE);
            }
        } else {
            // Whether the helper is new is decided by helperMap, not by the marker list. That is
            // why handleMessage calls this before it stores the new entry.
            if (helperMap.keySet().contains(name)) {
                for (Marker marker : mAllMarker) {
                    if (marker.getTitle().equals(name)) {
                        marker.setPosition(helperPoint);
                    }
                }
            } else {
                setHelperMarks(url, helperPoint, name);
            }
            signTextView.setText("志愿者正在赶来,点击此处查看.");
            nextImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the caller's marker in two steps. A marker with the current holder bitmap appears at
     * once, and it is replaced when the caller's avatar finishes loading or fails.
     */
    private void setCallerAnnotation(CallUserInfoModel userInfoModel) {
        if (callerMarker != null) {
            callerMarker.remove();
        }
        // An empty or unparsable coordinate falls back to 0, the same rule used for helpers.
        String latStr = userInfoModel.getLat();
        double lat = 0;
        if (!TextUtils.isEmpty(latStr)) {
            try {
                lat = Double.parseDouble(latStr);
            } catch (Exception e) {
            }
        }
        String lngStr = userInfoModel.getLng();
        double lng = 0;
        if (!TextUtils.isEmpty(lngStr)) {
            try {
                lng = Double.parseDouble(lngStr);
            } catch (Exception e) {
            }
        }
        LatLng latLng = new LatLng(lat, lng);
        // The camera centres on the caller at zoom 18, with no tilt or bearing.
        CameraUpdate camera = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 0));
        aMap.moveCamera(camera);

        Bitmap bitmap = ((BitmapDrawable) header_image_view.getDrawable()).getBitmap();//获取到当前图片
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.draggable(false);
        options.icon(BitmapDescriptorFactory.fromBitmap(toRoundBitmap(bitmap)));
        callerMarker = aMap.addMarker(options);
        callerMarker.setClickable(false);

        // String.valueOf turns a null image into "null", which has no "http", so the default
        // avatar marker stays.
        String image = String.valueOf(userInfoModel.getImage());
        if (image == null || !image.contains("http")) {
            return;
        }
        // displayImage puts the result into header_image_view itself. Both callbacks therefore
        // rebuild the marker from the view's drawable rather than from the callback bitmap.
        ImageLoader.getInstance().displayImage(image, header_image_view, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if(SosActivity.isDestroy(SosActivity.this)) {return;}
                // The placeholder marker is replaced, not added to, so there is still only one
                // caller marker.
                callerMarker.remove();  //移除掉默认图片
                Bitmap bitmap = ((BitmapDrawable) header_image_view.getDrawable()).getBitmap();//获取到当前图片
                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.draggable(false);
                options.icon(BitmapDescriptorFactory.fromBitmap(toRoundBitmap(bitmap)));
                callerMarker = aMap.addMarker(options);
                callerMarker.setClickable(false);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if(SosActivity.isDestroy(SosActivity.this)) {return;}
                callerMarker.remove();  //移除掉默认图片
                Bitmap bitmap1 = ((BitmapDrawable) header_image_view.getDrawable()).getBitmap();//获取到当前图片
                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.draggable(false);
                options.icon(BitmapDescriptorFactory.fromBitmap(toRoundBitmap(bitmap1)));
                callerMarker = aMap.addMarker(options);
                callerMarker.setClickable(false);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * 求救
     */
    public void callHelp(String location, String areaRange) {
        HttpRequest.getZljNetService().sendHelpMsg(location, areaRange, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                String result = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                // On success isCalling turns true, so later fixes no longer send requests. The
                // area range is stored because completeClick needs it to cancel the same request.
                if (result.equals(Constants.resultCodeSuccess)) {
                    isCalling = true;
                    SharedPreferencesUtil.getInstance().putBoolean("isCallHelping", true);
                    SharedPreferencesUtil.getInstance().putString("callUserAreaRange", areaRange);
                    AppUtils.showToast(mContext, "求救消息已发出");

                } else {
                    // A rejected request only shows the server message. Location was already
                    // stopped by the listener, and nothing in this branch starts it again.
                    AppUtils.showToast(mContext, message);
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
                Log.e("求救失败Error", error.getMessage());
                // The next fix sends the request again.
                mLocationClient.startLocation();
            }
        });
    }

    /**
     * Handles each fix for both roles. The caller's first fix after the upload is acknowledged
     * sends one help request. The volunteer stores each fix and reports it over the websocket.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // The search radius is in metres and defaults to 10000 when no "sendDistance" is
                // stored.
                int sendDistance = SharedPreferencesUtil.getInstance().getInt("sendDistance", 1000 * 10);
                if (aMapLocation.getErrorCode() == 0) {
                    Log.e("AmapLocation", "location Success, latitude:" + aMapLocation.getLatitude() + "longitude:" + aMapLocation.getLongitude());
                    double currentLng = aMapLocation.getLongitude();
                    double currentLat = aMapLocation.getLatitude();
                    // The first branch is for a caller who has not sent a request yet. After
                    // callHelp succeeds, isCalling is true and the caller's fixes fall through
                    // both branches.
                    if (!isCalling && mPageStyle == 1) {
                        LatLng latLng = new LatLng(currentLat, currentLng);
                        CameraUpdate camera = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 0));
                        aMap.moveCamera(camera);
                        String latlng = currentLng + "," + currentLat;

                        // Metres are converted to degrees on a spherical earth of radius 6371004
                        // m. At the equator one metre is 360 / 40030198 ≈ 8.993e-6°, and the
                        // longitude step grows by 1/cos(lat).
                        Double earthWeek = 2 * Math.PI * 6371004;// 球的周长
                        earthWeek = earthWeek * Math.cos(currentLat * Math.PI / 180);// 当纬度为X时所在圈上的周长
                        double onelng = 360 / earthWeek;// 一米的经度值
                        double onelat = 360 / (2 * Math.PI * 6371004);// 一米的纬度值

                        // For example, at 30°N with 10000 m, the longitude half-width is 8.993e-6
                        // / 0.866 × 10000 ≈ 0.1038° and the latitude half-width is ≈ 0.0899°.
                        Double minLng = onelng * sendDistance;
                        Double maxLng = onelng * sendDistance;
                        Double minDistanceLng = currentLng - minLng; // 距离中心点sendDistance米的最小经度值
                        Double maxDistanceLng = currentLng + maxLng;
                        Double maxDistanceLat = currentLat + onelat * sendDistance;
                        Double minDistanceLat = currentLat - onelat * sendDistance;

                        // The stored fix is read by handleMessage for helper distances. Helper
                        // updates that arrive before it exists are dropped there.
                        SharedPreferencesUtil.getInstance().putString("currentLat", String.valueOf(currentLat));
                        SharedPreferencesUtil.getInstance().putString("currentLng", String.valueOf(currentLng));
                        // The corners are written as "minLng,maxLat;maxLng,minLat", north-west
                        // first. For 30.0, 120.0 and 10000 m the result is about
                        // "119.8962,30.0899;120.1038,29.9101".
                        String areaRange = minDistanceLng + "," + maxDistanceLat + ";" + maxDistanceLng + "," + minDistanceLat;
                        isUploadLocation = SharedPreferencesUtil.getInstance().getBoolean("isUploadLocation", false);
                        // The help request is sent only after the upload has been acknowledged
                        // through the stored preference. Until then each fix only moves the camera
                        // and refreshes the stored position. Location stops right after the
                        // request is issued, and starts again only if it fails on the network.
                        if (isUploadLocation) {
                            callHelp(latlng, areaRange);
                            mLocationClient.stopLocation();   // 获取到定位之后停止定位
                        }
                    } else if (mPageStyle == 2) {
                        SharedPreferencesUtil.getInstance().putString("currentLat", String.valueOf(currentLat));
                        SharedPreferencesUtil.getInstance().putString("currentLng", String.valueOf(currentLng));
                        Map map = new HashMap();
                        map.put("type", "1");
                        if (UserManageUtil.getInstance().loadUserInfo()) {
                            map.put("user_id", UserManageUtil.getInstance().curUserInfo.getId());
                            Map data = new HashMap();
                            data.put("lat", currentLat);
                            data.put("lng", currentLng);
                            // The area code is cut or padded to four characters: "310115" becomes
                            // "3101", "310" becomes "3100" and "31" becomes "3100". A
                            // one-character code is sent unchanged. An empty or null code leaves
                            // city_code out of the message.
                            String cityCode = aMapLocation.getAdCode();
                            if (cityCode != null && !cityCode.isEmpty()) {
                                if (cityCode.length() >= 4) {
                                    cityCode = cityCode.substring(0, 4);
                                } else if (cityCode.length() == 3) {
                                    cityCode = cityCode + "0";
                                } else if (cityCode.length() == 2) {
                                    cityCode = cityCode + "00";
                                }
                                data.put("city_code", cityCode);
                            }
                            map.put("data", data);
                            JSONObject json = new JSONObject(map);
                            jWebSClientService.sendMsg(json.toString());
                        }
                    }
                } else {
                    Log.e("AmapLocation", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                    // Only error code 12 gets a dialog, which offers this app's system settings
                    // page. Other errors are only logged.
                    if (aMapLocation.getErrorCode() == 12) {
                        showSingleAlert("提示", "定位权限被禁用,请授予应用定位权限。", "前往设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        }
    };
    @Override
    public int getLayoutId() {
        // The layout is supplied to the base activity, which has to contain the map_view_sos map
        // and the bound views above.
        return R.layout.activity_sos_map;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors setup: the map is destroyed, the receiver from doRegisterReceiver is
        // unregistered, and the open-screen flag is cleared.
        mMapView.onDestroy();
        unregisterReceiver(messageReceiver);
        SharedPreferencesUtil.getInstance().putBoolean("isInSOSActivity", false);
        // The caller path usually stops location in mLocationListener, but not when the screen
        // closes before the help request is sent. Only agreeToHelp binds the service.
        if (mPageStyle == 2) {
            if (mLocationClient != null) {
                mLocationClient.stopLocation();   // 停止定位
            }
            unBindService();
        } else if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onResume() {
        // The map view's rendering follows the activity's resume and pause, as the map view
        // requires.
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map's own state is saved into the same bundle that initDatas later passes to
        // mMapView.onCreate.
        super.onSaveInstanceState(outState);
        // 保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Every click is dispatched by view id. Each branch then looks at mPageStyle inside the
        // handler it calls.
        switch (v.getId()) {
            case R.id.lly_back:
                backClicked();
                break;
            case R.id.sos_sign_text_view:
                signClick();
                break;
            case R.id.call_text_view:
                callClick();
                break;
            case R.id.sos_complete_text_view:
                completeClick();
                break;
            case R.id.navi_button:
                navigation();
                break;
        }
    }

    /**
     * A caller is always asked before leaving, and "yes" cancels the request through
     * completeClick. A volunteer is asked only after accepting, and "yes" cancels the rescue.
     * Otherwise the volunteer simply leaves.
     */
    private void backClicked() {
        String message = "";
        if (mPageStyle == 1) {
            message = "是否取消本次求救？";
        } else {
            if (isHelping) {
                message = "是否取消本次救援？";
            } else {
                finish();
                return;
            }
        }
        // The "no" listener is empty, so that choice only closes the dialog.
        showDoubleAlert("提示", message, "否", "是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mPageStyle == 1) {
                    completeClick();
                } else {
                    cancelHelp(callUserId);
                }
            }
        });
    }

    /**
     * The caller opens the helper list only when there is at least one helper, passing helperMap
     * as a Serializable extra. The volunteer opens the caller's profile only after accepting.
     */
    public void signClick() {
        if (mPageStyle == 1) {  //求救者查看志愿者
            if (helperMap != null && helperMap.values().size() > 0) {
                Intent intent = new Intent(mContext, HelpListActivity.class);
                intent.putExtra("SOSStyle", 2);
                intent.putExtra("HelperInfo", (Serializable) helperMap);
                startActivity(intent);
            }
        } else { //志愿者接受求救，查看资料
            if (isHelping) {
                Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                intent.putExtra("infoType", 2);
                intent.putExtra("userId", callUserInfoModel.getId());
                startActivity(intent);
            }
        }
    }


    /**
     * On the caller page the button always dials 120. The volunteer's button accepts the rescue
     * first, after a location check, and once accepted it dials the caller's telephone.
     */
    public void callClick() {
        if (mPageStyle == 1) {
            callNumber("120");
        } else {
            if (!isHelping) {
                boolean hasFineLocationPermission = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                boolean hasBackLocationPermission = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
                // Permission request code 200 is the same one the caller page uses.
                // onRequestPermissionsResult then tells the two apart by mPageStyle and calls
                // agreeToHelp for volunteers.
                if (!hasFineLocationPermission && !hasBackLocationPermission) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,}, 200);
                } else {
                    agreeToHelp(callUserId);
                }
            } else {
                callNumber(callUserInfoModel.getTelephone());
            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still places the
     * call and no call permission is needed.
     */
    public void callNumber(String num) {
        // 用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + num));
        startActivity(intent);
    }

    /**
     * 前往救援
     */
    public void agreeToHelp(String userId) {
        // All the state for accepting is set only after the server agrees: the websocket, location
        // reporting, the caller marker, the stored flags and the button labels.
        HttpRequest.getZljNetService().agreeToHelp(userId, new DataCallBack<String>(String.class, this) {

            @Override
            public void onHttpSuccess(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                String result = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                if (result.equals(Constants.resultCodeSuccess)) {
                    // The websocket service is started and bound before location starts, because
                    // volunteer fixes are sent through the bound service.
                    configWebsocket();
                    configLocation();
                    // The server's caller model replaces the intent copy. The intent coordinates
                    // still win when both are present, so the marker and navigation use the
                    // position from the alert.
                    callUserInfoModel = jsonObject.getObject("data", CallUserInfoModel.class);
                    callUserInfoModel.setWait_help(true);
                    if(!TextUtils.isEmpty(callUserLat) && !TextUtils.isEmpty(callUserLng)) {
                        callUserInfoModel.setLng(callUserLng);
                        callUserInfoModel.setLat(callUserLat);
                    }
                    setCallerAnnotation(callUserInfoModel);
                    SharedPreferencesUtil.getInstance().putBoolean("isHelping", true);
                    SharedPreferencesUtil.getInstance().putString("callUserId", userId);
                    isHelping = true;
                    naviButton.setVisibility(View.VISIBLE);
                    nextImage.setVisibility(View.VISIBLE);
                    signTextView.setText("查看资料");
                    callTextView.setText("联系求救人");
                    completeTextView.setText("完成");
                    ((BaseApplication)getApplication()).getCallBackUtil().
                            updateCallUserInfoModel(callUserInfoModel);
                } else if (result.equals(Constants.resultCodeNoMoreData)) {
                    showSingleAlert("提示", "该救援已被求救者取消!", "我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferencesUtil.getInstance().remove("callUserId");
                            SharedPreferencesUtil.getInstance().remove("callHelpMsg");
                            SharedPreferencesUtil.getInstance().putBoolean("isReceiveHelping", false);
                            SharedPreferencesUtil.getInstance().putBoolean("isHelping", false);
                            finish();
                        }
                    });
                } else {
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
                Log.e("前往救援失败Error", error.getMessage());
            }
        });
    }

    /**
     * For the caller this cancels the help request. For the volunteer it either ignores the
     * request before accepting, or, after accepting, asks whether they really took part.
     */
    public void completeClick() {
        if (mPageStyle == 1) {
            // The area range saved by callHelp identifies the request to cancel.
            String areaRange = SharedPreferencesUtil.getInstance().getString("callUserAreaRange");
            HttpRequest.getZljNetService().cancelCallHelp(areaRange, new DataCallBack<String>(String.class, this) {
                @Override
                public void onHttpSuccess(String data) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    if (result.equals(Constants.resultCodeSuccess)) {
                        SharedPreferencesUtil.getInstance().remove("helperDic");
                        SharedPreferencesUtil.getInstance().remove("callUserAreaRange");
                        SharedPreferencesUtil.getInstance().putBoolean("isCallHelping", false);
                        // The screen closes whatever the outcome, but the stored request keys are
                        // cleared only on success.
                        finish();
                    } else {
                        ToastUtils.showToast(message);
                        finish();
                    }
                }

                @Override
                public void onHttpFail(NetError error) {
                    ToastUtils.showToast(Constants.networkErrorMsg);
                    Log.e("取消求救失败Error", error.getMessage());
                    finish();
                }
            });

        } else {
            if (!isHelping) {
                // Declining before accepting needs no server call. Only the stored flags are
                // cleared.
                SharedPreferencesUtil.getInstance().putBoolean("isReceiveHelping", false);
                SharedPreferencesUtil.getInstance().putBoolean("isHelping", false);
                SharedPreferencesUtil.getInstance().remove("callUserId");
                finish();
            } else {
                String userId = callUserInfoModel.getId();
                // "No" runs cancelHelp, so denying participation withdraws the rescue. "Yes"
                // reports completion with the distance covered.
                showDoubleAlert("提示", "是否真的参与了本次救援", "否", "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelHelp(userId);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The distance is measured from the volunteer's last stored fix to the
                        // caller's coordinates. For example, 153.6 m rounds to 154, and any
                        // negative value would be clamped to 0 first.
                        String lat = SharedPreferencesUtil.getInstance().getString("currentLat");
                        String lng = SharedPreferencesUtil.getInstance().getString("currentLng");
                        LatLng myPoint = new LatLng(Double.valueOf(lat), Double.valueOf(lng));

                        String userLat = callUserInfoModel.getLat();
                        String userLng = callUserInfoModel.getLng();
                        LatLng userPoint = new LatLng(Double.valueOf(userLat), Double.valueOf(userLng));
                        float distance = AMapUtils.calculateLineDistance(userPoint, myPoint);
                        distance = (distance < 0) ? 0 : distance;
                        int finalDistance = Math.round(distance);
                        completeHelp(userId, finalDistance);
                    }
                });
            }
        }
    }

    /**
     * Sends the rounded distance as a string. On success all rescue keys are cleared and the
     * screen closes. On failure the screen stays open so the user can try again.
     */
    private void completeHelp(String userId, int distance) {
        HttpRequest.getZljNetService().completeHelp(userId, String.valueOf(distance), new DataCallBack<String>(String.class, this) {

            @Override
            public void onHttpSuccess(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                String result = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                if (result.equals(Constants.resultCodeSuccess)) {
                    isHelping = false;
                    SharedPreferencesUtil.getInstance().remove("callHelpMsg");
                    SharedPreferencesUtil.getInstance().remove("callUserId");
                    SharedPreferencesUtil.getInstance().putBoolean("isCallHelping", false);
                    SharedPreferencesUtil.getInstance().putBoolean("isHelping", false);
                    SharedPreferencesUtil.getInstance().putBoolean("isReceiveHelping", false);
                    finish();
                } else {
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
                Log.e("完成救援失败Error", error.getMessage());
            }
        });
    }

    /**
     * 取消救援
     */
    private void cancelHelp(String userId) {
        // Withdraws the volunteer from the caller's rescue. On success it clears the same keys as
        // completeHelp and closes the screen. A rejection or network failure only shows a toast.
        HttpRequest.getZljNetService().cancelHelp(userId, new DataCallBack<String>(String.class, this) {

            @Override
            public void onHttpSuccess(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                String result = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                if (result.equals(Constants.resultCodeSuccess)) {
                    isHelping = false;
                    SharedPreferencesUtil.getInstance().remove("callHelpMsg");
                    SharedPreferencesUtil.getInstance().remove("callUserId");
                    SharedPreferencesUtil.getInstance().putBoolean("isCallHelping", false);
                    SharedPreferencesUtil.getInstance().putBoolean("isHelping", false);
                    SharedPreferencesUtil.getInstance().putBoolean("isReceiveHelping", false);
                    finish();
                } else {
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
                Log.e("取消救援失败Error", error.getMessage());
            }
        });
    }

    /**
     * Both roles request with code 200. mPageStyle decides whether a grant continues with
     * agreeToHelp (volunteer) or configLocation (caller).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // The decision is taken from grantResults[0], the fine-location entry of the requested
            // pair.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mPageStyle == 2) {
                    agreeToHelp(callUserId);
                } else {
                    configLocation();
                }
            } else {
                // On denial the dialog closes the screen and clears the volunteer's stored rescue
                // keys.
                showSingleAlert("提示", "定位权限被禁用,请授予应用定位权限。", "我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        SharedPreferencesUtil.getInstance().remove("callUserId");
                        SharedPreferencesUtil.getInstance().putBoolean("isReceiveHelping", false);
                        SharedPreferencesUtil.getInstance().putBoolean("isHelping", false);
                    }
                });
            }
        }
    }

    // 变为圆图
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // 先将原始图片压缩成固定的大小 保证拿到的draw为圆角，且直径为100px
        bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        // The output has to be ARGB_8888 so the pixels outside the circle can stay transparent.
        Bitmap output = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        //这个画笔要加上抗锯齿
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 先绘制圆形
        int radius = 50;
        // The opaque circle of radius 50 centred at (50, 50) fills the 100 px square edge to edge,
        // and it becomes the mask for the next draw.
        canvas.drawCircle(radius, radius, radius, paint);
        // The paint is reset so that only the transfer mode, not the anti-alias flag state, is
        // carried into the bitmap draw.
        paint.reset();
        // 设置 SRC_IN，取两层绘制交集。显示上层。
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // With SRC_IN the image is kept only where the circle was drawn, so the corners stay
        // transparent. Non-square images are stretched to 100 by 100 before the crop.
        paint.setXfermode(xfermode);
        // 绘制图片
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * 导航
     */
    public void navigation() {
        // The menu lists only map apps whose package is installed, and it dispatches by the item
        // text. A phone with none of them gets a toast instead of the menu.
        List<String> items = new ArrayList<String>();
        if (isAvilible(SosActivity.this, "com.tencent.map")) {
            items.add("腾讯地图");
        }
        if (isAvilible(SosActivity.this, "com.baidu.BaiduMap")) {
            items.add("百度地图");
        }
        if (isAvilible(SosActivity.this, "com.autonavi.minimap")) {
            items.add("高德地图");
        }
        if (items.size() == 0) {
            ToastUtils.showToast("手机未安装地图软件，请下载！");
            return;
        }
        // The caller's coordinates use the same fallback to 0 as the markers. The pair is passed
        // on as [lat, lng].
        String latStr = callUserInfoModel.getLat();
        String lngStr = callUserInfoModel.getLng();
        double lat = 0;
        double lng = 0;
        if (!TextUtils.isEmpty(latStr)) {
            try {
                lat = Double.parseDouble(latStr);
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(lngStr)) {
            try {
                lng = Double.parseDouble(lngStr);
            } catch (Exception e) {
            }
        }
        double[] locations = new double[]{lat, lng};

        // The last two arguments make the menu show a cancel entry with the given label.
        BottomMenu.build(SosActivity.this, items, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                if (text.equals("腾讯地图")) {
                    tencentGuide(mContext, locations);
                } else if (text.equals("百度地图")) {
                    baiduGuide(mContext, locations);
                } else if (text.equals("高德地图")) {
                    gaodeGuide(mContext, locations);
                }
            }
        }, true, "取消").showDialog();
    }

    //检查手机上是否安装了指定的软件
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Every installed package name is collected and then searched. The result is true only
            // for an exact package-name match.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * 转到高德地图导航
     *
     * @param context
     * @param locations
     */
    public static void gaodeGuide(Context context, double[] locations) {
        try {
            // The intent URI is built with latitude then longitude. A malformed URI is only
            // printed, and nothing opens.
            Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" + context.getResources().getString(R.string.app_name)
                    + "&poiname=我的目的地&lat=" + locations[0] + "&lon=" + locations[1] + "&dev=0");
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 转到百度地图导航
     *
     * @param context
     * @param locations
     */
    public static void baiduGuide(Context context, double[] locations) {
        // The coordinates are converted with GpsUtils.gcj02_To_Bd09 before they go into the
        // destination, and the package inside the intent URI pins which app opens it.
        double[] latlon = GpsUtils.gcj02_To_Bd09(locations[0], locations[1]);//高德转百度
        try {
            Intent intent = Intent.getIntent("intent://map/direction?" +
                    "destination=latlng:" + latlon[0] + "," + latlon[1] + "|name:我的目的地" +        //终点
                    "&mode=driving&region=" +
                    "&src=" + context.getResources().getString(R.string.app_name) +
                    "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 转到腾讯地图导航
     *
     * @param context
     * @param locations
     */
    public static void tencentGuide(Context context, double[] locations) {
        // The start fields are left empty and only the destination is filled, as "lat,lng".
        String intentpath = "routeplan?type=drive&from=" + "" + "&fromcoord=" + "" + "&to=" + "" + "&tocoord=" + locations[0] + "," + locations[1] + "&policy=1";
        String url = "qqmap://map/" + intentpath + "&referer=" + context.getResources().getString(R.string.app_name);
        Intent intent = null;
        try {
            intent = Intent.parseUri(url, 0);
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public static boolean isDestroy(Activity activity) {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone. A null
        // activity counts as destroyed.
        if (activity == null || activity.isFinishing()||(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the volunteer page, back is intercepted only after accepting. Before that the default
        // back handling simply closes the screen.
        if(mPageStyle == 2) {
            if(isHelping && keyCode == KeyEvent.KEYCODE_BACK) {
                backClicked();
                return true;
            }
        } else {
            // The caller's back key always goes through the confirmation, so leaving also cancels
            // the request.
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                backClicked();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
