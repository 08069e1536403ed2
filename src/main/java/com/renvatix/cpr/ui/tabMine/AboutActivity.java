/*
 * Shows the about screen: a fixed title, the installed app's version name read from the package
 * manager, and a label that opens an in-app web page when tapped. The BaseActivity hooks it
 * overrides fill the bound views and attach the click handler, and getLayoutId supplies the layout
 * those views come from.
 */
package com.renvatix.cpr.ui.tabMine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.ui.common.WebViewActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.version_textview)
    TextView versionTextView;

    @BindView(R.id.tv_protocol)
    TextView protocolTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initToolBar() {
        tvTitle.setText("关于我们");
    }

    @Override
    public void initDatas() {
        // The label reads "version " plus the name from getVersionName, for example "version
        // 2.3.1", or "version 1.0" when the package lookup fails.
        versionTextView.setText("version " + getVersionName());
    }

    @Override
    public void configViews() {
        protocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WebViewActivity gets the page address as a string extra under the key
                // WebViewURL, so the two screens must agree on that key.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("WebViewURL", "http://app.example/h5/index.html#/secret_smw");
                startActivity(intent);
            }
        });
    }

    /**
     * Looks up this app's own package with flags 0 and returns its versionName. On
     * NameNotFoundException it prints the stack trace and falls back to "1.0", so callers always
     * get a string from this path.
     */
    private String getVersionName() {
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.0";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }
}
