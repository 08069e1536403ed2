/*
 * A portrait-locked base activity whose onCreate runs a fixed setup sequence for subclasses. It
 * inflates the layout from getLayoutId, binds views with ButterKnife, sets up immersive status
 * bars, wires an optional toolbar and back row, and then calls initDatas and configViews. Binding
 * happens before any hook runs, so injected views are ready in initToolBar, initDatas and
 * configViews. The unbinder created in onCreate is released in onDestroy. Helpers toggle the
 * fullscreen window flag, recoloring statusBarView, and show one- or two-button alert dialogs
 * sized to the screen width.
 */
package com.renvatix.cpr.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.renvatix.cpr.R;

public abstract class BaseMapActivity extends AppCompatActivity {
    protected Context mContext;
    /** Title的跟布局*/
    public Toolbar mCommonToolbar;
    public LinearLayout llyBack;

    /**
     * Color restored on statusBarView by showStatusBar; the default 0 is the fully transparent
     * ARGB value.
     */
    protected int statusBarColor = 0;
    /**
     * Stays null unless a subclass assigns it, and both status-bar toggles skip recoloring while
     * it is null.
     */
    protected View  statusBarView= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 强制设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before ButterKnife.bind and findViewById, because both look up views in the
        // inflated layout.
        setContentView(getLayoutId());
        mContext = this;
        unbinder = ButterKnife.bind(this);

        // Applies a default immersion setup to every screen; the toolbar branch below re-inits
        // with toolbar-specific settings.
        ImmersionBar.with(this).init();

        //设置沉浸式，并且内部字色为黑色
        this.mCommonToolbar = (Toolbar) findViewById(R.id.common_toolbar);
        // Layouts without a common_toolbar view skip initToolBar and setSupportActionBar entirely.
        if (this.mCommonToolbar != null){

            // titleBar offsets the toolbar below the now transparent status bar, and
            // statusBarDarkFont switches the status icons to dark so they stay readable on a light
            // bar.
            ImmersionBar.with(this).titleBar(this.mCommonToolbar,false).transparentStatusBar().statusBarDarkFont(true,1.0f).navigationBarColor(R.color.white).init();


            // Runs before setSupportActionBar, so the subclass configures the toolbar before it
            // becomes the action bar.
            initToolBar();
            setSupportActionBar(this.mCommonToolbar);
        }

        //返回操作
        llyBack = (LinearLayout) findViewById(R.id.lly_back);
        // The back row is optional, and a click on it simply finishes this activity.
        if (llyBack != null){
            llyBack.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseMapActivity.this.finish();
                        }
                    }
            );
        }


        // Subclass hooks run last, after views are bound and the bars are configured.
        initDatas(savedInstanceState);
        configViews();
    }

    /**
     * Assigned in onCreate and used in onDestroy to release the bound view references.
     */
    private Unbinder unbinder;

    /**
     * 初始化toolbar
     */
    public abstract void initToolBar();

    protected void transparent19and20() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&&Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    private void toolbarSetElevation(float elevation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCommonToolbar.setElevation(elevation);
        }
    }

    public abstract int getLayoutId();

    public abstract void initDatas(Bundle savedInstanceState);

    public abstract void configViews();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /* 隐藏状态栏时需要调用的方法
     */
    protected void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // OR-ing sets only the fullscreen bit and keeps every other window flag.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);

        if(statusBarView!=null){
            statusBarView.setBackgroundColor(0);
        }
    }

    /*
    显示状态栏时需要调用的方法
     */
    protected void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // AND-ing with the complement clears only the fullscreen bit.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        if(statusBarView!=null){
            statusBarView.setBackgroundColor(statusBarColor);
        }
    }

    public void showSingleAlert(String title, String msg, String posBtn, DialogInterface.OnClickListener
            cancelListener){
        AlertDialog mDialog;
        mDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg).
                setPositiveButton(posBtn, cancelListener).create();
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Width is 95 percent of the display width, truncated by the int cast: a 1080 px display
        // gives 1026 px. The attributes are changed after show().
        p.width = (int) (d.getWidth() * 0.95);
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }

    public void showDoubleAlert(String title, String msg, String negBtn, String posBtn,
                   DialogInterface.OnClickListener negListener, DialogInterface.OnClickListener posListener){
        AlertDialog mDialog;
        mDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg).
                setNegativeButton(negBtn, negListener).setPositiveButton(posBtn, posListener).create();
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Same sizing as showSingleAlert, so both dialog kinds look alike.
        p.width = (int) (d.getWidth() * 0.95);
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }



}
