/*
 * Plays a beat at 100, 110 or 120 per minute: a short asset sound plays once per beat while a
 * heart image pulses. A Handler task replays the sound every repeatDuration milliseconds while
 * isPlay is true. An AnimatorSet scales the heart for half that period in each direction, so one
 * shrink and grow spans one beat. The rate buttons change both timings together, the play button
 * toggles isPlay and both effects, and onDestroy stops the task and releases the last player.
 */
package com.renvatix.cpr.ui.tabSos;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.view.SpreadView;

import java.io.IOException;

public class BeatActivity  extends BaseActivity implements View.OnClickListener {

    public static final String TAG="BeatActivityMediaplayer";

    /**
     * Starts true so the beat begins as soon as initDatas posts the task; the task checks it
     * before each beat.
     */
    private boolean isPlay = true;

    /**
     * 1, 2 or 3 for 100, 110 or 120 per minute; it starts at 1 to match the initial 300 ms and 600
     * ms timings.
     */
    private int selectIndex = 1;

    private AnimatorSet set;
    private MediaPlayer mediaPlayer;

    @Override
    public void initToolBar() {

    }

    @Override
    public void initDatas() {
        // Starts the beat loop, which keeps running until isPlay turns false.
        handler.post(task);
    }

    @BindView(R.id.mine_back_layout) LinearLayout backView;
    @BindView(R.id.mine_edit_layout) LinearLayout editView;
    @BindView(R.id.spreadView) SpreadView spreadView;
    @BindView(R.id.btn_one) QMUIRoundButton btnOne;
    @BindView(R.id.btn_two) QMUIRoundButton btnTwo;
    @BindView(R.id.btn_three) QMUIRoundButton btnThree;
    @BindView(R.id.btn_play) QMUIRoundButton btnPlay;
    @BindView(R.id.tv_rate) TextView tvRate;
    @BindView(R.id.iv_play) ImageView iv_play;

    @Override
    public void configViews() {

        //适配状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backView.getLayoutParams();
        // Moves the back and edit views below the status bar, with 20 extra pixels.
        layoutParams.topMargin = getStatusBarHeight(this) + 20;
        backView.setLayoutParams(layoutParams);
        backView.setOnClickListener(this);

        //适配状态栏高度
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) editView.getLayoutParams();
        layoutParams2.topMargin = getStatusBarHeight(this) + 20;
        editView.setLayoutParams(layoutParams2);


        // The heart is not a bound field and is found here directly, so it must exist in
        // activity_beat.
        ImageView iv_heart = (ImageView) findViewById(R.id.iv_heart);
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(iv_heart, "scaleX", 1.0f, 0.6f);
        // Infinite repeats in REVERSE make each 300 ms leg alternate between shrinking to 60% and
        // growing back, so a full pulse takes 600 ms, which is one beat at 100 per minute.
        xAnimator.setRepeatCount(ValueAnimator.INFINITE);
        xAnimator.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(iv_heart, "scaleY", 1.0f, 0.6f);
        yAnimator.setRepeatCount(ValueAnimator.INFINITE);
        yAnimator.setRepeatMode(ValueAnimator.REVERSE);
        set = new AnimatorSet();
        set.play(xAnimator).with(yAnimator);
        set.setDuration(300);
        set.start();

