/*
 * Shows one month of daily star records as a list with one row per calendar day, and lets the user
 * move to the previous or next month with the arrow buttons or pick a year and month from a
 * picker. Every month change runs the same steps in the same order: update currentDate, format it
 * as "yyyy-MM" into currentYearMonth, compute totalDays, show the label, then request that month's
 * records. A successful reply fills tempList. dealWithData then expands it into punchList, one
 * entry per day, with star 0 for days that have no matching record, and the adapter displays that
 * list. The click handlers, the request callback and the day-filling loop all share these fields.
 */
package com.renvatix.cpr.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseFragment;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.PunchAdapter;
import com.renvatix.cpr.ui.model.TaskStarItemModel;
import com.renvatix.cpr.ui.model.TaskStarListModel;
import com.renvatix.cpr.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExercisePunchFragment extends BaseFragment {
    @BindView(R.id.list_view_punch)
    ListView listView;
    @BindView(R.id.button_arrow_left)
    Button buttonLeft;
    @BindView(R.id.textview_year_month) TextView textviewTime;
    @BindView(R.id.button_arrow_right) Button buttonRight;

    /**
     * Holds the records from the latest reply for currentYearMonth; it is read only in
     * dealWithData, to look up each day's star by create_time.
     */
    private List<TaskStarItemModel> tempList = new ArrayList<>();
    /**
     * The adapter is built on this list, so it is refilled in place and never replaced; a new list
     * object would not reach the adapter.
     */
    private List<TaskStarItemModel> punchList = new ArrayList<>();
    /**
     * Number of days in the month of currentYearMonth, set by getMonthOfDay; it bounds the row
     * loop in dealWithData, so it must be updated before the month's request is sent.
     */
    private int totalDays;

    private PunchAdapter adapter;
    /**
     * Starting point for the month arithmetic; only its year and month affect what is shown or
     * requested.
     */
    private Date currentDate;
    /**
     * Month key in "yyyy-MM" form; it is sent as the request parameter and forms the prefix of
     * each day's create_time key in dealWithData.
     */
    private String currentYearMonth;

    @Override
    public void attachView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_exercise_punch;
    }

    @Override
    public void initDatas() {
        // getCurrentDate also sets totalDays, writes the label and sends the first request; the
        // adapter is bound to punchList, which dealWithData fills in place.
        getCurrentDate();
        adapter = new PunchAdapter(getActivity(), R.layout.punch_item, punchList);
        listView.setAdapter(adapter);
    }

    @Override
    public void configViews() {
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls the year back when needed, so stepping back from month 01 of
                // a year gives month 12 of the year before.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDate);
                calendar.add(Calendar.MONTH, -1);
                currentDate = calendar.getTime();
                currentYearMonth = sdf.format(calendar.getTime());
                // Must run before requestGetData so the rows built by dealWithData follow the new
                // month's length.
                getMonthOfDay(currentYearMonth);
                textviewTime.setText(currentYearMonth);
                requestGetData();
            }
        });

        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDate);
                // Stepping forward from month 12 moves Calendar into month 01 of the next year.
                calendar.add(Calendar.MONTH, +1);
                currentDate = calendar.getTime();
                currentYearMonth = sdf.format(calendar.getTime());
                getMonthOfDay(currentYearMonth);
                textviewTime.setText(currentYearMonth);
                requestGetData();
            }
        });

        textviewTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker's type flags enable only the first two columns, year and month, so
                // the chosen Date carries just the month that matters here.
                TimePickerView pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        // The picked Date replaces currentDate, so later arrow presses step from
                        // the chosen month.
                        currentDate = date;
                        currentYearMonth = sdf.format(date);
                        getMonthOfDay(currentYearMonth);
                        textviewTime.setText(currentYearMonth);
                        requestGetData();
                    }
                }).setType(new boolean[]{true, true, false, false, false, false}).
                        setTitleText("选择日期").build();
                pvTime.show();
            }
        });
    }

    /**
     * Starts from the system clock. It writes to textviewTime, so the views must already be bound
     * when initDatas calls it.
     */
    public void getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        currentDate = new Date(System.currentTimeMillis());
        currentYearMonth = sdf.format(currentDate);
        getMonthOfDay(currentYearMonth);
        textviewTime.setText(currentYearMonth);
        requestGetData();
    }

    public void requestGetData() {
        // Both lists are emptied before the request, so records from the previous month cannot
        // match any day of the new month.
        tempList.clear();
        punchList.clear();
        HttpRequest.getNetService().getHeartTaskStarHistoryCallHelp(currentYearMonth, new DataCallBack<String>(String.class, getActivity()) {
            @Override
            public void onHttpSuccess(String jsonStr) {
                JSONObject json = JSON.parseObject(jsonStr);
                String resultCode = json.getString("result");
                String msg = json.getString("message");
                // The reply's "result" decides the outcome. A failure code shows the server
                // message and builds no rows. Success copies the data collection into tempList and
                // builds the rows. The no-more-data code builds the rows from an empty tempList,
                // so every day shows star 0. Any other code does nothing.
                if (resultCode.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(msg);
                } else if (resultCode.equals(Constants.resultCodeSuccess)) {
                    TaskStarListModel model = json.getObject("data", TaskStarListModel.class);
                    tempList.addAll(model.getCollection());
                    dealWithData();
                } else if (resultCode.equals(Constants.resultCodeNoMoreData)) {
                    // 没有更多数据了
                    dealWithData();
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                // On a network failure the lists stay cleared and dealWithData is not called.
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    /**
     * Builds totalDays rows. Each row's key is currentYearMonth, a dash and a two-digit day; day 7
     * of month key "yyyy-MM" gives "yyyy-MM-07". A row takes the star of the first tempList record
     * whose create_time equals that key exactly, or keeps 0 when no record matches. A create_time
     * in any other form never matches. The cost is totalDays times tempList.size comparisons.
     */
    public void dealWithData() {
        punchList.clear();
        for (int i = 1; i <= totalDays; i++) {
            String day;
            // Days 1 to 9 get a leading zero, so the keys read "01" to "09" rather than "1" to
            // "9".
            if (i <= 9) {
                day = "0" + String.valueOf(i);
            } else {
                day = String.valueOf(i);
            }
            String compare = currentYearMonth + "-" + day;
            TaskStarItemModel model = new TaskStarItemModel();
            model.setStar(0);
            model.setCreate_time(compare);
            for (int j = 0; j < tempList.size(); j++) {
                TaskStarItemModel model1 = tempList.get(j);
                // break keeps the first matching record, so any later record for the same day is
                // ignored.
                if (model1.getCreate_time().equals(compare)) {
                    model.setStar(model1.getStar());
                    break;
                }
            }
            punchList.add(model);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Splits a "yyyy-MM" string into year and month and stores that month's length in totalDays;
     * any other form makes split or Integer.valueOf fail with an exception.
     */
    public void getMonthOfDay(String yearMonth) {
        String[] str = yearMonth.split("-");
        int year = Integer.valueOf(str[0]);
        int month = Integer.valueOf(str[1]);
        int day = 0;
        // 闰年二月为29天
        if (year % 4 == 0 && year % 100 != 0) {
            day = 29;
        } else if (year % 400 == 0){
            day = 29;
        } else {
            day = 28;
        }
        // Only February reaches the default branch and keeps the leap-year result; for example,
        // month 4 gives 30 and month 2 of a leap year gives 29.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                day = 30;
                break;
            default:
                break;
        }
        totalDays = day;
    }
}
