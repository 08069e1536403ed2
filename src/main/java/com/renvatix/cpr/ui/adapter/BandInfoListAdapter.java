/*
 * Fills one settings card for the paired band, showing battery percent, connection text,
 * heart-rate measuring, sleep, temperature, safe heart rate, reminder and quick-view switches,
 * band address and an unbind button. The caller fixes the state at construction: the refresh flag,
 * percent, measure rate and address, plus one click listener and one checked-change listener.
 * getView inflates a new layout on every call and fills it from those fields and from values read
 * through SharedPreferencesUtil. Every button shares the one click listener, and both switches
 * share the one checked-change listener, so the receivers must tell widgets apart by id. While
 * refreshing, an icon spins and the controls are greyed and disabled.
 */
package com.renvatix.cpr.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseApplication;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.tabMine.Band.NewBand.BandServiceUtil;
import com.renvatix.cpr.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BandInfoListAdapter extends BaseAdapter {
    private View.OnClickListener mOnClickListener;
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener;
    private Activity context;
    /**
     * Set only in the constructor and never changed here, so showing a different refresh state
     * needs a new adapter.
     */
    private boolean isRefresh;
    /**
     * The running spin started by startAnimation; kept so stopAnimation can cancel it.
     */
    private RotateAnimation animation;
    private int percent;
    /**
     * Shown in tv_heart_set only when not empty; otherwise the layout's own text stays.
     */
    private String measureRate;
    private CRPBleConnection mBleConnection;
    private CRPBleDevice mBleDevice;

    private String address;

    public BandInfoListAdapter(Activity mContext, View.OnClickListener mOnClickListener,
                               CompoundButton.OnCheckedChangeListener checkedChangeListener,
                               boolean isRefresh, int percent, String measureRate, String address) {
        this.context = mContext;
        mBleConnection = BaseApplication.getBleConnection(mContext);
        mBleDevice = BaseApplication.getBleDevice(mContext);
        this.mOnClickListener = mOnClickListener;
        this.mCheckedChangeListener = checkedChangeListener;
        this.isRefresh = isRefresh;
        this.percent = percent;
        this.measureRate = measureRate;
        this.address = address;
    }

    @Override
    public int getCount() {
        // The adapter always has exactly one row, the whole card, so getItem and getItemId hold no
        // data.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new view is inflated on each call, so nothing from an
        // earlier draw carries over. Because the parent passed is null, the layout params of the
        // item's root are not applied.
        convertView = LayoutInflater.from(context).inflate(R.layout.band_info_item, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
        holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
        holder.lly_refresh = (LinearLayout) convertView.findViewById(R.id.lly_refresh);
        holder.iv_refresh = (ImageView) convertView.findViewById(R.id.iv_refresh);
        holder.tv_find_band = convertView.findViewById(R.id.tv_find_band);
        holder.btn_find_band = convertView.findViewById(R.id.btn_find_band);
        holder.tv_band_reminder = convertView.findViewById(R.id.tv_band_reminder);
        holder.switch_band_reminder = convertView.findViewById(R.id.switch_band_reminder);
        holder.tv_measure_title = convertView.findViewById(R.id.tv_measure_title);
        holder.tv_heart_set = convertView.findViewById(R.id.tv_heart_set);
        holder.btn_heart_set = convertView.findViewById(R.id.btn_heart_set);
        holder.tv_sleep_title = convertView.findViewById(R.id.tv_sleep_title);
        holder.tv_sleep = convertView.findViewById(R.id.tv_sleep);
        holder.btn_sleep = convertView.findViewById(R.id.btn_sleep);
        holder.tv_temperature_title = convertView.findViewById(R.id.tv_temperature_title);
        holder.tv_temperature = convertView.findViewById(R.id.tv_temperature);
        holder.btn_temperature = convertView.findViewById(R.id.btn_temperature);
        holder.tv_safe_rate =  convertView.findViewById(R.id.tv_safe_rate);
        holder.tv_heart_safe = convertView.findViewById(R.id.tv_heart_safe);
        holder.btn_heart_safe = convertView.findViewById(R.id.btn_heart_safe);
        holder.tv_band_quick_view = convertView.findViewById(R.id.tv_band_quick_view);
        holder.switch_quick_view = convertView.findViewById(R.id.switch_quick_view);
        holder.tv_address_title = convertView.findViewById(R.id.tv_address_title);
        holder.tv_band_address = convertView.findViewById(R.id.tv_band_address);
        holder.btn_unbind = convertView.findViewById(R.id.btn_unbind);
        // The tag is set, but the holder is rebuilt on every call anyway, because of the fresh
        // inflate above.
        convertView.setTag(holder);
        // Only the status text depends on the live connection check. The percent below is the
        // value given at construction.
        if (BandServiceUtil.judgeConnect(context)) {
            holder.tv_sign.setText("剩余电量 设备已连接");
        } else {
            holder.tv_sign.setText("设备未连接");
        }
        holder.tv_percent.setText(String.valueOf(percent));
        // Loads the font from the app's font resources so the battery number uses it.
        Typeface typeface = ResourcesCompat.getFont(context, R.font.dinb);
        holder.tv_percent.setTypeface(typeface);
        // Refreshing hides the status text, shows the spinner row, greys the row titles and
        // disables every button and switch except unbind.
        if (isRefresh) {
            startAnimation(holder.iv_refresh);
            holder.tv_sign.setVisibility(View.INVISIBLE);
            holder.lly_refresh.setVisibility(View.VISIBLE);
            holder.tv_find_band.setTextColor(Color.parseColor("#999999"));
            holder.tv_band_reminder.setTextColor(Color.parseColor("#999999"));
            holder.tv_safe_rate.setTextColor(Color.parseColor("#999999"));
            holder.tv_band_quick_view.setTextColor(Color.parseColor("#999999"));
            holder.tv_measure_title.setTextColor(Color.parseColor("#999999"));
            holder.tv_temperature_title.setTextColor(Color.parseColor("#999999"));
            holder.tv_sleep_title.setTextColor(Color.parseColor("#999999"));
            holder.tv_address_title.setTextColor(Color.parseColor("#999999"));
            holder.btn_heart_set.setEnabled(false);
            holder.btn_find_band.setEnabled(false);
            holder.btn_temperature.setEnabled(false);
            holder.btn_sleep.setEnabled(false);
            holder.btn_heart_safe.setEnabled(false);
            holder.switch_band_reminder.setEnabled(false);
            holder.switch_quick_view.setEnabled(false);
        } else {
            // Cancels the spin started on an earlier call, if any. The view just inflated has no
            // animation of its own.
            stopAnimation();
            holder.tv_sign.setVisibility(View.VISIBLE);
            holder.lly_refresh.setVisibility(View.INVISIBLE);
            holder.tv_find_band.setTextColor(Color.parseColor("#333333"));
            holder.tv_band_reminder.setTextColor(Color.parseColor("#333333"));
            holder.tv_safe_rate.setTextColor(Color.parseColor("#333333"));
            holder.tv_band_quick_view.setTextColor(Color.parseColor("#333333"));
            holder.tv_temperature_title.setTextColor(Color.parseColor("#333333"));
            holder.tv_sleep_title.setTextColor(Color.parseColor("#333333"));
            holder.tv_measure_title.setTextColor(Color.parseColor("#333333"));
            holder.tv_address_title.setTextColor(Color.parseColor("#333333"));
            holder.btn_heart_set.setEnabled(true);
            holder.btn_find_band.setEnabled(true);
            holder.btn_heart_safe.setEnabled(true);
            holder.btn_temperature.setEnabled(true);
            holder.btn_sleep.setEnabled(true);
            holder.switch_band_reminder.setEnabled(true);
            holder.switch_quick_view.setEnabled(true);
        }

        if (!TextUtils.isEmpty(measureRate)) {
            holder.tv_heart_set.setText(measureRate);
        }
        // As with the measure rate, an empty address leaves the layout's default text in place.
        if (!TextUtils.isEmpty(address)) {
            holder.tv_band_address.setText(address);
        }

        holder.btn_find_band.setOnClickListener(mOnClickListener);
        holder.btn_heart_safe.setOnClickListener(mOnClickListener);
        holder.btn_find_band.setOnClickListener(mOnClickListener);
        holder.btn_heart_set.setOnClickListener(mOnClickListener);
        holder.btn_temperature.setOnClickListener(mOnClickListener);
        holder.btn_sleep.setOnClickListener(mOnClickListener);
        holder.switch_quick_view.setOnCheckedChangeListener(mCheckedChangeListener);
        holder.switch_band_reminder.setOnCheckedChangeListener(mCheckedChangeListener);

        // A stored 0 means the bound was never saved. Both bounds must be nonzero to show a range:
        // for example, 50 and 120 give "50BPM-120BPM". If either is 0, the placeholder text is
        // shown.
        int MinRate = SharedPreferencesUtil.getInstance().getInt(Constants.SAFE_RATE_MIN, 0);
        int MaxRate = SharedPreferencesUtil.getInstance().getInt(Constants.SAFE_RATE_MAX, 0);
        if(MinRate != 0 && MaxRate != 0) {
            holder.tv_heart_safe.setText(String.format("%dBPM-%dBPM", MinRate, MaxRate));
        } else {
            holder.tv_heart_safe.setText("未设置");
        }

        // Both switches default to on when nothing has been saved yet.
        boolean SedentaryReminderEnable = SharedPreferencesUtil.getInstance().getBoolean(Constants.SedentaryReminderEnable, true);
        boolean QuickViewEnable = SharedPreferencesUtil.getInstance().getBoolean(Constants.QuickViewEnable, true);

        holder.switch_quick_view.setChecked(QuickViewEnable);
        holder.switch_band_reminder.setChecked(SedentaryReminderEnable);

        // Today's date as text. A stored temperature or sleep value is shown only if its saved
        // date string matches this text exactly.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("YYYYMMdd");//设置日期格式
        String dateToday =  df.format(new Date(System.currentTimeMillis()));

        String lastTemperatureDate = SharedPreferencesUtil.getInstance().getString(Constants.LastTemperatureDate);
        if(!TextUtils.isEmpty(lastTemperatureDate) && !TextUtils.isEmpty(dateToday) && TextUtils.equals(dateToday, lastTemperatureDate)) {
            // The temperature is stored in hundredths of a degree: 3652 is shown as "36.52℃". A
            // value of 0 or less leaves the layout text unchanged.
            int curTemperature = SharedPreferencesUtil.getInstance().getInt(Constants.CUR_TEMPERATURE, 0);
            if(curTemperature > 0) {
                holder.tv_temperature.setText(String.format("%.2f℃", (double)curTemperature / 100.0));
            }
        }

        String lastSleepDate = SharedPreferencesUtil.getInstance().getString(Constants.LastSleepDate);
        if(!TextUtils.isEmpty(lastSleepDate) && !TextUtils.isEmpty(dateToday) && TextUtils.equals(dateToday, lastSleepDate)) {
            // Deep sleep is stored in minutes and split into hours and remaining minutes. 45 shows
            // only minutes; 120 gives 2 and 0, shown as hours only; 125 gives 2 and 5, shown as
            // both.
            int deepSleep = SharedPreferencesUtil.getInstance().getInt(Constants.DEEP_SLEEP, 0);

            if(deepSleep > 0) {
                int  hours = deepSleep / 60;
                int minute = deepSleep % 60;
                if(hours == 0) {
                    holder.tv_sleep.setText(String.format("深睡%d分钟", minute));
                } else {
                    if(minute > 0) {
                        holder.tv_sleep.setText(String.format("深睡%d小时%d分钟", hours, minute));
                    } else {
                        holder.tv_sleep.setText(String.format("深睡%d小时", hours));
                    }
                }
            }
        }

        holder.btn_unbind.setOnClickListener(mOnClickListener);
        return convertView;
    }

    private void startAnimation(ImageView iv) {
        // Spins the icon one full turn about its own centre every 2000 ms at constant speed. The
        // repeat count of Integer.MAX_VALUE keeps it turning until it is cancelled.
        animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        iv.startAnimation(animation);
    }

    /**
     * Does nothing when no spin was started; clearing the field keeps a second call from
     * cancelling twice.
     */
    private void stopAnimation() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    class ViewHolder {
        TextView tv_percent;
        TextView tv_sign;
        LinearLayout lly_refresh;
        ImageView iv_refresh;
        TextView tv_find_band;
        Button btn_find_band;
        TextView tv_band_reminder;
        Switch switch_band_reminder;
        TextView tv_measure_title;
        TextView tv_heart_set;
        Button btn_heart_set;
        TextView tv_sleep_title;
        TextView tv_sleep;
        Button btn_sleep;
        TextView tv_temperature_title;
        TextView tv_temperature;
        Button btn_temperature;
        TextView tv_safe_rate;
        TextView tv_heart_safe;
        Button btn_heart_safe;
        TextView tv_band_quick_view;
        Switch switch_quick_view;
        TextView tv_address_title;
        TextView tv_band_address;
        Button btn_unbind;
    }
}
