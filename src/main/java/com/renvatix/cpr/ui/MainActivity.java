/*
 * Runs the home screen after sign-in. initDatas builds the four pages, registers one receiver for
 * tab switches and count updates, and starts the background work. configViews then wires the
 * bottom bar and opens tab 0. Badge counts live in SharedPreferences: requestUnRead writes the
 * server counts there and updateBadges reads them back, on resume and on matching broadcasts.
 * onDestroy tears down the receiver, the location client, the band setup and the static instance.
 */
package com.renvatix.cpr.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.renvatix.cpr.BuildConfig;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.HomePagerAdapter;
import com.renvatix.cpr.ui.common.NewVersionDialog;
import com.renvatix.cpr.ui.fragment.CommunityFragment;
import com.renvatix.cpr.ui.fragment.ExerciseFragment;
import com.renvatix.cpr.ui.fragment.MineFragment;
import com.renvatix.cpr.ui.fragment.SOSFragment;
import com.renvatix.cpr.ui.model.UnReadModel;
import com.renvatix.cpr.ui.tabMine.Band.NewBand.BandServiceUtil;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.UserManageUtil;
import com.renvatix.cpr.view.NoScrollViewPager;
import com.renvatix.cpr.websocket.JWebSocketClientService;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in home: four tabs (0 SOS, 1 community, 2 exercise, 3 me) under a bottom bar. It
 * starts the band service, the websocket service and one location fix, checks for a new version,
 * and keeps the community and me badges from the unread counts.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static handle to the live home screen, set in initDatas. onDestroy clears it only while it
     * still points at this object, so destroying an older instance does not wipe a newer one.
     */
    public static MainActivity instance;

    @BindView(R.id.vp_home)
    NoScrollViewPager vpHome;
    @BindView(R.id.lly_sos)
    LinearLayout llySOS;
    @BindView(R.id.iv_sos)
    ImageView ivSOS;
    @BindView(R.id.tv_sos)
    TextView tvSOS;
    @BindView(R.id.lly_community)
    RelativeLayout llyCommunity;
    @BindView(R.id.iv_community)
    ImageView ivCommunity;
    @BindView(R.id.tv_community)
    TextView tvCommunity;
    @BindView(R.id.lly_exercise)
    LinearLayout llyExercise;
    @BindView(R.id.iv_exercise)
    ImageView ivExercise;
    @BindView(R.id.tv_exercise)
    TextView tvExercise;
    @BindView(R.id.lly_me)
    RelativeLayout llyMe;
    @BindView(R.id.iv_me)
    ImageView ivMe;
    @BindView(R.id.tv_me)
    TextView tvMe;
    @BindView(R.id.tv_badge_me)
    TextView tvBadgeMe;
    @BindView(R.id.tv_badge_community)
    TextView tvBadgeCommunity;

    private MineFragment mineFragment;
    private AMapLocationClient mLocationClient;
    /**
     * -1 means no coupon count has arrived yet, so the first response never counts as an increase;
     * after that it holds the last count seen.
     */
    private int lastCouponCount = -1;

    /**
     * Three actions arrive here: a tab request, a service message whose JSON type decides whether
     * counts are fetched again, and welfarechanged, which falls to the else branch and only
     * redraws the badges.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.wlwl.cpr.TabIndex".equals(action)) {
                // A missing extra gives tab 0, and selectTab ignores values outside 0..3.
                selectTab(intent.getIntExtra("tabindex", 0));
            } else if ("com.xch.servicecallback.content".equals(action)) {
                // type stays 0 when the message is absent or fails to parse, because the parse
                // exception is swallowed; only the badges are then redrawn.
                int type = 0;
                try {
                    JSONObject json = JSON.parseObject(intent.getStringExtra("message"));
                    type = json == null ? 0 : json.getIntValue("type");
                } catch (RuntimeException e) {
                }
                // Only these two message types trigger a new unread request, while every message
                // redraws the badges from the stored counts.
                if (type == 100201 || type == 100202) {
                    requestUnRead();
                }
                updateBadges();
            } else {
                updateBadges();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initDatas() {
        instance = this;
        // The boolean result is not checked here; MineFragment checks it again before showing the
        // user.
        UserManageUtil.getInstance().loadUserInfo();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SOSFragment());
        fragments.add(new CommunityFragment());
        fragments.add(new ExerciseFragment());
        mineFragment = new MineFragment();
        fragments.add(mineFragment);
        // All four pages stay alive, so their receivers are registered once.
        vpHome.setOffscreenPageLimit(3);
        vpHome.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), fragments));

        IntentFilter filter = new IntentFilter("com.wlwl.cpr.TabIndex");
        filter.addAction("com.wlwl.cpr.welfarechanged");
        filter.addAction("com.xch.servicecallback.content");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver; the
        // broadcasts this class sends also set its own package.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        BandServiceUtil.getInstance(this);
        BandServiceUtil.initBandConfig(this);
        // The service is first started without extras; the location callback starts it again with
        // lat, lng and city_code.
        startService(new Intent(this, JWebSocketClientService.class));
        startLocation();
        checkVersion();
    }

    @Override
    public void configViews() {
        llySOS.setOnClickListener(this);
        llyCommunity.setOnClickListener(this);
        llyExercise.setOnClickListener(this);
        llyMe.setOnClickListener(this);
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        if (v == llySOS) {
            selectTab(0);
        } else if (v == llyCommunity) {
            selectTab(1);
        } else if (v == llyExercise) {
            selectTab(2);
        } else if (v == llyMe) {
            selectTab(3);
        }
    }

    /**
     * The range check keeps the four-entry icon and text arrays from being read out of bounds;
     * setCurrentItem with false switches pages without animation.
     */
    private void selectTab(int index) {
        if (index < 0 || index > 3) {
            return;
        }
        vpHome.setCurrentItem(index, false);
        ImageView[] icons = {ivSOS, ivCommunity, ivExercise, ivMe};
        TextView[] texts = {tvSOS, tvCommunity, tvExercise, tvMe};
        // Exactly one tab gets the main_tab_on colour and the other three get main_tab_off.
        for (int i = 0; i < 4; i++) {
            int color = ContextCompat.getColor(this, i == index ? R.color.main_tab_on : R.color.main_tab_off);
            icons[i].setColorFilter(color);
            texts[i].setTextColor(color);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badges are first drawn from the stored counts and drawn again when the request below
        // returns.
        updateBadges();
        requestUnRead();
    }

    /** Community: coupons + unread important messages; me: unread care notices. */
    private void updateBadges() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // For example, 3 coupons and 2 unread messages give a community badge of 5.
        showBadge(tvBadgeCommunity, prefs.getInt(Constants.couponCount, 0) + prefs.getInt(Constants.unreadSOS, 0));
        showBadge(tvBadgeMe, prefs.getInt(Constants.unreadCare, 0));
        // refreshUnread returns early when the page has no adapter yet, so this call does nothing
        // before the page view exists.
        mineFragment.refreshUnread();
    }

    private void showBadge(TextView badge, int count) {
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 show as 99+. A count of 0 or less still sets the text, but the badge is
        // hidden.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /**
     * GET /heart/openid/unread: stores unreadCare (not while 新的牵挂 is open) and unreadSOS, and
     * sends "com.wlwl.cpr.getUnRead" so open lists reload when important messages or coupons went up.
     */
    private void requestUnRead() {
        HttpRequest.getZljNetService().getUnRead(new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String json) {
                JSONObject obj = JSON.parseObject(json);
                // Any result other than success leaves the stored counts and lastCouponCount
                // unchanged.
                if (!Constants.resultCodeSuccess.equals(obj.getString("result"))) {
                    return;
                }
                UnReadModel model = obj.getObject("data", UnReadModel.class);
                if (model == null) {
                    return;
                }
                SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
                // This comparison must run before the counts are overwritten below. For example,
                // stored unreadSOS 2 and message_count 4 give true, and coupon count 5 after 5
                // gives false.
                boolean more = model.getMessage_count() > prefs.getInt(Constants.unreadSOS, 0)
                        || (lastCouponCount >= 0 && model.getCoupon_count() > lastCouponCount);
                lastCouponCount = model.getCoupon_count();
                if (!prefs.getBoolean(Constants.isInNewCare, false)) {
                    prefs.putInt(Constants.unreadCare, model.getConcerned_count());
                }
                prefs.putInt(Constants.unreadSOS, model.getMessage_count());
                updateBadges();
                if (more) {
                    // setPackage limits the broadcast to this app's own receivers.
                    Intent intent = new Intent("com.wlwl.cpr.getUnRead");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onHttpFail(NetError error) {
            }
        });
    }

    /**
     * One fix: stores "location" {lat,lng}, saves and broadcasts the city
     * ("com.wlwl.cpr.locationCity", extra "City") and hands the position to the websocket service.
     */
    private void startLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A fix with a non-zero error code is ignored and location keeps running; the
                // first good fix stops it.
                if (location == null || location.getErrorCode() != 0) {
                    return;
                }
                mLocationClient.stopLocation();
                Map<String, Object> map = new HashMap<>();
                map.put("lat", location.getLatitude());
                map.put("lng", location.getLongitude());
                SharedPreferencesUtil.getInstance().putHashMapData("location", map);

                // The area code is padded with 00 and cut to four characters: 440305 becomes 4403,
                // and 44 becomes 4400. A null or one-character code passes through unchanged.
                String code = location.getAdCode();
                if (code != null && code.length() >= 2) {
                    code = (code + "00").substring(0, 4);
                }
                City city = new City(location.getCity(), location.getProvince(), "", code);
                UserManageUtil.getInstance().saveSelectedCity(city);
                Intent cityIntent = new Intent("com.wlwl.cpr.locationCity");
                cityIntent.setPackage(getPackageName());
                cityIntent.putExtra("City", city);
                sendBroadcast(cityIntent);

                // The position reaches the websocket service through a second startService call
                // that carries extras.
                Intent ws = new Intent(MainActivity.this, JWebSocketClientService.class);
                ws.putExtra("lat", location.getLatitude());
                ws.putExtra("lng", location.getLongitude());
                ws.putExtra("city_code", code);
                startService(ws);
            }
        });
        mLocationClient.setLocationOption(new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy));
        mLocationClient.startLocation();
    }

    /** GET /oauth/v: data {version_code, url, content, type (1 = must update)}. */
    private void checkVersion() {
        HttpRequest.getZljNetService().getVersionInfo(1, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String json) {
                JSONObject obj = JSON.parseObject(json);
                if (!Constants.resultCodeSuccess.equals(obj.getString("result"))) {
                    return;
                }
                JSONObject data = obj.getJSONObject("data");
                // The dialog appears only when version_code is strictly higher than this build's;
                // missing data or an equal code does nothing.
                if (data == null || data.getIntValue("version_code") <= BuildConfig.VERSION_CODE) {
                    return;
                }
                final String url = data.getString("url");
                new NewVersionDialog(MainActivity.this, url, data.getString("content"), data.getIntValue("type"),
                        new NewVersionDialog.MyOnclickListener() {
                            @Override
                            public void onYesClick(String str) {
                                // Yes opens the url with whichever app handles ACTION_VIEW for it.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        }).show();
            }

            @Override
            public void onHttpFail(NetError error) {
            }
        });
    }

    /** BACK keeps the app running in the background instead of returning to the login screen. */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in initDatas is removed before super.onDestroy. stopLocation is
        // called here even when a fix has already stopped it.
        unregisterReceiver(receiver);
        mLocationClient.stopLocation();
        // Undoes the band setup started in initDatas.
        BandServiceUtil.UnInitBand();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
