/*
 * Shows a band's current and surface temperature readings and starts new measurements. Readings
 * are ints in hundredths of a degree; they are stored with today's date and formatted with two
 * decimals. initDatas shows the stored readings only when the stored date equals today's, and
 * otherwise leaves the layout's text unchanged. A tap on tv_start disables that view and asks
 * BandServiceUtil for readings. Each reading is stored and shown, and complete() re-enables the
 * view and calls the service again with false.
 */
package com.renvatix.cpr.ui.tabMine.Band;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.ui.tabMine.Band.NewBand.BandServiceUtil;
import com.renvatix.cpr.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description : 体温监测 的详情
 * @class : TemperatureActivity
 */
public class TemperatureActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_temperature_cur)
    TextView tv_temperature_cur;

    @BindView(R.id.tv_temperature)
    TextView tv_temperature;

    @BindView(R.id.tv_temperature_surface)
    TextView tv_temperature_surface;

    @BindView(R.id.tv_start)
    TextView tv_start;

    @Override
    public int getLayoutId() {
        return R.layout.activity_temperature;
    }

    @Override
    public void initToolBar() {
        tvTitle.setText("体温监测");

    }

    @Override
    public void initDatas() {
        // With no stored reading for today, the branch below does nothing, and the views keep
        // their layout text until a measurement arrives.
        String todayStr = new SimpleDateFormat("YYYYMMdd").format(new Date(System.currentTimeMillis()));
        String lastDate = SharedPreferencesUtil.getInstance().getString("lastTemperatureDate");
        if (TextUtils.isEmpty(lastDate) ||
                TextUtils.isEmpty(todayStr) ||
                !TextUtils.equals(todayStr, lastDate)) {

        } else {
            int temperature = SharedPreferencesUtil.getInstance().getInt("curTemperature", 0);
            int surTemperature = SharedPreferencesUtil.getInstance().getInt("surfaceTemperature", 0);
            // For example, a stored value of 3655 becomes 36.55, shown without a unit here and as
            // 36.55℃ in tv_temperature.
            tv_temperature_cur.setText(String.format("%.2f", 1.0 * temperature / 100));
            tv_temperature.setText(String.format("%.2f℃", 1.0 * temperature / 100));
            tv_temperature_surface.setText(String.format("%.2f℃", 1.0 * surTemperature / 100));
        }
    }

    @Override
    public void configViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                MyDeviceActivity.isNeedRefresh = true;
                tv_start.setText("监测中");
                // The view is disabled until complete() runs, so a second request cannot start
                // while one is in progress.
                tv_start.setClickable(false);
                tv_start.setEnabled(false);
                BandServiceUtil.callRemoteCurTemperatureData(true, new BandServiceUtil.OnGetTemperatureDataListener() {
                    @Override
                    public void getMutiTemperature(int surTemperature, int curTemperature) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each reading overwrites the stored pair and today's date, so
                                // initDatas on a later visit the same day shows the last reading.
                                String todayStr = new SimpleDateFormat("YYYYMMdd").format(new Date(System.currentTimeMillis()));
                                SharedPreferencesUtil.getInstance().putString("lastTemperatureDate", todayStr);
                                SharedPreferencesUtil.getInstance().putInt("curTemperature", curTemperature);
                                SharedPreferencesUtil.getInstance().putInt("surfaceTemperature", surTemperature);
                                // A screen that was left has no views any more; the reading is still stored.
                                if (tv_temperature_cur != null) {
                                    tv_temperature_cur.setText(String.format("%.2f", 1.0 * curTemperature / 100));
                                    tv_temperature.setText(String.format("%.2f℃", 1.0 * curTemperature / 100));
                                    tv_temperature_surface.setText(String.format("%.2f℃", 1.0 * surTemperature / 100));
                                }
                            }
                        });
                    }

                    @Override
                    public void complete() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (tv_start != null) {
                                    tv_start.setText("开始");
                                    tv_start.setClickable(true);
                                    tv_start.setEnabled(true);
                                }
                                // The same call is repeated with false and no listener once the
                                // measurement completes.
                                BandServiceUtil.callRemoteCurTemperatureData(false, null);
                            }
                        });
                    }
                });
                break;
        }
    }
}
