/*
 * Shows one web page in the app, set up entirely from the launching intent: the title, the URL,
 * and a user id exposed to page scripts under a name the caller picks. initView turns on
 * JavaScript and DOM storage, installs the script bridge and only then loads the URL, keeping link
 * navigation inside the view. Back first walks the web history and leaves the activity only when
 * there is none, and onDestroy releases the web view.
 */
package com.caltatix.affairs.meeting.activity;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.view.CustomWebView;

/**
 * 网页页面：extras "title" 标题，"url" 地址，"userId" 通过名为 "jsName" 的 JS 对象交给网页。
 */
public class WebViewActivity extends BaseActivity {
    CustomWebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected String title() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected boolean showBack() {
        return true;
    }

    @Override
    protected boolean showHelp() {
        return false;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void initView() {
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的跳转留在本页面
        webView.setWebViewClient(new WebViewClient());
        // The bridge is added before loadUrl so the page's scripts can already see it on the first
        // load.
        webView.addJavascriptInterface(new JsObject(getIntent().getStringExtra("userId")),
                getIntent().getStringExtra("jsName"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 网页通过 jsName 调用，取得用户标识
     */
    public static class JsObject {
        /**
         * Fixed at construction and returned as is, so it is null when the intent has no "userId"
         * extra.
         */
        private final String userId;

        JsObject(String userId) {
            this.userId = userId;
        }

        /**
         * Only methods with this annotation can be called from page scripts.
         */
        @JavascriptInterface
        public String getUserId() {
            return userId;
        }
    }

    @Override
    public void back() {
        // If the web view is null or has no history, control falls through to the base back
        // behaviour.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.back();
        }
    }

    @Override
    public void onBackPressed() {
        // Routed through back so the hardware back key also steps through web history.
        back();
    }

    @Override
    protected void click(View v) {

    }

    @Override
    protected void handleMsg(Message msg) {

    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroys the web view before the base teardown so its resources are released with
            // the page.
            webView.destroy();
        }
        super.onDestroy();
    }
}
