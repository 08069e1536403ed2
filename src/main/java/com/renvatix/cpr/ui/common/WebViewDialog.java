package com.renvatix.cpr.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog showing one web page, such as the privacy policy. Back or a touch outside closes it.
 */
public class WebViewDialog extends Dialog {
    private String url;

    public WebViewDialog(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(getContext());
        // Links open inside the dialog instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        setContentView(webView);
    }

    @Override
    public void show() {
        super.show();
        // 90% of the screen width and 70% of its height
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;
        getWindow().setLayout((int) (width * 0.9), (int) (height * 0.7));
    }
}
