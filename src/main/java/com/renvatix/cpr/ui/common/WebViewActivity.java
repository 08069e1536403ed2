/*
 * Reads both extras in onCreate before calling super, because BaseActivity.onCreate runs
 * initToolBar and configViews, which use them. A given title is set once; without one, the
 * WebChromeClient writes each title the page reports.
 */
package com.renvatix.cpr.ui.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;

/**
 * Shows the page of the "WebViewURL" extra, titled by the "titleString" extra, or by the page's
 * own title when that extra is absent.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("WebViewURL");
        title = getIntent().getStringExtra("titleString");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initToolBar() {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView rather than being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The extra is checked each time a page title arrives, so a title passed in the
                // intent is never replaced.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        mWebView.loadUrl(url);
    }
}
