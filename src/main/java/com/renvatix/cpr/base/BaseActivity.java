/*
 * Gives every screen the same startup in onCreate: portrait lock, the subclass layout, view
 * binding, a tinted status bar and an optional back control, then the three subclass hooks. The
 * Unbinder made there is released in onDestroy, so a subclass that overrides onDestroy must still
 * call super. Both alert helpers build an AlertDialog and pass it through one sizing step.
 */
package com.renvatix.cpr.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.renvatix.cpr.R;

/**
 * Base for the app's screens: portrait-only, immersive status bar, views bound by Butter Knife,
 * and R.id.lly_back finishing the screen when the layout has it. Subclasses read their intent
 * before super.onCreate, because initToolBar, initDatas and configViews run inside it, in that
 * order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must be set before ButterKnife.bind and findViewById below, because both look
        // up views in the inflated layout.
        setContentView(getLayoutId());
        mContext = this;
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 1.0f).init();

        // findViewById returns null when the layout has no lly_back, so screens without a back
        // control skip the listener.
        LinearLayout llyBack = (LinearLayout) findViewById(R.id.lly_back);
        if (llyBack != null) {
            llyBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.finish();
                }
            });
        }

        // The hooks run after binding, so they can already use the @BindView fields.
        initToolBar();
        initDatas();
        configViews();
    }

    public abstract int getLayoutId();

    public abstract void initToolBar();

    public abstract void initDatas();

    public abstract void configViews();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void showSingleAlert(String title, String msg, String posBtn, DialogInterface.OnClickListener cancelListener) {
        showWide(new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton(posBtn, cancelListener));
    }

    public void showDoubleAlert(String title, String msg, String negBtn, String posBtn,
                                DialogInterface.OnClickListener negListener, DialogInterface.OnClickListener posListener) {
        showWide(new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setNegativeButton(negBtn, negListener).setPositiveButton(posBtn, posListener));
    }

    /** Shows the dialog centred at 95% of the display's width. */
    private void showWide(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
        // The window attributes are changed after show() and written back with setAttributes; on a
        // 1080-px-wide display the dialog becomes 1026 px wide.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        p.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(p);
    }
}
