/*
 * Shows the About Us screen inside BaseActivity's title bar frame, with a back button, no help
 * button and a title from the about_us string. It only sizes the info block, icon and three text
 * views through ViewUtil and fills the version line from the installed package. Clicks and handler
 * messages reach empty hooks, so the screen does nothing beyond going back.
 */
package com.caltatix.affairs.common.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.util.ViewUtil;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void click(View v) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {


        // 关于我们页面
        RelativeLayout about_us_info_rl = findViewById(R.id.about_us_info_rl);// RelativeLayout
        ViewUtil.setViewLayoutParam(about_us_info_rl, LayoutParams.MATCH_PARENT, 800, 30, 0, 30, 30);
        ViewUtil.setViewPadding(about_us_info_rl, 30, 30, 20, 20);
        ViewUtil.setViewLinearLayoutParam(findViewById(R.id.icon), 150, 163, 0, 0, 0, 0);


        TextView platformNameTV = findViewById(R.id.platform_name); // 平台名称
        ViewUtil.setViewLinearLayoutParam(platformNameTV, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 35, 0, 0, 0);
        ViewUtil.setTextSize(platformNameTV, 36);

        TextView companyNameTV = findViewById(R.id.company_name);   // 公司名称
        ViewUtil.setViewLinearLayoutParam(companyNameTV, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 25, 0, 0, 0);
        ViewUtil.setTextSize(companyNameTV, 28);

        TextView versionNameTV = findViewById(R.id.version_name);   // 版本名称
        ViewUtil.setViewLinearLayoutParam(versionNameTV, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 0, 0, 0);
        ViewUtil.setTextSize(versionNameTV, 28);
        try {
            // Flags 0 asks only for basic package data, which includes versionName; if the lookup
            // throws, the catch leaves whatever text the layout gave the view.
            PackageInfo pkgInfo = AboutUsActivity.this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionNameTV.setText("Version " + pkgInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    @Override
    protected void handleMsg(Message msg) {

    }

    @Override
    protected String title() {
        return getString(R.string.about_us);
    }

    @Override
    protected boolean showBack() {
        return true;
    }

    @Override
    protected boolean showHelp() {
        return false;
    }
}
