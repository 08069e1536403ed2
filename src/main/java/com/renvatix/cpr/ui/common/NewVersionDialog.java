/*
 * Shows a version-update prompt that an outside tap does not close, with the version text and
 * buttons chosen by type. The five-argument constructor stores the text, the type and the click
 * listener, and initView reads them when onCreate runs. Type 1 hides the option row and shows a
 * single update button; any other type hides that button and leaves the option row showing. A
 * click on update or confirm calls onYesClick, and cancel only hides the dialog.
 */
package com.renvatix.cpr.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatix.cpr.R;

public class NewVersionDialog extends Dialog implements View.OnClickListener {
    private TextView tv_version_info;
    private Context context;
    private int type;
    private Button updateBtn;
    private Button cancelBtn;
    private Button sureBtn;
    private MyOnclickListener myOnclickListener;
    private LinearLayout ly_option;
    private String url;
    private String versionInfo;

    /**
     * Only this constructor sets versionInfo, type and the listener. The themeResId constructor
     * leaves them at null or 0, which initView treats as the two-button layout.
     */
    public NewVersionDialog(Context context, String url, String versionInfo, int type, MyOnclickListener myOnclickListener) {
        super(context);
        this.url = url;
        this.context = context;
        this.versionInfo = versionInfo;
        this.type = type;
        this.myOnclickListener = myOnclickListener;
    }

    public NewVersionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_version_view_layout);
        // An outside tap does not close the prompt. The back key still cancels it, because the
        // dialog stays cancelable by default.
        setCanceledOnTouchOutside(false);
        initView();// 初始化控件
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, so the views are set up before the width
        // is applied.
        super.show();
// 获取Dialog的window窗口
        Window win = getWindow();
// 获取Window的LayoutParams
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams lp = win.getAttributes();
// 一个属性一个属性的对照着目标大小设置即可
        lp.width  = (int) (d.getWidth() * 0.75);
        lp.gravity = Gravity.CENTER;
// 设置好后将属性设置给Window
        win.setAttributes(lp);

    }

    public void setMyOnclickListener(String leftBtnText, final MyOnclickListener myOnclickListener) {
    }

    private void initView() {

        ly_option = (LinearLayout) this.findViewById(R.id.ly_option);

        tv_version_info = (TextView) this.findViewById(R.id.tv_version_info);

        tv_version_info.setText(versionInfo);

        updateBtn = (Button) this.findViewById(R.id.btn_update);
        sureBtn = (Button) this.findViewById(R.id.btn_sure_update);
        cancelBtn = (Button) this.findViewById(R.id.btn_cancel_update);
        updateBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        if(type==1){
            // INVISIBLE rather than GONE keeps the hidden control's space, so the dialog keeps the
            // same size for either type.
            ly_option.setVisibility(View.INVISIBLE);
            updateBtn.setVisibility(View.VISIBLE);
        }else{
            updateBtn.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Update and confirm fall through to the same handling. The listener receives an empty
            // string, and the dialog hides after the callback returns.
            case R.id.btn_update:
            case R.id.btn_sure_update:
                myOnclickListener.onYesClick("");
                hide();
                break;
            case R.id.btn_cancel_update:
                hide();
                break;
        }
    }

    public interface MyOnclickListener {
        void onYesClick(String str);

    }
}
