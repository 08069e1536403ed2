/*
 * Feedback screen: the user types a message, and a live counter and the send button's enabled
 * state follow the text length. Sending posts the text to the server. configViews wires both
 * listeners once the views are bound. The server's JSON reply picks between an error toast and a
 * confirmation dialog, while a transport failure shows a generic network message.
 */
package com.renvatix.cpr.ui.tabMine;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.utils.ToastUtils;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.count_textview)
    TextView tvCount;
    @BindView(R.id.edittext_content)
    EditText etContent;
    @BindView(R.id.btn_send)
    Button btnSend;

    /**
     * Nothing to load, since the screen depends only on what the user types.
     */
    @Override
    public void initDatas() {

    }

    @Override
    public void initToolBar() {
        tvTitle.setText("意见反馈");
    }

    @Override
    public void configViews() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters of the whole text after each edit; for example, typing
                // five characters shows "5/200". The 200 is fixed text in the label.
                int count = s.toString().length();
                tvCount.setText(String.valueOf(count) + "/200");
                // Send is enabled only while the box holds at least one character, so emptying the
                // box disables the button again.
                if (count > 0) {
                    btnSend.setBackgroundResource(R.drawable.btn_normal);
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setBackgroundResource(R.drawable.btn_not_enable);
                    btnSend.setEnabled(false);
                }
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentStr = etContent.getText().toString();
                // Repeats the emptiness check at click time, so an empty text never starts a
                // request.
                if (contentStr.length() > 0) {
                    HttpRequest.getZljNetService().sendSuggestion(contentStr, new DataCallBack<String>(String.class, FeedBackActivity.this) {
                        @Override
                        public void onHttpSuccess(String result) {
                            // The reply is JSON with "result" and "message" strings. A failed code
                            // toasts the server's message, a success code opens the dialog, and
                            // any other code produces no visible response.
                            JSONObject object = JSON.parseObject(result);
                            String resultCode = object.getString("result");
                            String message = object.getString("message");
                            if (resultCode.equals(Constants.resultCodeFailed)) {
                                ToastUtils.showToast(message);
                            } else if (resultCode.equals(Constants.resultCodeSuccess)) {
                                showSingleAlert("提交成功", "您的反馈已提交成功！", "知道了", new DialogInterface.OnClickListener() {
                                    // The dialog's button listener takes no action, so nothing
                                    // clears the text or closes the screen after a successful
                                    // send.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onHttpFail(NetError error) {
                            ToastUtils.showToast(Constants.networkErrorMsg);
                        }
                    });
                }

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }
}
