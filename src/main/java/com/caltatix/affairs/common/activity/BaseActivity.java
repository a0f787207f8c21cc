/*
 * Gives every screen a shared frame: on creation it applies the saved language, inflates the
 * subclass layout and lets content draw under a transparent status bar. It then builds the title
 * bar, an optional back and help button and one reusable confirm dialog before calling the
 * subclass's initView. Subclasses supply the layout and title and choose the buttons through
 * abstract hooks. They receive other clicks through click and their own handler messages through
 * handleMsg, and can raise toasts, a progress dialog or the confirm dialog.
 */
package com.caltatix.affairs.common.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.dialog.CommonDialog;
import com.caltatix.affairs.util.LanguageUtil;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.SharedPreferencesUtil;
import com.caltatix.affairs.util.Utils;
import com.caltatix.affairs.util.ViewUtil;

public abstract class BaseActivity extends FragmentActivity {

    ProgressDialog dialog;
    public TextView top_title;
    TextView top_help;
    CommonDialog commonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView and before init reads title(), so whatever
        // LanguageUtil changes is in place when the layout and title text load.
        String language = SharedPreferencesUtil.getInstance(this).getLanguage();
        MyLog.d("language = " + language);
        LanguageUtil.changeLanguage(this, language);

        setContentView(getLayoutResId());

        quietStatusBar();

        // init must run before initView so subclasses can use top_title, commonDialog and the
        // click routing in their own setup.
        init();
        initView();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        // The status bar spacer is optional, but when present its layout params must be
        // RelativeLayout ones or the cast throws; it is sized to the status bar height because
        // quietStatusBar lets the layout extend underneath the bar.
        View status_bar_bg = findViewById(R.id.status_bar_bg);
        if (status_bar_bg != null) {
            RelativeLayout.LayoutParams statusBarParams = (RelativeLayout.LayoutParams) (status_bar_bg.getLayoutParams());
            statusBarParams.height = Utils.getStatusBarHeight(this);
            status_bar_bg.setLayoutParams(statusBarParams);
        }

        RelativeLayout title_rl = findViewById(R.id.title_rl);
        ViewUtil.setViewLayoutParam(title_rl, RelativeLayout.LayoutParams.MATCH_PARENT, 86, 0, 0, 0, 0);

        // When showBack or showHelp returns true the layout must contain the back or help view,
        // since it is used without a null check; top_title is required in every layout.
        if (showBack()) {
            ImageView back = findViewById(R.id.back);
            back.setVisibility(View.VISIBLE);
            ViewUtil.setViewLayoutParam(back, 50, 50, 0, 0, 30, 0);
            ViewUtil.setViewPadding(back, 7, 7, 15, 15);
            back.setOnClickListener(clickListener);
        }

        top_title = findViewById(R.id.top_title);
        ViewUtil.setTextSize(top_title, 36);
        top_title.setText(title());

        if (showHelp()) {
            top_help = findViewById(R.id.help);
            top_help.setVisibility(View.VISIBLE);
            ViewUtil.setViewLayoutParam(top_help, LinearLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 30);
            ViewUtil.setTextSize(top_help, 30);
            top_help.setOnClickListener(clickListener);
        }

        commonDialog = new CommonDialog(this);
        // Both buttons close the dialog first and then call the dialogOk or dialogCancel hook,
        // which do nothing unless a subclass overrides them.
        commonDialog.setTitle("提示").setNegative("取消").setPositive("确定").setSingle(true).setOnClickListener(new CommonDialog.OnClickListener() {
            @Override
            public void onPositiveClick() {
                commonDialog.dismiss();
                dialogOk();
            }

            @Override
            public void onNegativeClick() {
                commonDialog.dismiss();
                dialogCancel();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressWarnings("deprecation")
    public void quietStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content sit behind the status bar; below
        // KitKat the bar colour itself is left unchanged.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    static final int MESSAGE_SHOW_TOAST = 9999; // 接收Toast的id
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != MESSAGE_SHOW_TOAST)
                handleMsg(msg);
            else
                Toast.makeText(BaseActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            return true;
        }
    });

    /**
     * Routes taps by view id: the back view finishes the activity, the help view calls the empty
     * help, and every other view registered through addOnClickListener goes to the subclass's
     * click.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    back();
                    break;
                case R.id.help:
                    help();
                    break;
                default:
                    click(v);
            }
        }
    };

    protected void addOnClickListener(View view) {
        view.setOnClickListener(clickListener);
    }

    void showProgress() {
        showProgress("加载中...");
    }

    /**
     * Each call creates a new indeterminate, cancelable dialog and overwrites the field, so
     * dismissProgress closes only the most recent one.
     */
    protected void showProgress(String msg) {
        dialog = ProgressDialog.show(this, null, msg, true, true);
        dialog.show();
    }

    protected void dismissProgress() {
        if (dialog != null)
            dialog.dismiss();
    }

    protected void toast(String msg) {
        handler.obtainMessage(MESSAGE_SHOW_TOAST, msg).sendToTarget();
    }

    public void back() {
        finish();
    }

    void help() {

    }

    /**
     * Reuses the single dialog built in init: an open one is closed before the new message and
     * single flag are applied, then it is shown again.
     */
    protected void showDialog(String msg, boolean single) {
        if (commonDialog != null && commonDialog.isShowing())
            commonDialog.dismiss();
        commonDialog.setSingle(single);
        commonDialog.setMessage(msg);
        commonDialog.show();
    }

    protected void dialogOk() {

    }

    protected void dialogCancel() {

    }

    protected abstract void initView();

    protected abstract void click(View v);

    protected abstract void handleMsg(Message msg);

    protected abstract int getLayoutResId();

    protected abstract String title();

    protected abstract boolean showBack();

    protected abstract boolean showHelp();
}
