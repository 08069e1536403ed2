/*
 * Lets the user pick a safe heart-rate range as a minimum and a maximum in BPM, keeps it in shared
 * preferences and sends it to the band. initDatas loads the stored pair into minRate and maxRate
 * and shows them on the two labels. Each picker rewrites one field and its label, and moves the
 * other value by 10 when needed so the minimum stays below the maximum. Save writes both fields
 * back, passes them to BandServiceUtil, returns RESULT_OK and finishes.
 */
package com.renvatix.cpr.ui.tabMine.Band;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.ui.tabMine.Band.NewBand.BandServiceUtil;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.SingleOptionsPicker;
import com.renvatix.cpr.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SafeRateActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_heart_min)
    TextView tv_heart_min;
    @BindView(R.id.tv_heart_max)
    TextView tv_heart_max;
    @BindView(R.id.btn_min)
    Button btn_min;
    @BindView(R.id.btn_max)
    Button btn_max;
    @BindView(R.id.btn_save)
    Button btn_save;

    /**
     * Zero means no value chosen yet; the labels and the guard in the minimum picker both rely on
     * that.
     */
    private int minRate = 0;
    private int maxRate = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_rate;
    }

    @Override
    public void initToolBar() {
        tvTitle.setText("安全心率");
    }

    @Override
    public void initDatas() {
        // The default of 0 makes a first visit show the placeholder text instead of a rate.
        minRate = SharedPreferencesUtil.getInstance().getInt("safeMinRate", 0);
        maxRate = SharedPreferencesUtil.getInstance().getInt("safeMaxRate", 0);

        if (minRate > 0) {
            // For example, a stored 70 shows as "70BPM", the same text format as the picker
            // entries.
            tv_heart_min.setText(String.format("%dBPM", minRate));
        } else {
            tv_heart_min.setText("请选择");
        }
        if (maxRate > 0) {
            tv_heart_max.setText(String.format("%dBPM", maxRate));
        } else {
            tv_heart_max.setText("请选择");
        }
    }

    @Override
    public void configViews() {
        // Only these three buttons are given this listener, so only their cases in onClick are
        // reached from this screen.
        btn_min.setOnClickListener(this);
        btn_max.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                ToastUtils.showToast("已关闭");
                SharedPreferencesUtil.getInstance().putInt("safeMinRate", 0);
                SharedPreferencesUtil.getInstance().putInt("safeMaxRate", 0);
                BandServiceUtil.callSetSafeRateArea(false, 0, 0);
                setResult(RESULT_OK, new Intent(mContext, MyDeviceActivity.class));
                finish();
                break;
            case R.id.btn_save:
                ToastUtils.showToast("已保存");
                // The fields hold whatever initDatas loaded unless a picker changed them, so
                // saving without picking stores the loaded values again, possibly 0.
                SharedPreferencesUtil.getInstance().putInt("safeMinRate", minRate);
                SharedPreferencesUtil.getInstance().putInt("safeMaxRate", maxRate);
                // The maximum is passed before the minimum in this call.
                BandServiceUtil.callSetSafeRateArea(true, maxRate, minRate);
                // The result intent names MyDeviceActivity as its target so the caller gets
                // RESULT_OK back.
                setResult(RESULT_OK, new Intent(mContext, MyDeviceActivity.class));
                finish();
                break;
            case R.id.btn_min:
                // Minimum options run from 40 to 120 in steps of 10; the list is rebuilt on each
                // click.
                List<String> rateList = new ArrayList<>();
                rateList.add("40BPM");
                rateList.add("50BPM");
                rateList.add("60BPM");
                rateList.add("70BPM");
                rateList.add("80BPM");
                rateList.add("90BPM");
                rateList.add("100BPM");
                rateList.add("110BPM");
                rateList.add("120BPM");

                // The picker gets the label's current text, either a rate such as "60BPM" or the
                // placeholder.
                String minText = tv_heart_min.getText().toString();
                SingleOptionsPicker singleRateMin = new SingleOptionsPicker(this, minText, rateList, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The label takes the list text while the switch sets the number, so index
                        // i gives 40 + 10 * i, e.g. index 3 gives 70.
                        tv_heart_min.setText(rateList.get(options1));
                        switch (options1) {
                            case 0:
                                minRate = 40;
                                break;
                            case 1:
                                minRate = 50;
                                break;
                            case 2:
                                minRate = 60;
                                break;
                            case 3:
                                minRate = 70;
                                break;
                            case 4:
                                minRate = 80;
                                break;
                            case 5:
                                minRate = 90;
                                break;
                            case 6:
                                minRate = 100;
                                break;
                            case 7:
                                minRate = 110;
                                break;
                            case 8:
                                minRate = 120;
                                break;
                        }
                        // Keep an already chosen maximum above the new minimum
                        if (maxRate > 0) {
                            // Only a chosen maximum is adjusted: for example, a maximum of 80 with
                            // a new minimum of 90 becomes 100, and a minimum of 120 pushes it to
                            // 130.
                            if (maxRate <= minRate) {
                                maxRate = minRate + 10;
                                tv_heart_max.setText(String.format("%dBPM", maxRate));
                            }
                        }
                    }
                });
                singleRateMin.show();
                break;
            case R.id.btn_max:
                // Maximum options run from 80 to 160 in steps of 10, starting above the lowest
                // minimum.
                List<String> rateListMax = new ArrayList<>();
                rateListMax.add("80BPM");
                rateListMax.add("90BPM");
                rateListMax.add("100BPM");
                rateListMax.add("110BPM");
                rateListMax.add("120BPM");
                rateListMax.add("130BPM");
                rateListMax.add("140BPM");
                rateListMax.add("150BPM");
                rateListMax.add("160BPM");

                String maxText = tv_heart_max.getText().toString();
                SingleOptionsPicker singleRateMax = new SingleOptionsPicker(this, maxText, rateListMax, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Index i gives 80 + 10 * i, e.g. index 5 gives 130.
                        tv_heart_max.setText(rateListMax.get(options1));
                        maxRate = 0;
                        switch (options1) {
                            case 0:
                                maxRate = 80;
                                break;
                            case 1:
                                maxRate = 90;
                                break;
                            case 2:
                                maxRate = 100;
                                break;
                            case 3:
                                maxRate = 110;
                                break;
                            case 4:
                                maxRate = 120;
                                break;
                            case 5:
                                maxRate = 130;
                                break;
                            case 6:
                                maxRate = 140;
                                break;
                            case 7:
                                maxRate = 150;
                                break;
                            case 8:
                                maxRate = 160;
                                break;
                        }
                        // Keep the minimum below the new maximum
                        if (maxRate <= minRate) {
                            minRate = maxRate - 10;
                            tv_heart_min.setText(String.format("%dBPM", minRate));
                        }
                    }
                });
                singleRateMax.show();
                break;
            default:
                break;
        }
    }
}
