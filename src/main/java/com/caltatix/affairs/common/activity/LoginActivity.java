/*
 * Runs a login screen with two modes: account name plus password, or phone number plus an SMS
 * code. initView sizes and fills the views, restores the saved name, password and language, draws
 * the image captcha and, when both credentials were saved, logs in at once. Taps arrive in click,
 * which switches mode through isAccount and refreshTop, requests an SMS code, or checks the fields
 * and captcha before calling login. Network callbacks and timers post messages on handler, and
 * handleMsg turns them into a per-second countdown on the send button or a move to MainActivity.
 * isTiming blocks repeat SMS requests while a request or countdown is active.
 */
package com.caltatix.affairs.common.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.CommonHttp;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.meeting.http.SendVerifyResponse;
import com.caltatix.affairs.meeting.mode.MessageInfo;
import com.caltatix.affairs.util.Code;
import com.caltatix.affairs.util.LanguageUtil;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.SharedPreferencesUtil;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

public class LoginActivity extends BaseActivity {
    // 重新获取验证码倒计时
    private static final int MESSAGE_REFRESH_TIME = 1001;
    // 登录成功
    private static final int MESSAGE_LOGIN_SUCCESS = 1002;
    // 验证返回成功
    private static final int MESSAGE_VERIFY_SUCCESS = 1003;
    // 验证返回失败
    private static final int MESSAGE_VERIFY_FAIL = 1004;

    TextView app_name;
    View account_line;
    View verification_line;
    TextView account;
    TextView verification;
    EditText user_edit;
    ImageView user_icon;
    EditText pass_word_edit;
    Button send_verify;
    EditText code_edit;
    ImageView code_image;
    Button login;

    // 是否是账号登录
    boolean isAccount;
    // 图形验证码（小写）
    String realCode;

    /**
     * True from an accepted send-code tap until the countdown reaches zero or the request fails.
     * While it is true, click ignores further send taps and refreshTop leaves the countdown text
     * on send_verify alone.
     */
    boolean isTiming;

    @Override
    protected String title() {
        return getString(R.string.login);
    }

    @Override
    protected boolean showBack() {
        return false;
    }

    @Override
    protected boolean showHelp() {
        return false;
    }

