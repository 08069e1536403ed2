/*
 * Shows a followed friend on an AMap map with a round avatar marker, along with their name and
 * live heart rate, using a userId and telephone from the intent. getFriendDetail loads the friend
 * by userId and also starts a separate share-state request. getHeartRateData loads the heart rate
 * by telephone. When a telephone is given, both are fetched again every 7 seconds by a
 * self-restarting CountDownTimer that onDestroy cancels. The marker, the heart rate text and the
 * click actions all read the shared friendInfoModel field, which stays null until the first detail
 * response arrives.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.lxd.percent.PercentRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseMapActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.ui.tabMine.PersonalInfoActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.ToastUtils;

public class CareDetailActivity extends BaseMapActivity implements View.OnClickListener {

    public static final String TAG = "CareDetailActivity";
    @BindView(R.id.iv_care_header)
    ImageView ivCareHeader;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_care_name)
    TextView tvCareName;
    @BindView(R.id.btn_rate)
    ImageButton btnRate;
    @BindView(R.id.tv_rate)
    TextView tvRate;
    @BindView(R.id.call_text_view)
    TextView tvCall;
    @BindView(R.id.layout_info)  //个人信息
            PercentRelativeLayout layoutInfo;

    private AMap aMap;
    private MapView mMapView;

    private String userId;
    private String telephone;

    /**
     * Last share_position value from the share-state response; it is also copied onto
     * friendInfoModel through setShare.
     */
    private boolean isShare = false;  //是否可见
    /**
     * Latest polled heart rate, starting at 0. showFriendData prints 0 if the detail response
     * arrives before any heart rate response.
     */
    private int heart_rate = 0;   //实时心率

    /**
     * Inflated without a parent. The header_image_view inside it is the image source for the map
     * marker.
     */
    private View headerView;
    private ImageView header_image_view;

    /**
     * The friend's single marker on the map. Each round replaces it with a new one instead of
     * moving it.
     */
    private Marker marker;

    /**
     * Only the newest timer is kept, because each round overwrites this field.
     */
    private CountDownTimer getLocationTimer;  //获取位置倒计时

    /**
     * Null until the first successful detail response. Each later poll replaces it with a new
     * object built from the response.
     */
    private UserInfoModel friendInfoModel;
    /**
     * Counts finished polling rounds. showFriendData shows the not-sharing toast only while this
     * is 0, that is, before the first timer round.
     */
    private int toastTimes = 0;

    @Override
    public void initToolBar() {
        tvTitle.setText("我牵挂的人");

        // LayoutParams width and height are in pixels, so the avatar view becomes 50 by 50 px. The
        // cast requires the view's parent in that layout to be a RelativeLayout.
        headerView = LayoutInflater.from(this).inflate(R.layout.fragment_mine_header, null, false);
        header_image_view = headerView.findViewById(R.id.mine_header_image_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) header_image_view.getLayoutParams();
        layoutParams.width = 50;
        layoutParams.height = 50;

    }


    @Override
    public void initDatas(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // getIntExtra falls back to 0, so userId is never null or empty. A missing extra sends
            // "0" to the detail request.
            userId = String.valueOf(intent.getIntExtra("userId", 0));
            if (userId != null && !userId.isEmpty()) {
                getFriendDetail(userId);
            }

            telephone = intent.getStringExtra("telephone");
            // Heart rate polling and the 7-second timer start only when a telephone is present.
            // Without one, the friend's details are loaded once and never refreshed.
            if (!TextUtils.isEmpty(telephone)) {
                getHeartRateData(telephone);
                getLocationPerTime();
            }
        }

        mMapView = findViewById(R.id.map_view_care);
        // The MapView must get onCreate with the saved state before getMap is used; onDestroy
        // forwards the matching call.
        mMapView.onCreate(savedInstanceState);

        aMap = mMapView.getMap();

        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // Sets the interval of the user's own location updates to 2000 ms; the map starts at zoom
        // level 18.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(0);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
    }

    @Override
    public void configViews() {
        tvCall.setOnClickListener(this);
        btnRate.setOnClickListener(this);
        layoutInfo.setOnClickListener(this);
    }

    /**
     * 获取关注人的信息
     * @param userId  好友ID
     */
    private void getFriendDetail(final String userId){
        // Result codes other than the failure and success constants are ignored without a message.
        // On success, the data object is mapped straight to UserInfoModel.
        HttpRequest.getZljNetService().getFriendInfo(userId, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                String resultCode = jsonObject.getString("result");
                String resultMessage = jsonObject.getString("message");
                if (resultCode.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(resultMessage);
                }else if (resultCode.equals(Constants.resultCodeSuccess)) {
                    friendInfoModel = jsonObject.getObject("data", UserInfoModel.class);
                    //获取好友的分享状态
                    getFriendSharePosition(userId);
                    // The share-state request is only started, not awaited. showFriendData below
                    // therefore sees the share_position that came with the detail response.
                    if (friendInfoModel!=null){
                        showFriendData(friendInfoModel);
                    }
                }
            }
            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    /**
     * 获取好友分享位置的状态
     */
    private void getFriendSharePosition(String userId) {
        HttpRequest.getZljNetService().getSharePositionState(userId, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                String resultCode = jsonObject.getString("result");
                String resultMessage = jsonObject.getString("message");
                if (resultCode.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(resultMessage);
                } else if (resultCode.equals("1")) {
                    ToastUtils.showToast(resultMessage);
                } else if (resultCode.equals(Constants.resultCodeSuccess)) {
                    String dataString = jsonObject.getString("data");
                    JSONObject dataObject = JSON.parseObject(dataString);
                    // Stored in the field and on the current friendInfoModel through setShare.
                    isShare = dataObject.getBoolean("share_position");
                    friendInfoModel.setShare(isShare);
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    /**
     * 获取对方实时心率
     */
    private void getHeartRateData(String telephone) {
        HttpRequest.getZljNetService().getHeartRate(telephone, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                String resultCode = jsonObject.getString("result");
                String resultMessage = jsonObject.getString("message");
                if (resultCode.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(resultMessage);
                } else if (resultCode.equals("1")) {
                    ToastUtils.showToast(resultMessage);
                } else if (resultCode.equals(Constants.resultCodeSuccess)) {
                    String dataString = jsonObject.getString("data");
                    Log.e(TAG, "获取到心率等数据: " + dataString);
                    JSONObject dataObject = JSON.parseObject(dataString);
                    // Kept even while hidden, so that showFriendData can print it once the
                    // friend's data arrives.
                    heart_rate = dataObject.getIntValue("heart_rate");
                    // Written to the view only while a friend model is loaded and its
                    // share_position is true.
                    if (friendInfoModel != null && friendInfoModel.isShare_position()){
                        tvRate.setText(String.valueOf(heart_rate));
                    }
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    /**
     * 定时获取好友信息和心率的倒计时
     */
    private void getLocationPerTime() {
        // 7000 ms in total with 1000 ms ticks. onTick is empty, so each round is a single 7-second
        // wait.
        getLocationTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Incremented before refetching, so the not-sharing toast stays quiet from the
                // first timer round on.
                toastTimes++;
                getFriendDetail(userId);
                getHeartRateData(telephone);
                // Restarting from onFinish chains the rounds until onDestroy cancels the timer
                // held in getLocationTimer.
                getLocationPerTime();
            }
        }.start();
    }

    /**
     * 更新地图上的位置标识
     */
    private void setCallerAnnotation(UserInfoModel userInfoModel) {

        final double lat = userInfoModel.getLat();
        final double lng = userInfoModel.getLng();

        Log.e(TAG, "用户位置: " + lat + lng);

        final LatLng position = new LatLng(lat, lng);
        // changeLatLng centres the map on the friend without changing the zoom level set in
        // initDatas.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(position));// 将地图移到好友所在位置

        // The first marker uses whatever header_image_view shows right now, which is the avatar
        // from the previous load after the first round. The cast requires that drawable to be a
        // BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) header_image_view.getDrawable()).getBitmap();
        MarkerOptions markerOption1 = new MarkerOptions();
        markerOption1.position(position);
        markerOption1.draggable(false);//设置Marker不可拖动
        markerOption1.icon(BitmapDescriptorFactory.fromBitmap(toRoundBitmap(bitmap)));
        // The previous round's marker goes first, so the friend shows once. onLoadingComplete
        // replaces whichever marker the field holds at that moment.
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(markerOption1);
        // String.valueOf turns a null image into the text "null" instead of passing null to the
        // loader.
        ImageLoader.getInstance().displayImage(String.valueOf(userInfoModel.getImage()), header_image_view, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // 头像加载完成后用新头像替换标记
                marker.remove();
                // The bitmap is read back from header_image_view after the loader has set it, then
                // rounded the same way as the first marker.
                Bitmap bitmap1 = ((BitmapDrawable) header_image_view.getDrawable()).getBitmap();
                MarkerOptions markerOption1 = new MarkerOptions();
                markerOption1.position(position);
                markerOption1.draggable(false);//设置Marker不可拖动
                markerOption1.icon(BitmapDescriptorFactory.fromBitmap(toRoundBitmap(bitmap1)));
                marker = aMap.addMarker(markerOption1);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * 转圆形头像
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // Scales the source to 100 by 100 px and draws an opaque circle of radius 50 at (50, 50).
        // It then paints the scaled image with SRC_IN, so only pixels inside the circle remain. A
        // corner pixel such as (0, 0) lies about 70.7 from the centre and stays transparent.
        int width = 100;
        int height = 100;
        Bitmap roundBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // The result is always 100 by 100 ARGB_8888, whatever the size of the source.
        Bitmap roundConcerImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundConcerImage);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //画一个圆形
        canvas.drawCircle(50, 50, 50, paint);
        // reset drops the earlier paint settings, so the bitmap pass uses the SRC_IN mode set
        // next.
        paint.reset();
        //设置SRC_IN
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //把bitmap画进圆形区域
        canvas.drawBitmap(roundBitmap, 0, 0, paint);
        return roundConcerImage;
    }


    /**
     * 展示朋友数据
     */
    private void showFriendData(UserInfoModel userInfoModel ) {
        //判断好友状态是否可见，如果可见则显示好友位置和心率
        if (friendInfoModel.isShare_position()) {
            // The marker and heart rate depend on friendInfoModel's flag, while the name and
            // avatar below use the parameter. The only call passes friendInfoModel as that
            // parameter.
            setCallerAnnotation(friendInfoModel);
            tvRate.setText(String.valueOf(heart_rate));
        }else {
            // Only the first showing warns. Polling rounds increase toastTimes, which keeps this
            // quiet on every refresh after that.
            if (toastTimes==0){
                ToastUtils.showToast("对方未允许你查看他的数据");
            }
        }

        // Uses the same fallback order as CareDataActivity: back name, user name, login name,
        // telephone, then an empty string.
        String friendName = "";
        if (userInfoModel.getBack_name() != null && !userInfoModel.getBack_name().isEmpty()) {
            friendName = userInfoModel.getBack_name();
        } else if (userInfoModel.getUser_name() != null && !userInfoModel.getUser_name().isEmpty()) {
            friendName = userInfoModel.getUser_name();
        } else if (userInfoModel.getLogin_name() != null && !userInfoModel.getLogin_name().isEmpty()) {
            friendName = userInfoModel.getLogin_name();
        } else if (userInfoModel.getTelephone() != null && !userInfoModel.getTelephone().isEmpty()) {
            friendName = userInfoModel.getTelephone();
        }
        tvCareName.setText(friendName);

        // Only strings containing "http" reach the loader; anything else leaves the header image
        // as it was.
        if (userInfoModel.getImage() != null && userInfoModel.getImage().contains("http")) {
            ImageLoader.getInstance().displayImage(userInfoModel.getImage(), ivCareHeader);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the current friendInfoModel with infoType 3, the same extras CareDataActivity
            // sends from its info tap.
            case R.id.layout_info:
                Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                intent.putExtra("infoType", 3);
                intent.putExtra("userInfoModel", friendInfoModel);
                startActivity(intent);
                break;
            case R.id.call_text_view:
                if (friendInfoModel!=null){
                    callNumber(friendInfoModel.getTelephone());
                }
                break;
            // CareDataActivity reads this model from its intent and polls on its own. A null model
            // leaves that screen without name or figures.
            case R.id.btn_rate:
                //跳转到心率等详细数据页面
                Intent intent2 = new Intent(mContext, CareDataActivity.class);
                intent2.putExtra("userInfoModel", friendInfoModel);
                startActivity(intent2);
                break;
        }
    }

    public void callNumber(String number) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The back-name flag is left set. The share flag below is cleared after use, so the share
        // change is applied only once. A screen built anew has no model yet; the one it loads
        // already holds both changes.
        if (friendInfoModel != null && SharedPreferencesUtil.getInstance().getBoolean(Constants.isUpdateBackName, false)) {
            String backName = SharedPreferencesUtil.getInstance().getString("backName");
            if (backName != null && !backName.isEmpty()) {
                friendInfoModel.setBack_name(backName);
                tvCareName.setText(backName);
            }
        }
        if (friendInfoModel != null && SharedPreferencesUtil.getInstance().getBoolean(Constants.isUpdateShare, false)) {
            boolean isShare = SharedPreferencesUtil.getInstance().getBoolean("isShare", false);
            friendInfoModel.setShare(isShare);
            SharedPreferencesUtil.getInstance().putBoolean(Constants.isUpdateShare, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no telephone was given and polling never started.
        if (getLocationTimer != null) {
            getLocationTimer.cancel();
        }
        // Forwards the destroy to the MapView, matching the onCreate call in initDatas.
        mMapView.onDestroy();
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_care_detail;
    }

}
