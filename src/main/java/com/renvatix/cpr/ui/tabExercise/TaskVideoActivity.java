/*
 * Plays the video of the TaskListItemModel passed in the starting intent and shows its progress,
 * elapsed time and a play/pause label driven by two app broadcasts. Both receivers are registered
 * in onCreate and unregistered in onDestroy. One receiver passes progress, position and duration
 * to handleMessage. The other passes a state code that sets the label, and code 3 also reports the
 * task to the server through videoComplete. configViews sets up and starts playback, and onPause
 * releases all videos.
 */
package com.renvatix.cpr.ui.tabExercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.model.TaskListItemModel;
import com.renvatix.cpr.utils.RoundRectLayout;
import com.renvatix.cpr.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TaskVideoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.task_video)
    CustomeJzvdStd videoView;

    @BindView(R.id.textview_task_video_title)
    TextView textview_title;

    @BindView(R.id.layout_progress_menu)
    RoundRectLayout roundRectLayout;

    @BindView(R.id.textview_video_curTime)
    TextView textview_time;

    @BindView(R.id.circle_progressbar)
    CircleProgressbar progressBar;

    @BindView(R.id.textview_video_button)
    TextView textview_video_button;

    private TaskListItemModel taskListItemModel;
    private VideoStateReceiver videoStateReceiver;
    private ProgressReceiver progressReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered once per instance and unregistered in onDestroy. The extra is read next
        // because initToolBar, initDatas, configViews and videoComplete all dereference
        // taskListItemModel.
        doRegisterReceiver();
        taskListItemModel = (TaskListItemModel) this.getIntent().getSerializableExtra("TaskListItemModel");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initToolBar() {
        tvTitle.setText(taskListItemModel.getTitle());
    }

    @Override
    public void initDatas() {
        textview_title.setText(taskListItemModel.getTitle());
        roundRectLayout.setBackgroundColor(getResources().getColor(R.color.color_video_menu));
        roundRectLayout.setRoundMode(1);
        roundRectLayout.setCornerRadius(15);
        textview_video_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches click the player's start button in the same way, so only the new
                // label depends on the current one.
                if(textview_video_button.getText().equals("暂停")){
                    videoView.startButton.performClick();
                    textview_video_button.setText("开始");
                }
                else {
                    videoView.startButton.performClick();
                    textview_video_button.setText("暂停");
                }
            }
        });
    }

    @Override
    public void configViews() {

        videoView.setUp(
                taskListItemModel.getUrl()
                , "");
        // The display type is set on the class, not on this view, before startVideo begins
        // playback.
        CustomeJzvdStd.setVideoImageDisplayType(CustomeJzvdStd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        videoView.startVideo();
    }

    /**
     * Runs on the main thread for each progress broadcast. It logs the three values, shows the
     * position as elapsed time and moves the circular bar to progress.
     */
    public void handleMessage(int progress, long position, long duration) {

        Log.e(">>>>>>>>progress",String.valueOf(progress));
        Log.e(">>>>>>>>position",String.valueOf(position));
        Log.e(">>>>>>>>duration",String.valueOf(duration));

        // The formatter works in GMT, so a position in milliseconds is shown as elapsed minutes
        // and seconds without a local offset: for example, 75000 becomes 01:15.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String time = formatter.format(position);
        textview_time.setText("计时："+time);
        progressBar.setProgressWithAnimation(progress,500);
    }

    private void doRegisterReceiver() {
        progressReceiver = new ProgressReceiver();
        IntentFilter filter = new IntentFilter("com.wlwl.cpr.taskvideo");
        registerAppReceiver(progressReceiver, filter);

        videoStateReceiver = new VideoStateReceiver();
        IntentFilter filter2 = new IntentFilter("com.wlwl.cpr.videostate");
        registerAppReceiver(videoStateReceiver,filter2);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED exists from API 33. With it, only broadcasts from this app reach
        // the receiver. Older versions go through ContextCompat, which guards the receiver with
        // the app's own signature permission to the same end.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    private class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras are cast to Integer or Long and unboxed, so a broadcast that lacks one,
            // or carries another type, throws inside onReceive.
            int progress = (int) intent.getSerializableExtra("progress");
            long position = (long) intent.getSerializableExtra("position");
            long duration = (long) intent.getSerializableExtra("duration");
            handleMessage(progress, position, duration);
        }
    }

    private class VideoStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 1 and 3 show the pause label, 2 the start label; 3 also reports completion
            int state = (int) intent.getSerializableExtra("videostate");
            if(state==1){
                textview_video_button.setText("暂停");
            }
            else if(state==2){
                textview_video_button.setText("开始");
            }else if(state==3){
                textview_video_button.setText("暂停");
                videoComplete();
            }
        }
    }

    public void videoComplete(){
        // Sends the task id as a string. The answer is read through its result and message fields,
        // the same way as the list response.
        HttpRequest.getNetService().getHeartTaskStarCallHelp(String.valueOf(taskListItemModel.getTask_id()), new DataCallBack<String>(String.class,this){

            @Override
            public void onHttpSuccess(String value) {

                Log.e("CPR", "登录:"+value);
                JSONObject jsonObject = JSON.parseObject(value);
                String result = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                if(result.equals(Constants.resultCodeFailed)){
                    ToastUtils.showToast(message);
                }
                else if(result.equals(Constants.resultCodeSuccess)){
                    // On success, a message containing the compared phrase is shown as it is, and
                    // any other success shows a fixed toast.
                    if(message.contains("已打卡")){
                        ToastUtils.showToast(message);
                    }
                    else {
                        ToastUtils.showToast("打卡成功");
                    }
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
                Log.e("error",error.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When backPress returns true the press is handled there and the activity stays open.
        if (CustomeJzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback while the activity is not in the foreground.
        CustomeJzvdStd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver was registered in onCreate, so each is unregistered once here.
        unregisterReceiver(progressReceiver);
        unregisterReceiver(videoStateReceiver);
    }
}