    /**
     * Each constant above selects one case here; the countdown and verify messages carry their
     * value in obj as an Integer seconds count or a String reason.
     */
    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case MESSAGE_REFRESH_TIME:
                // obj holds the seconds currently shown, and the decrement comes before the check.
                // Example: an interval of 60 shows 60, then 59, down to 1, one second apart; the
                // message carrying 1 yields 0, which restores the blue button and clears isTiming.
                int time = (int) msg.obj;
                time--;
                if (time > 0) {
                    send_verify.setText(getString(R.string.re_send_verify, time));
                    // Each tick schedules the next one, so a single chain of messages runs per
                    // countdown; finish removes any pending tick.
                    handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_REFRESH_TIME, time), 1000);
                } else {
                    send_verify.setText(getString(R.string.send_verify));
                    send_verify.setBackgroundResource(R.drawable.button_blue_background);
                    isTiming = false;
                }
                break;
            case MESSAGE_LOGIN_SUCCESS:
                dismissProgress();

                Intent intent = new Intent(this, MainActivity.class);

                // A message_info extra on the intent that opened this screen is handed on to
                // MainActivity. CLEAR_TOP reuses a MainActivity already in the task by clearing
                // the activities above it.
                MessageInfo messageInfo = (MessageInfo) getIntent().getSerializableExtra("message_info");
                if (messageInfo != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("message_info", messageInfo);
                }
                startActivity(intent);

                dismissProgress();
                // Closing the login screen means Back from MainActivity does not return here.
                finish();
                break;
            case MESSAGE_VERIFY_SUCCESS:
                // 开始倒计时
                int timeInterval = (int) msg.obj;
                send_verify.setText(getString(R.string.re_send_verify, timeInterval));
                send_verify.setBackgroundResource(R.drawable.button_gray_background);
                handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_REFRESH_TIME, timeInterval), 1000);
                break;
            case MESSAGE_VERIFY_FAIL:
                String reason = (String) msg.obj;
                // Clearing isTiming lets the user tap send again; no countdown was started.
                isTiming = false;
                toast(reason);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        MyLog.d("================== LoginActivity start ==================", true);

        int padding = 40;

        ViewUtil.setViewLayoutParam(findViewById(R.id.total_rl), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, padding, 0, 30, 30);
        ViewUtil.setViewLayoutParam(findViewById(R.id.title_icon), 150, 150, 80, 0, 0, 0);

        app_name = findViewById(R.id.app_name);
        ViewUtil.setTextSize(app_name, 28);
        ViewUtil.setViewLayoutParam(app_name, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 16, 0, 0, 0);

        ViewUtil.setViewLayoutParam(findViewById(R.id.top_rl), ViewGroup.LayoutParams.WRAP_CONTENT, 90, 60, 0, 0, 0);

        account = findViewById(R.id.account);
        ViewUtil.setViewLayoutParam(account, 300, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0);
        addOnClickListener(account);
        account_line = findViewById(R.id.account_line);
        ViewUtil.setViewLayoutParam(account_line, 300, 4, 0, 0, 0, 0);
        verification = findViewById(R.id.verification);
        ViewUtil.setViewLayoutParam(verification, 300, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0);
        addOnClickListener(verification);
        verification_line = findViewById(R.id.verification_line);
        ViewUtil.setViewLayoutParam(verification_line, 300, 4, 0, 0, 0, 0);

        user_edit = findViewById(R.id.user_edit);
        ViewUtil.setTextSize(user_edit, 28);
        ViewUtil.setViewLayoutParam(user_edit, ViewGroup.LayoutParams.MATCH_PARENT, 88, 60, 0, 35, 40);
        ViewUtil.setViewPadding(user_edit, 0, 0, 95, 30);
        // login saves the name and password before every attempt, so both fields come back filled
        // on the next launch.
        String tempUserName = SharedPreferencesUtil.getInstance(this).getName();
        if (!TextUtils.isEmpty(tempUserName)) {
            user_edit.setText(tempUserName);
        }
        user_icon = findViewById(R.id.user_icon);
        ViewUtil.setViewLayoutParam(user_icon, 40, 40, 22, 0, 70, 0);

        pass_word_edit = findViewById(R.id.pass_word_edit);
        ViewUtil.setTextSize(pass_word_edit, 28);
        ViewUtil.setViewLayoutParam(pass_word_edit, ViewGroup.LayoutParams.MATCH_PARENT, 88, 35, 0, 35, 10);
        ViewUtil.setViewPadding(pass_word_edit, 0, 0, 95, 30);
        String passWord = SharedPreferencesUtil.getInstance(this).getPassWord();
        if (!TextUtils.isEmpty(passWord)) {
            pass_word_edit.setText(passWord);
        }
        ViewUtil.setViewLayoutParam(findViewById(R.id.pass_word_icon), 40, 40, 22, 0, 70, 0);

        ViewUtil.setViewLayoutParam(findViewById(R.id.right), 0, 0, 0, 0, 0, 30);
        send_verify = findViewById(R.id.send_verify);
        ViewUtil.setViewLayoutParam(send_verify, 200, 60, 14, 0, 0, 0);
        ViewUtil.setTextSize(send_verify, 28);
        addOnClickListener(send_verify);

        code_edit = findViewById(R.id.code_edit);
        ViewUtil.setTextSize(code_edit, 28);
        ViewUtil.setViewLayoutParam(code_edit, ViewGroup.LayoutParams.MATCH_PARENT, 88, 35, 0, 35, 10);
        ViewUtil.setViewPadding(code_edit, 0, 0, 95, 0);
        ViewUtil.setViewLayoutParam(findViewById(R.id.code_icon), 40, 40, 22, 0, 70, 0);
        code_image = findViewById(R.id.code_image);
        ViewUtil.setViewLayoutParam(code_image, 200, 80, 4, 0, 0, 30);
        code_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeImage();
            }
        });
        // The captcha bitmap gets the same 200 by 80 box as code_image, both sizes scaled through
        // getWidth, and it is set before the first showCodeImage call below.
        int codeWidth = UIUtils.getInstance(this).getWidth(200);
        int codeHeight = UIUtils.getInstance(this).getWidth(80);
        Code.getInstance().setSize(codeWidth, codeHeight);
        showCodeImage();

        // 登录
        login = findViewById(R.id.login);
        ViewUtil.setViewLayoutParam(login, ViewGroup.LayoutParams.MATCH_PARENT, 85, 50, 0, 40, 40);
        ViewUtil.setTextSize(login, 32);
        addOnClickListener(login);

        // 语言设置
        final RadioGroup radioGroup = findViewById(R.id.radio_group);
        ViewUtil.setViewLayoutParam(radioGroup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 40, 40, 0, 0);
        final RadioButton english = findViewById(R.id.english);
        ViewUtil.setTextSize(english, 28);
        final RadioButton chinese = findViewById(R.id.chinese);
        ViewUtil.setTextSize(chinese, 28);
        final RadioButton traditional = findViewById(R.id.taiwan);
        // A left margin of 20 scaled units is added before the traditional and English buttons.
        RadioGroup.LayoutParams traditionalParams = (RadioGroup.LayoutParams) traditional.getLayoutParams();
        traditionalParams.leftMargin = UIUtils.getInstance(MyApplication.getInstance()).getWidth(20);
        traditional.setLayoutParams(traditionalParams);
        ViewUtil.setTextSize(traditional, 28);

        RadioGroup.LayoutParams englishParams = (RadioGroup.LayoutParams) english.getLayoutParams();
        englishParams.leftMargin = UIUtils.getInstance(MyApplication.getInstance()).getWidth(20);
        english.setLayoutParams(englishParams);

        // 读取-保存的-语言
        String language = SharedPreferencesUtil.getInstance(this).getLanguage();
        // Any saved value other than en or tw, including zh, checks the simplified Chinese button.
        // The check is set before the listener is attached, so restoring the choice does not
        // re-run the language change.
        if (language.equals("en")) {
            english.setChecked(true);
        } else if ("tw".equals(language)) {
            traditional.setChecked(true);
        } else {
            chinese.setChecked(true);
        }

        // Maps the checked button back to the same codes that are read above, applies and saves
        // the code, then calls refreshTop so its texts are re-read from resources in the new
        // language.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                MyLog.d("checked = " + english.isChecked());
                String tempLanguage;
                if (english.isChecked()) {
                    tempLanguage = "en";
                } else if (traditional.isChecked()) {
                    tempLanguage = "tw";
                } else {
                    tempLanguage = "zh";
                }
                LanguageUtil.changeLanguage(LoginActivity.this, tempLanguage);
                SharedPreferencesUtil.getInstance(LoginActivity.this).setLanguage(tempLanguage);
                refreshTop();
            }
        });

        // The screen always opens in account mode, whichever mode was last used.
        isAccount = true;
        refreshTop();

        // Automatic login runs only when both values were saved. It skips the captcha check that
        // click applies to manual logins.
        if (!TextUtils.isEmpty(tempUserName) && !TextUtils.isEmpty(passWord)) {
            login(tempUserName, passWord);
        }
    }

    // 刷新顶部文字
    private void refreshTop() {
        // The active tab gets size 32, bold, the button color and a visible underline; the other
        // gets size 30, normal, gray and no underline. The first field switches between plain text
        // and phone input, and send_verify shows only in phone mode.
        if (isAccount) {
            ViewUtil.setTextSize(account, 32);
            account.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            account.setTextColor(getResources().getColor(R.color.color_button));
            account_line.setVisibility(View.VISIBLE);
            ViewUtil.setTextSize(verification, 30);
            verification.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            verification.setTextColor(getResources().getColor(R.color.color666));
            verification_line.setVisibility(View.GONE);
            user_icon.setBackgroundResource(R.mipmap.user);
            user_edit.setHint(getString(R.string.input_your_name));
            user_edit.setInputType(InputType.TYPE_CLASS_TEXT);
            pass_word_edit.setHint(getString(R.string.input_your_psd));
            send_verify.setVisibility(View.GONE);
        } else {
            ViewUtil.setTextSize(verification, 32);
            verification.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            verification.setTextColor(getResources().getColor(R.color.color_button));
            verification_line.setVisibility(View.VISIBLE);
            ViewUtil.setTextSize(account, 30);
            account.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            account.setTextColor(getResources().getColor(R.color.color666));
            account_line.setVisibility(View.GONE);
            user_icon.setBackgroundResource(R.mipmap.phone);
            user_edit.setHint(getString(R.string.input_your_phone));
            user_edit.setInputType(InputType.TYPE_CLASS_PHONE);
            pass_word_edit.setHint(getString(R.string.input_your_phone_verification));
            send_verify.setVisibility(View.VISIBLE);
        }

        // Every text is set here, not only in the layout, so a language change in the radio group
        // shows on screen at once.
        top_title.setText(title());

        app_name.setText(getString(R.string.app_name));
        code_edit.setHint(getString(R.string.input_your_code));
        account.setText(getString(R.string.login_account));
        verification.setText(getString(R.string.login_phone));
        login.setText(getString(R.string.login));
        // During a countdown the button keeps its seconds text rather than being reset to the send
        // label.
        if (!isTiming) {
            send_verify.setText(getString(R.string.send_verify));
        }
    }

    /**
     * Runs once from initView and again on each tap of code_image. realCode is lowercased, and
     * click compares it with equalsIgnoreCase, so the case the user types does not matter.
     */
    private void showCodeImage() {
        code_image.setImageBitmap(Code.getInstance().createBitmap());
        realCode = Code.getInstance().getCode().toLowerCase();
    }

    /**
     * The credentials are saved before either path runs, even if the server later rejects them.
     */
    private void login(String tempUserName, String tempPassWord) {
        showProgress(getString(R.string.logging));

        SharedPreferencesUtil.getInstance(this).setName(tempUserName);
        SharedPreferencesUtil.getInstance(this).setPassWord(tempPassWord);

        // 测试账号 "1" ~ "6" 使用本地模拟数据（不经服务器验证，只在 config.xml 的 local_test_accounts 打开时）
        boolean isTest = getResources().getBoolean(R.bool.local_test_accounts) && (tempUserName.equals("1") || tempUserName.equals("2")
                || tempUserName.equals("3") || tempUserName.equals("4") || tempUserName.equals("5") || tempUserName.equals("6"));

        // On success the returned Person becomes MyApplication.me and LOGIN_SUCCESS moves on to
        // MainActivity. On failure the progress is closed and the error is toasted, which leaves
        // the screen ready for another attempt.
        if (!isTest) {
            // 请求服务器获取用户信息
            CommonHttp.login(tempUserName, tempPassWord, new HttpResponseListener<Person>() {
                @Override
                public void success(BaseResponse<Person> response) {
                    dismissProgress();
                    MyApplication.me = response.getData();
                    MyLog.d(MyApplication.me.toString());

                    handler.sendEmptyMessage(MESSAGE_LOGIN_SUCCESS);
                }

                @Override
                public void fail(String error) {
                    dismissProgress();
                    toast(error);
                }
            });
        } else {
            // The local path builds a Person by hand with a fixed id, avatar and department for
            // every test account.
            MyApplication.me = new Person();
            MyApplication.me.setUserId(1);
            MyApplication.me.setAvatar("http://p7.qhimg.com/dr/200_200_/t01b2e3a907f6ecc29d.jpg");
            MyApplication.me.setDepartment("行政事务局");

            // The test name is exactly one digit, so the first contains match picks a user type
            // equal to that digit. Example: "3" gives type "3" and also fills the email and phone
            // fields; "6" falls through to the last branch.
            if (tempUserName.contains("1")) {
                MyApplication.me.setName("会务管理测试");
                MyApplication.me.setUserType("1");
            } else if (tempUserName.contains("2")) {
                MyApplication.me.setName("会务普通测试");
                MyApplication.me.setUserType("2");
            } else if (tempUserName.contains("3")) {
                MyApplication.me.setName("维保管理测试");
                MyApplication.me.setEmail("test.user@mail.example");
                MyApplication.me.setTelephoneNumber("0000-00000000");
                MyApplication.me.setPhone("10000000000");
                MyApplication.me.setUserType("3");
            } else if (tempUserName.contains("4")) {
                MyApplication.me.setName("维保普通测试");
                MyApplication.me.setUserType("4");
            } else if (tempUserName.contains("5")) {
                MyApplication.me.setName("服务管理测试");
                MyApplication.me.setUserType("5");
            } else {
                MyApplication.me.setName("服务普通测试");
                MyApplication.me.setUserType("6");
            }

            // The one-second delay lets the progress dialog show before moving on, as a network
            // login would.
            handler.sendEmptyMessageDelayed(MESSAGE_LOGIN_SUCCESS, 1000);
        }
    }

    /**
     * Runs sendVerify on a new thread. Its results are posted back through handler as messages, so
     * all view updates happen in handleMsg.
     */
    private void sendVerification(final String mobile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonHttp.sendVerify(mobile, new HttpResponseListener<SendVerifyResponse>() {
                    @Override
                    public void success(BaseResponse<SendVerifyResponse> response) {
                        // A success callback whose code is not 200 is treated as a failure and
                        // uses the response's msg as the reason.
                        if (response.getCode() == 200) {
                            // The server's interval becomes obj for MESSAGE_VERIFY_SUCCESS and
                            // sets the countdown length.
                            handler.obtainMessage(MESSAGE_VERIFY_SUCCESS,response.getData().getTimeInterval()).sendToTarget();
                        } else {
                            handler.obtainMessage(MESSAGE_VERIFY_FAIL,response.getMsg()).sendToTarget();
                        }
                    }

                    @Override
                    public void fail(String error) {
                        handler.obtainMessage(MESSAGE_VERIFY_FAIL,error).sendToTarget();
                    }
                });

            }
        }).start();
    }

    @Override
    protected void click(View v) {
        switch (v.getId()) {
            case R.id.account:
                // Both fields are cleared only when the mode actually changes; tapping the tab
                // that is already active keeps what was typed.
                if (!isAccount) {
                    user_edit.setText("");
                    pass_word_edit.setText("");
                }
                isAccount = true;
                refreshTop();
                break;
            // Switching to phone mode clears any saved name and password from the fields, so a
            // phone number and SMS code must be entered.
            case R.id.verification:
                if (isAccount) {
                    user_edit.setText("");
                    pass_word_edit.setText("");
                }
                isAccount = false;
                refreshTop();
                break;
            case R.id.send_verify:
                // While a request or countdown is running, further taps are ignored and nothing is
                // sent again.
                if (isTiming) {
                    return;
                }
                String mobile = user_edit.getText().toString();
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(mobile)) {
                    Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag is set before the request starts, so taps made while waiting for the
                // server cannot send a second request.
                isTiming = true;
                sendVerification(mobile);
                break;
            case R.id.login:
                String tempUserName = user_edit.getText().toString();
                String tempPassWord = pass_word_edit.getText().toString();
                // Empty fields are checked first, and the toast stops the login before the captcha
                // is compared.
                if (TextUtils.isEmpty(tempUserName) || TextUtils.isEmpty(tempPassWord)) {
                    Toast.makeText(this, "用户名或密码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A wrong captcha keeps the same image; only a tap on code_image draws a new one.
                if (!realCode.equalsIgnoreCase(code_edit.getText().toString())) {
                    Toast.makeText(this, "图形验证码错误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                login(tempUserName, tempPassWord);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Removes any pending countdown tick so no tick runs against this screen after it is
        // closed.
        handler.removeMessages(MESSAGE_REFRESH_TIME);
    }
}
