/*
 * Shows a remote image in a centred dialog that closes on an outside tap, and offers a save
 * button. The three-argument constructor stores the URL, the Activity and the save listener.
 * onCreate sets the layout, and initView loads the URL into the ImageView with Glide. Tapping the
 * save button downloads the same URL again on a new thread and decodes it to a Bitmap. It then
 * switches back to the Activity's UI thread, passes the Bitmap to the listener and hides the
 * dialog.
 */
package com.renvatix.cpr.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvatix.cpr.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageViewDialog extends Dialog {
    private ImageView mImgview;
    /**
     * The context is kept as an Activity rather than a Context because the download thread needs
     * runOnUiThread.
     */
    private Activity context;
    private TextView tv_save;
    private MyOnclickListener myOnclickListener;
    private String mUrl;
    private Bitmap mBitmap;

    private OnSaveImgListener mOnSaveImgListener;

    /**
     * Only this constructor sets mUrl, context and the save listener. The themeResId constructor
     * leaves them null, so that dialog loads no image and its save button does nothing.
     */
    public ImageViewDialog(Activity context, String url, OnSaveImgListener onSaveImgListener) {
        super(context);
        this.mUrl = url;
        this.context = context;
        this.mOnSaveImgListener = onSaveImgListener;
    }

    public ImageViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_image_view_layout);
        setCanceledOnTouchOutside(true);
        initView();// 初始化控件
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the content view exists before the
        // window is resized.
        super.show();
// 获取Dialog的window窗口
        Window win = getWindow();
// 获取Window的LayoutParams
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams lp = win.getAttributes();
// 一个属性一个属性的对照着目标大小设置即可
        lp.width  = (int) (d.getWidth() * 0.85);
        lp.height = d.getWidth() * 1;
        lp.gravity = Gravity.CENTER;
// 设置好后将属性设置给Window
        win.setAttributes(lp);

    }

    public void setMyOnclickListener(String leftBtnText, final MyOnclickListener myOnclickListener) {
    }

    private void initView() {
        // 初始化控件
        mImgview = (ImageView) this.findViewById(R.id.imgview);

        // Glide loads asynchronously, so the dialog may appear before the image does.
        Glide.with(getContext()).load(mUrl).into(mImgview);

        tv_save = (TextView) this.findViewById(R.id.btn_certain);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("测试自定义dialog的按钮点击");
                // The download runs on its own thread because Android throws
                // NetworkOnMainThreadException for network I/O on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(mUrl);
                            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                            // Connecting times out after 6000 ms. Any failure ends in the catch
                            // below, and the dialog stays open.
                            connection.setConnectTimeout(6000);
                            connection.setDoInput(true);
                            connection.setUseCaches(false);
                            InputStream inputStream = connection.getInputStream();
                            // decodeStream returns null when the bytes are not a decodable image,
                            // so the listener can receive null.
                            final Bitmap Bmp = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            // The listener and hide() touch UI state, so both are posted back to
                            // the Activity's main thread.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mOnSaveImgListener != null) {
                                        mOnSaveImgListener.onSaveImg(Bmp);
                                    }
                                    // hide() leaves the dialog created, so a later show() reuses
                                    // it without running onCreate again.
                                    hide();
                                }
                            });

                        } catch (Exception ex) {
                            // Any exception, including a null or malformed URL, is only printed,
                            // and the listener is not called.
                            ex.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }

    public interface MyOnclickListener {
        void onYesClick(String str);

    }

    public interface OnSaveImgListener{
        void onSaveImg(Bitmap bmp);
    }
}