        btnPlay.setOnClickListener(this);
        btnOne.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // Requires the platform to define status_bar_height; if the id comes back as 0, the pixel
        // lookup throws.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        result = resources.getDimensionPixelSize(resourceId);
        return result;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_one://100/fen
                setClickedIndex(1);
                break;
            case R.id.btn_two://110/fen
                setClickedIndex(2);
            break;
            case R.id.btn_three://120/fen
                setClickedIndex(3);
                break;
            case R.id.btn_play:
                // Turning on restarts the animation and posts the beat task, dropping one still
                // pending from before a quick pause. Turning off ends the animation, and the
                // pending task stops rescheduling on its next run because isPlay is false.
                isPlay = !isPlay;
                if (isPlay) {//播放状态
                    iv_play.setImageResource(R.mipmap.icon_btn_suspend);
                    set.start();
                    handler.removeCallbacks(task);
                    handler.post(task);
                    spreadView.setVisibility(View.VISIBLE);

                } else {//暂停状态
                    iv_play.setImageResource(R.mipmap.icon_btn_play);
                    set.end();
                    // mPlayer holds only the most recently created player, so only its sound is
                    // cut off; earlier players finish on their own.
                    if (mPlayer != null) {
                        try {
                            mPlayer.stop();
                        } catch (IllegalStateException e) {
                            //播放器可能已在播放结束后被释放
                            Log.e(TAG, "stop failed", e);
                        }
                    }
                    spreadView.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.mine_back_layout:
                finish();
            break;
        }
    }


    /**
     * Delay in ms between beats, equal to 60000 divided by the rate: 600 for 100, 545 for 110
     * (60000/110 is about 545.5) and 500 for 120. The task reads it on every run, so a change
     * takes effect from the next beat.
     */
    private int repeatDuration = 600;

    private void setClickedIndex(int index) {

        // Choosing the current rate again does nothing, so the running animation is not
        // interrupted.
        if (selectIndex == index) return;
        selectIndex = index;
        setBgColorForQMUIRB(btnOne, R.color.beatBgNormal);
        setBgColorForQMUIRB(btnTwo, R.color.beatBgNormal);
        setBgColorForQMUIRB(btnThree, R.color.beatBgNormal);
        // The animation ends before its duration changes and restarts only while playing, so a
        // paused screen stays still.
        set.end();
        if (selectIndex == 1) {
            setBgColorForQMUIRB(btnOne, R.color.beatBgSelect);
            tvRate.setText("100次/分");
            set.setDuration(300);
            repeatDuration = 600;
        } else if (selectIndex == 2) {
            setBgColorForQMUIRB(btnTwo, R.color.beatBgSelect);
            tvRate.setText("110次/分");
            // 273 is about half of 545, which keeps one shrink-and-grow cycle equal to one beat.
            set.setDuration(273);
            repeatDuration = 545;
        } else {
            setBgColorForQMUIRB(btnThree, R.color.beatBgSelect);
            tvRate.setText("120次/分");
            set.setDuration(250);
            repeatDuration = 500;
        }
        if (isPlay) {
            set.start();
        }


    }
    private void setBgColorForQMUIRB(QMUIRoundButton qmuiRoundButton, int color) {
        // Expects the button's background to be a QMUIRoundButtonDrawable; the color resource
        // becomes a single-color ColorStateList.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) qmuiRoundButton.getBackground();
        background.setBgData(ColorStateList.valueOf(getResources()
                .getColor(color)));
    }



    /**
     * Stops and releases the player held in mPlayer, then clears the field. If stop throws, for
     * example because the completion listener already released that player, a new player takes its
     * place before the release below.
     */
    public void stopPlay() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
                mPlayer = null;
                mPlayer = new MediaPlayer();
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
    private String fileName = "hightone.mp3";
    private Handler handler = new Handler();
    /**
     * Plays one beat, then posts itself again after the current repeatDuration. Once isPlay is
     * false it neither plays nor reposts, which ends the loop.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            if (isPlay) {
                playAssetsAudio(fileName, mContext);
                handler.postDelayed(this, repeatDuration);

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing isPlay and removing the pending callback together stop any further beat after
        // destruction.
        isPlay = false;
        handler.removeCallbacks(task);
        stopPlay();
    }

    private MediaPlayer mPlayer;
    /**
     * Each call opens the asset, builds a new MediaPlayer and prepares it asynchronously. The
     * player starts once prepared and releases itself on completion or error, and mPlayer is
     * overwritten on each call.
     */
    private void playAssetsAudio(String fileName, Context context){
        //先从assets文件夹里面取音频文件的描述符
        Log.d(TAG, "playAssetWordSound: try to play assets sound file. -> " + fileName);

        AssetFileDescriptor afd = null;
        try {
            Log.v(TAG, "Looking in assets.");
            AssetManager assetManager = context.getApplicationContext().getAssets();
            afd = assetManager.openFd(fileName);

            mPlayer = new MediaPlayer();
            mPlayer.reset();
            mPlayer.setLooping(false);
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mPlayer.prepareAsync();

            //准备完成后开始播放
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });

            //播放结束后，释放mPlayer
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener(){
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    // Returning true marks the error as handled, so the completion listener is not
                    // called afterwards.
                    return true;
                }
            });

        }catch (Exception e) {
            // Any failure here, such as a missing asset, is swallowed: that beat stays silent, but
            // the task keeps scheduling.
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception inner){
                    Log.e(TAG, "Exception close fd: ", inner);
                }
            }
        } finally {
            // Closing the descriptor after setDataSource is allowed because the player no longer
            // needs it once that call returns.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    Log.e(TAG, "Finally, close fd ", e);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_beat;
    }
}
