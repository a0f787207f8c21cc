/*
 * Runs the app's main screen: a ViewPager of four tab fragments chosen by the user's role, plus
 * push-registration binding, QR-code login and a forced-exit notice. onCreate builds the views
 * first. It then either hands off to PermissionActivity when MyApplication.me is null, passing any
 * "message_info" extra along, or opens MessageActivity for a message that launched it. Toasts, the
 * progress dialog and APK install all go through one Handler as messages, so callers need not be
 * on the main thread. onNewIntent reuses the running instance to show a message or the exit
 * dialog, and finish clears queued handler work.
 */
package com.caltatix.affairs.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.dialog.CommonDialog;
import com.caltatix.affairs.common.fragment.HomeFragment;
import com.caltatix.affairs.common.fragment.MyFragment;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.CommonHttp;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.listener.IActivityListener;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.common.util.CommonUtil;
import com.caltatix.affairs.meeting.activity.MessageActivity;
import com.caltatix.affairs.meeting.fragment.MeetingMyFragment;
import com.caltatix.affairs.meeting.fragment.ReserveFragment;
import com.caltatix.affairs.meeting.fragment.TodayFragment;
import com.caltatix.affairs.meeting.mode.MessageInfo;
import com.caltatix.affairs.operation.activity.CreateOrderActivity;
import com.caltatix.affairs.operation.fragment.OperationManagerFragment;
import com.caltatix.affairs.operation.fragment.OperationWorkFragment;
import com.caltatix.affairs.service.fragment.ServiceManagerFragment;
import com.caltatix.affairs.service.fragment.ServiceWorkFragment;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.SharedPreferencesUtil;
import com.caltatix.affairs.util.Utils;
import com.caltatix.affairs.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements IActivityListener {
    private static final int MESSAGE_SHOW_TOAST = 101;
    private static final int MESSAGE_CHECK_REG_ID = 102;
    private static final int MESSAGE_SHOW_PROGRESS = 103;
    private static final int MESSAGE_DISMISS_PROGRESS = 104;
    private static final int MESSAGE_SHOW_UPDATE_DIALOG = 105;
    private static final int MESSAGE_REFRESH_MESSAGE = 106;
    private static final int MESSAGE_UPDATE_APK = 107;
    ViewPager viewPager;
    TabLayout tabLayout;
    ProgressDialog dialog;
    /**
     * Parallel to tabText and tabFragments: entry i is the icon of tab i, and initViewPagerAndTab
     * adds four entries to each list so the indexes line up.
     */
    List<Integer> tabRes;
    /**
     * Tab titles as string resource ids; its size is the adapter's page count.
     */
    List<Integer> tabText;
    public static final String TAG_EXIT = "exit";
    /**
     * Set from the TAG_EXIT extra in onNewIntent and reported through
     * IActivityListener.needExit(). Each new intent without a message overwrites it, so an intent
     * lacking the extra resets it to false.
     */
    public boolean needExit = false;
    List<Fragment> tabFragments;
    FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Built once by showExitDialog and reused for later exit intents.
     */
    CommonDialog exitDialog;
    CommonDialog commonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyLog.d("=============MainActivity onCreate=================", true);
        // Status bar styling and the views are set up before the login check, so they also run on
        // the pass that immediately redirects.
        quietStatusBar();
        initView();
        MessageInfo messageInfo = (MessageInfo) getIntent().getSerializableExtra("message_info");
        // With no user in MyApplication.me, control goes through PermissionActivity, which
        // receives the pending message, and this screen closes.
        if (MyApplication.me == null){
            Intent intent = new Intent(this, PermissionActivity.class);
            if (messageInfo != null){
                intent.putExtra("message_info", messageInfo);
            }
            startActivity(intent);
            finish();
        }else {
            if (messageInfo != null){
                Intent intent = new Intent(this, MessageActivity.class);
                // NEW_TASK with CLEAR_TOP clears any activities above an existing MessageActivity
                // in its task instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("message_info", messageInfo);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyLog.d("======================MainActivity onNewIntent=================");
        if (intent != null) {
            MessageInfo messageInfo = (MessageInfo) intent.getSerializableExtra("message_info");
            // A message takes priority: it opens MessageActivity and skips the exit check for this
            // intent, leaving needExit unchanged.
            if (messageInfo != null) {
                Intent messageIntent = new Intent(this, MessageActivity.class);
                messageIntent.putExtra("message_info", messageInfo);
                startActivity(messageIntent);
                return;
            }
            needExit = intent.getBooleanExtra(TAG_EXIT, false);
            if (needExit) {
                showExitDialog();
            }
        }
    }

    /**
     * Lets content draw behind the status bar. API 21 and up get a transparent status bar colour,
     * API 19 and 20 get the translucent flag, and every level gets LAYOUT_FULLSCREEN and
     * LAYOUT_STABLE. initView then fills the top with status_bar_bg sized to the status bar
     * height.
     */
    public void quietStatusBar() {
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {//android 5.0
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//android 4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void initView(){
        View statusBg = findViewById(R.id.status_bar_bg);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBg.getLayoutParams();
        params.height = Utils.getStatusBarHeight(this);
        statusBg.setLayoutParams(params);
        ViewUtil.setViewLayoutParam(findViewById(R.id.bottom_line), ViewGroup.LayoutParams.MATCH_PARENT, 1, 0, 0, 0, 0);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabLayout);
        ViewUtil.setViewLayoutParam(tabLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100, 0, 0, 0, 0);
        // Only operation and service roles get the round add button, which opens
        // CreateOrderActivity through onClickListener.
        if (CommonUtil.isOperation() || CommonUtil.isService()) {
            ImageView addView = findViewById(R.id.add_round);
            ViewUtil.setViewLayoutParam(addView, 120, 120, 0, 20, 0, 0);
            addView.setVisibility(View.VISIBLE);
            addView.setOnClickListener(onClickListener);
        }
        // Starts the registration-id poll run by the Handler, which keeps retrying until the push
        // SDK reports an id.
        handler.sendEmptyMessage(MESSAGE_CHECK_REG_ID);
        initViewPagerAndTab();
        checkUpdate(false);
    }

    /**
     * Callable from any thread: empty or null text is dropped, otherwise the text is posted to the
     * handler, which shows a short Toast on the main thread.
     */
    public void toast(String toast){
        if (!TextUtils.isEmpty(toast)){
            handler.obtainMessage(MESSAGE_SHOW_TOAST, toast).sendToTarget();
        }
    }

    public void checkUpdate(boolean isShowNewestToast){
    }

    /**
     * Launches the system installer for the APK at apkPath; a missing file is logged and ignored.
     */
    private void updateApp(String apkPath){
        File apk = new File(apkPath);
        MyLog.d("【updateApp】程序升级apk路径：" + apk.getAbsolutePath(), true);
        if (!apk.exists()){
            MyLog.e("程序升级apk文件不存在，升级失败...", true);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", apk);
            MyLog.d("7.0及7.0之后, uri = " + uri);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);  //添加这一句表示对目标应用临时授权该Uri所代表的文件
        } else {
            Uri uri = Uri.fromFile(apk);
            MyLog.d("7.0之前, uri = " + uri);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyLog.d("【updateApp】程序升级，startActivity......", true);
        startActivity(intent);
    }

    /**
     * Shows the single-button, non-cancelable exit notice; a second exit intent while it is up
     * does not stack another copy.
     */
    private void showExitDialog() {
        MyLog.d("弹出程序退出弹窗！");
        if (exitDialog == null) {
            exitDialog = new CommonDialog(this);
            exitDialog.setTitle("提示").setPositive("确定").setSingle(true).setCancelOnTouchOutside(false).setOnClickListener(new CommonDialog.OnClickListener() {
                @Override
                public void onPositiveClick() {
                    // Confirming clears the saved member id and password before closing this
                    // screen.
                    SharedPreferencesUtil.getInstance(MainActivity.this).setMemberId("");
                    SharedPreferencesUtil.getInstance(MainActivity.this).setPassWord("");
                    exitDialog.dismiss();
                    finish();
                }

                @Override
                public void onNegativeClick() {
                    exitDialog.dismiss();
                }
            });
            exitDialog.setMessage("账号在其他设备登录，程序即将退出！");
            exitDialog.setCancelable(false);
        }
        if (!exitDialog.isShowing()) {
            MyLog.d("显示退出弹窗！");
            exitDialog.show();
        }
    }

    /**
     * Builds the three parallel lists for the role, then the adapter and tab views. Home is always
     * tab 0. Operation users get work, operation management and My; service users get work,
     * service management and My; everyone else gets today, reserve and the meeting My tab, so
     * every role ends with four pages.
     */
    private void initViewPagerAndTab(){
        tabRes = new ArrayList<>();
        tabRes.add(R.drawable.home_tab_bg);
        tabText = new ArrayList<>();
        tabText.add(R.string.home);
        tabFragments = new ArrayList<>();
        HomeFragment homeFragment = new HomeFragment(this, this);
        tabFragments.add(homeFragment);
        if (CommonUtil.isOperation()){
            tabRes.add(R.drawable.work_tab_bg);
            tabRes.add(R.drawable.service_tab_bg);
            tabRes.add(R.drawable.my_tab_bg);
            tabText.add(R.string.work);
            tabText.add(R.string.operation);
            tabText.add(R.string.my);
            OperationWorkFragment operationWorkFragment = new OperationWorkFragment(this);
            OperationManagerFragment operationManagerFragment = new OperationManagerFragment(this);
            MyFragment myFragment = new MyFragment(this);
            tabFragments.add(operationWorkFragment);
            tabFragments.add(operationManagerFragment);
            tabFragments.add(myFragment);
        }else if (CommonUtil.isService()){
            tabRes.add(R.drawable.work_tab_bg);
            tabRes.add(R.drawable.service_tab_bg);
            tabRes.add(R.drawable.my_tab_bg);
            tabText.add(R.string.work);
            tabText.add(R.string.service);
            tabText.add(R.string.my);
            ServiceWorkFragment serviceWorkFragment = new ServiceWorkFragment(this);
            ServiceManagerFragment serviceManagerFragment = new ServiceManagerFragment(this);
            MyFragment myFragment = new MyFragment(this);
            tabFragments.add(serviceWorkFragment);
            tabFragments.add(serviceManagerFragment);
            tabFragments.add(myFragment);
        }else {
            tabRes.add(R.drawable.today_tab_bg);
            tabRes.add(R.drawable.reserve_tab_bg);
            tabRes.add(R.drawable.my_tab_bg);
            tabText.add(R.string.today);
            tabText.add(R.string.reserve);
            tabText.add(R.string.my);
            TodayFragment todayFragment = new TodayFragment(this);
            ReserveFragment reserveFragment = new ReserveFragment(this);
            MeetingMyFragment meetingMyFragment = new MeetingMyFragment(this);
            tabFragments.add(todayFragment);
            tabFragments.add(reserveFragment);
            tabFragments.add(meetingMyFragment);
        }
        // getItem returns the prebuilt fragment for each position rather than creating one. With
        // BEHAVIOR_SET_USER_VISIBLE_HINT, fragments learn of visibility through setUserVisibleHint
        // rather than through lifecycle limits.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return tabFragments.get(position);
            }

            @Override
            public int getCount() {
                return tabText.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MyLog.d("onPageSelected position = " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setupWithViewPager creates one tab per adapter page, so the custom views below can only
        // be attached after it.
        tabLayout.setupWithViewPager(viewPager);
        if (!CommonUtil.isOperation() && !CommonUtil.isService()) {
            for (int i = 0; i < tabText.size(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.tab_item);
                    ViewUtil.setViewLinearLayoutParam(tab.getCustomView().findViewById(R.id.total_rl), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ImageView imageView = tab.getCustomView().findViewById(R.id.image);
                    ViewUtil.setViewLayoutParam(imageView, 50, 50, 0, 0, 0, 0);
                    imageView.setBackgroundResource(tabRes.get(i));
                    TextView titleTextView = tab.getCustomView().findViewById(R.id.text);
                    titleTextView.setText(tabText.get(i));
                    ViewUtil.setTextSize(titleTextView, 20);
                }
            }
        }else {
            for (int i = 0; i < tabText.size(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.tab_item);
                    RelativeLayout view = tab.getCustomView().findViewById(R.id.total_rl);
                    // In the operation and service layouts, tab 1 gets a right margin of 40 and
                    // tab 2 a left margin of 40, leaving space between the two middle tabs; tabs 0
                    // and 3 fill their cells.
                    if (i == 1){
                        ViewUtil.setViewLinearLayoutParam(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 40);
                    }else if (i == 2){
                        ViewUtil.setViewLinearLayoutParam(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 40, 0);
                    }else {
                        ViewUtil.setViewLinearLayoutParam(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    ImageView imageView = tab.getCustomView().findViewById(R.id.image);
                    ViewUtil.setViewLayoutParam(imageView, 50, 50, 0, 0, 0, 0);
                    if (tabRes.get(i) != null) {
                        imageView.setBackgroundResource(tabRes.get(i));
                    }
                    TextView titleTextView = tab.getCustomView().findViewById(R.id.text);
                    titleTextView.setText(tabText.get(i));
                    ViewUtil.setTextSize(titleTextView, 20);
                }
            }
        }
        // Marks tab 0's custom view selected so the first tab starts in its selected look; every
        // tab received a custom view in the loops above.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);
    }

    /**
     * Lets other screens switch pages; position is a tab index from 0 to 3.
     */
    public void selected(int position){
        viewPager.setCurrentItem(position);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.add_round) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, CreateOrderActivity.class);
                MainActivity.this.startActivity(intent);
            }
        }
    };

    /**
     * Created on the main thread and bound to its looper, so every case below runs there whoever
     * sent the message; returning true marks the message as consumed.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW_TOAST:
                    Toast.makeText(MainActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_CHECK_REG_ID:
                    // Drops any queued check first so at most one poll is pending. With no id yet
                    // it retries in 3000 ms. An id that appears 7 s after start is picked up by
                    // the check at about 9 s, then bound on the server to the current user's id.
                    handler.removeMessages(MESSAGE_CHECK_REG_ID);
                    String registrationID = JPushInterface.getRegistrationID(MainActivity.this);
                    MyLog.d("registrationId = " + registrationID);
                    if (TextUtils.isEmpty(registrationID)){
                        handler.sendEmptyMessageDelayed(MESSAGE_CHECK_REG_ID, 3000);
                    }else {
                        CommonHttp.bindRegistrationId(String.valueOf(MyApplication.me.getUserId()), registrationID, new HttpResponseListener<String>() {
                            @Override
                            public void success(BaseResponse<String> response) {
                                MyLog.d("绑定registrationId成功");
                            }

                            @Override
                            public void fail(String msg) {
                                MyLog.d("绑定registrationId失败：" + msg);
                            }
                        });
                    }
                    break;
                case MESSAGE_SHOW_PROGRESS:
                    MyLog.d("显示加载进度条");
                    // An indeterminate, cancelable dialog; while one is showing, a second show
                    // keeps it, so a dismiss always reaches the dialog on screen.
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = ProgressDialog.show(MainActivity.this, null,
                                "加载中...", true, true);
                    }
                    break;
                case MESSAGE_DISMISS_PROGRESS:
                    MyLog.d("消失加载进度条");
                    // Does nothing before the first show; otherwise dismisses the dialog from the
                    // latest show.
                    if (dialog != null){
                        dialog.dismiss();
                    }
                    break;
                case MESSAGE_UPDATE_APK:
                    // Expects msg.obj to be the APK path string.
                    String apkPath = (String) msg.obj;
                    updateApp(apkPath);
                    break;
                case MESSAGE_REFRESH_MESSAGE:
                    commonDialog.refreshMessage((String) msg.obj);
                    break;
            }
            return true;
        }
    });

    public void showProgress(){
        handler.obtainMessage(MESSAGE_SHOW_PROGRESS).sendToTarget();
    }

    public void dismissProgress(){
        handler.obtainMessage(MESSAGE_DISMISS_PROGRESS).sendToTarget();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that IntentIntegrator did not start,
        // and those pass on to super. A result with null contents is a cancelled scan.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            if (scanResult.getContents() == null) {
                MyLog.d("取消扫描");
            } else {
                String result = scanResult.getContents();
                MyLog.d("扫描到二维码：" + scanResult.getContents());
                // Only codes with the QRCODE_ prefix are sent to the server with the current
                // user's id; the server's message, on success or failure, is shown as a toast.
                if (result.startsWith("QRCODE_")){
                    CommonHttp.codeLogin(scanResult.getContents(), String.valueOf(MyApplication.me.getUserId()), new HttpResponseListener<Person>() {
                        @Override
                        public void success(BaseResponse<Person> response) {
                            toast(response.getMsg());
                        }

                        @Override
                        public void fail(String msg) {
                            toast(msg);
                        }
                    });
                }else {
                    MyLog.d("扫描到非本系统二维码，不做处理");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        MyLog.d("===================MainActivity finish===================");
        // Drops queued progress and registration-check messages. In the redirect branch of
        // onCreate, this removes the check initView queued before it can run.
        handler.removeMessages(MESSAGE_SHOW_PROGRESS);
        handler.removeMessages(MESSAGE_CHECK_REG_ID);
    }

    @Override
    public boolean needExit() {
        return needExit;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
