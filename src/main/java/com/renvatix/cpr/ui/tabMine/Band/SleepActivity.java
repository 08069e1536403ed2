/*
 * Shows a day's shallow, deep, awake and total sleep durations for a band as HH:mm strings, and
 * caches them by date in shared preferences. initDatas shows the cached strings when the stored
 * date equals today's. Otherwise it calls getSleepData(0), which makes two requests to
 * BandServiceUtil in a fixed order and sorts the records into the three state lists. When the
 * second request completes, the durations are computed on the UI thread, shown, and stored if any
 * shallow or deep sleep was found.
 */
package com.renvatix.cpr.ui.tabMine.Band;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kongzue.dialog.v2.WaitDialog;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.ui.model.SleepModel;
import com.renvatix.cpr.ui.tabMine.Band.NewBand.BandServiceUtil;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @class : SleepActivity
 */
public class SleepActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "SleepActivity";

    /**
     * These four lists are filled by the getSleepData callbacks and are never cleared. The totals
     * therefore assume getSleepData runs only once per activity instance, as initDatas ensures.
     */
    private List<SleepModel> shallowSleepList = new ArrayList<>();//浅睡
    private List<SleepModel> deepSleepList = new ArrayList<>();//深睡
    private List<SleepModel> soberList = new ArrayList<>();//清醒
    /**
     * Receives only shallow and deep records, so awake minutes are not part of the total.
     */
    private List<SleepModel> allSleepList = new ArrayList<>();//总睡眠

    /**
     * Each string starts as 00:00 and is replaced either from storage or by calculateSleepTime.
     */
    private String shallowSleepTime = "00:00";
    private String deepSleepTime = "00:00";
    private String soberTime = "00:00";
    private String allSleepTime = "00:00";

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_sleep_all)
    TextView tv_sleep_all;
    @BindView(R.id.tv_time_shallow_sleep)
    TextView tv_time_shallow_sleep;
    @BindView(R.id.tv_time_deep_sleep)
    TextView tv_time_deep_sleep;
    @BindView(R.id.tv_time_sober)
    TextView tv_time_sober;


    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep;
    }

    @Override
    public void initToolBar() {
        tvTitle.setText("睡眠监测");
    }

    @Override
    public void initDatas() {
        // If the stored date is missing or differs from today's formatted date, the band is
        // synced. Otherwise the four cached strings are shown without a sync.
        String todayStr = new SimpleDateFormat("YYYYMMdd").format(new Date(System.currentTimeMillis()));
        String lastDate = SharedPreferencesUtil.getInstance().getString("lastSleepDate");
        if (TextUtils.isEmpty(lastDate) ||
                TextUtils.isEmpty(todayStr) ||
                !TextUtils.equals(todayStr, lastDate)) {
            getSleepData(0);
        } else {
            shallowSleepTime = SharedPreferencesUtil.getInstance().getString("shallowTime");
            tv_time_shallow_sleep.setText(shallowSleepTime);

            deepSleepTime = SharedPreferencesUtil.getInstance().getString("deepTime");
            tv_time_deep_sleep.setText(deepSleepTime);

            // The key "soerTime" is the same key written after a successful sync.
            soberTime = SharedPreferencesUtil.getInstance().getString("soerTime");
            tv_time_sober.setText(soberTime);

            allSleepTime = SharedPreferencesUtil.getInstance().getString("allSleepTime");
            tv_sleep_all.setText(allSleepTime);
        }
    }

    @Override
    public void configViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Chains two requests: the second starts only in the first one's complete(). Results are
     * published only after the second completes, so all four lists are full before any total is
     * computed.
     */
    private void getSleepData(int day) {
        // The wait dialog stays up across both requests and is dismissed only in the final
        // UI-thread step.
        WaitDialog.show(mContext, "同步中");
        // The first request passes day + 1, and only its records from 22:00 onward are kept.
        BandServiceUtil.callRemoteGetData(1, day + 1, new BandServiceUtil.OnGetDataByDayListener() {
            @Override
            public void getDataByDay(int type, long timeStamp, int step, int heartrate) {
                // Only records of type 2 are used; all other types are ignored.
                if (type == 2) {
                    SimpleDateFormat HHmmFormat = new SimpleDateFormat("HHmm");
                    SimpleDateFormat HMformat = new SimpleDateFormat("HH:mm");
                    // timeStamp is treated as seconds and scaled to milliseconds for Date.
                    Date date = new Date(timeStamp * 1000);
                    String hhmmStr = HHmmFormat.format(date);
                    // The time of day is turned into a number for the window check, for example
                    // 23:05 becomes "2305", which is 2305.
                    int hhmm = Integer.parseInt(hhmmStr);
                    String timeStr = HMformat.format(date);
                    // Keeps records from 22:00 through 23:59, because 2200 through 2359 pass this
                    // check.
                    if (hhmm >= 2200) {
                        SleepModel sleepModel = new SleepModel();
                        sleepModel.setSleep(step);
                        sleepModel.setTimeStr(timeStr);
                        // A step value of 0 is awake (state 0), 1 to 79 is shallow (state 2), and
                        // 80 or more is deep (state 1).
                        if (step == 0) {
                            sleepModel.setSleepState(0);
                            soberList.add(sleepModel);
                        } else if (step < 80) {
                            sleepModel.setSleepState(2);
                            shallowSleepList.add(sleepModel);
                        } else {
                            sleepModel.setSleepState(1);
                            deepSleepList.add(sleepModel);
                        }
                        Log.e(TAG, "getDataByDay: " + String.format("type = %d, timeStr = %s, step = %d, heartrate = %d", type, hhmmStr, step, heartrate));
                    }
                }
            }

            @Override
            public void complete() {
                // The second request passes day itself, and only its records up to 08:00 are kept.
                BandServiceUtil.callRemoteGetData(1, day, new BandServiceUtil.OnGetDataByDayListener() {
                    @Override
                    public void getDataByDay(int type, long timeStamp, int step, int heartrate) {
                        if (type == 2) {
                            SimpleDateFormat HHmmFormat = new SimpleDateFormat("HHmm");
                            SimpleDateFormat HMformat = new SimpleDateFormat("HH:mm");
                            Date date = new Date(timeStamp * 1000);
                            String hhmmStr = HHmmFormat.format(date);
                            int hhmm = Integer.parseInt(hhmmStr);
                            String timeStr = HMformat.format(date);
                            // Any time from 00:00 through 08:00 passes, because 0800 parses to
                            // 800; for example 07:30 gives 730 and is kept.
                            if (hhmm <= 800) {
                                SleepModel sleepModel = new SleepModel();
                                sleepModel.setSleep(step);
                                sleepModel.setTimeStr(timeStr);
                                if (step == 0) {
                                    sleepModel.setSleepState(0);
                                    soberList.add(sleepModel);
                                } else if (step < 80) {
                                    sleepModel.setSleepState(2);
                                    shallowSleepList.add(sleepModel);
                                } else {
                                    sleepModel.setSleepState(1);
                                    deepSleepList.add(sleepModel);
                                }
                            }
                            // This log runs for every type-2 record, including those outside the
                            // morning window.
                            Log.e(TAG, "getDataByDay: " + String.format("type = %d, timeStr = %s, step = %d, heartrate = %d", type, hhmmStr, step, heartrate));
                        }
                    }

                    @Override
                    public void complete() {
                        // Runs on the main thread whatever thread delivers complete(), so the
                        // dialog and the views are touched there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WaitDialog.dismiss();
                                MyDeviceActivity.isNeedRefresh = true;
                                // The total is built from shallow and deep records only, after
                                // both requests have filled the lists.
                                allSleepList.addAll(shallowSleepList);
                                allSleepList.addAll(deepSleepList);
                                shallowSleepTime = calculateSleepTime(shallowSleepList);
                                deepSleepTime = calculateSleepTime(deepSleepList);
                                soberTime = calculateSleepTime(soberList);
                                allSleepTime = calculateSleepTime(allSleepList);
                                // A screen that was left has no views any more; the totals are still stored.
                                if (tv_sleep_all != null) {
                                    tv_time_shallow_sleep.setText(shallowSleepTime);
                                    tv_time_deep_sleep.setText(deepSleepTime);
                                    tv_time_sober.setText(soberTime);
                                    tv_sleep_all.setText(allSleepTime);
                                }

                                // Nothing is stored when no shallow or deep record was found, so
                                // the next visit syncs again.
                                if (deepSleepList.size() <= 0 && shallowSleepList.size() <= 0) {
                                    ToastUtils.showToast("暂无睡眠数据");
                                } else {
                                    String todayStr = new SimpleDateFormat("YYYYMMdd").format(new Date(System.currentTimeMillis()));
                                    SharedPreferencesUtil.getInstance().putString("lastSleepDate", todayStr);
                                    // Stores the count of deep records as an int alongside the
                                    // duration strings.
                                    SharedPreferencesUtil.getInstance().putInt("deepSleep", deepSleepList.size());
                                    SharedPreferencesUtil.getInstance().putString("deepTime", deepSleepTime);
                                    SharedPreferencesUtil.getInstance().putString("shallowTime", shallowSleepTime);
                                    SharedPreferencesUtil.getInstance().putString("soerTime", soberTime);
                                    SharedPreferencesUtil.getInstance().putString("allSleepTime", allSleepTime);
                                }
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Counts each record as one minute. For example, 135 records give hour 2 and minute 15, which
     * becomes "02:15", and 605 give "10:05". An empty list returns "00:00".
     */
    private String calculateSleepTime(List<SleepModel> sleepModelList) {
        int hour = sleepModelList.size() / 60;
        int minute = sleepModelList.size() % 60;
        // Adds a leading zero to a part below 10. Hours of 100 or more are printed with all their
        // digits.
        return hour >= 10 ? (minute >= 10 ? String.format("%d:%d", hour, minute) : String.format("%d:0%d", hour, minute)) :
                (minute >= 10 ? String.format("0%d:%d", hour, minute) : String.format("0%d:0%d", hour, minute));
    }
}
