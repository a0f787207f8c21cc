/*
 * Drives the log-in flow as a user would, from the launcher intent through AppHost, against the
 * StubServer that ServerTestBase starts. It covers the checks made before any request, server
 * errors shown as toasts, phone-code log-in with its countdown, automatic log-in from saved
 * preferences, and a language switch. Each role's main screen is then checked by its tab labels
 * and the add button.
 */
package com.caltatix.affairs.common.activity;

import static com.caltatix.affairs.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltatix.affairs.AppHost;
import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.ServerTestBase;
import com.caltatix.affairs.operation.activity.CreateOrderActivity;
import com.caltatix.affairs.util.SharedPreferencesUtil;
import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Log-in jobs from the start: launcher -> PermissionActivity -> LoginActivity -> MainActivity. */
public class LoginActivityTest extends ServerTestBase {
    /**
     * A new AppHost is made before each test.
     */
    AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    /**
     * Sets the text without idling the main looper, unlike the inherited type, which takes a View.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in with a stand-in account and waits for the main screen. */
    Activity logInAs(Activity login, String account) {
        // Every account here logs in with the password 123456.
        logIn(login, account, "123456");
        // The supplier returns the top screen only once settle() reports a MainActivity, and null
        // until then, so the value await gives back is the main screen.
        return host.await(() -> host.settle() instanceof MainActivity ? host.top() : null);
    }

    static String tabText(Activity main, int i) {
        // Tab labels come from the TextView with id text inside each tab's custom view; the index
        // counts from 0.
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void accountLogin_emptyAndWrongPasswordToast_thenMeetingTabs() {
        Activity login = host.start(host.launchIntent());
        assertTrue(login instanceof LoginActivity);
        // Both fields are empty, so the screen rejects the tap with a toast.
        click(login, R.id.login);
        assertEquals("用户名或密码不能为空！", toast());
        type(login, R.id.user_edit, "admin");
        type(login, R.id.pass_word_edit, "123456");
        click(login, R.id.login); // picture code left empty
        assertEquals("图形验证码错误！", toast());
        // logIn also fills the picture code, so this attempt reaches the server, and the error
        // toast arrives with the reply, which is why it is awaited.
        logIn(login, "admin", "wrong");
        host.await(() -> "用户名或密码错误".equals(toast()));
        Activity main = logInAs(login, "admin");
        // The admin account has user type 1, whose screen has four tabs, shows the today tab
        // second and hides the add button.
        assertEquals("1", MyApplication.me.getUserType());
        assertEquals("admin", SharedPreferencesUtil.getInstance(main).getName());
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals("今日", tabText(main, 1));
        assertEquals(View.GONE, main.findViewById(R.id.add_round).getVisibility());
    }

    @Test
    public void phoneLogin_sendCodeCountsDown_thenLogsIn() {
        Activity login = host.start(host.launchIntent());
        click(login, R.id.verification);
        Button send = login.findViewById(R.id.send_verify);
        assertEquals(View.VISIBLE, send.getVisibility());
        click(login, R.id.send_verify);
        assertEquals("手机号不能为空！", toast());
        // The SMS code is only printed to standard output, so System.out is captured while the
        // code is requested and restored in finally.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            type(login, R.id.user_edit, "13800000002");
            click(login, R.id.send_verify);
            // A label starting with 60 shows that the reply has arrived and the countdown has
            // begun.
            host.await(() -> send.getText().toString().startsWith("60"));
        } finally {
            System.setOut(out);
        }
        // After host.idle(1000) the label must read the 59 form of re_send_verify, one step later
        // than 60.
        host.idle(1000);
        assertEquals(login.getString(R.string.re_send_verify, 59), send.getText().toString());
        // The captured output is searched for the code sent to this number, and that code is then
        // used as the password.
        Matcher m = Pattern.compile("SMS code for 13800000002: (\\d+)").matcher(log.toString());
        assertTrue(m.find());
        logIn(login, "13800000002", m.group(1));
        host.await(() -> host.settle() instanceof MainActivity);
        assertEquals("张三", MyApplication.me.getName());
    }

    @Test
    public void autoLogin_operationTabsAddButtonAndPushBinding() {
        // With a name and password already saved, the launcher goes on to MainActivity without
        // anyone typing into the log-in screen.
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(host.app);
        prefs.setName("lisi");
        prefs.setPassWord("123456");
        Activity main = host.await(() -> {
            // The launcher is started only while no screen is on top; later polls just let the
            // screens settle.
            Activity a = host.top() == null ? host.start(host.launchIntent()) : host.settle();
            return a instanceof MainActivity ? a : null;
        });
        assertEquals("运维", tabText(main, 2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_round).getVisibility());
        // Waits for the log line reporting that the push registration ID was bound.
        host.await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("绑定registrationId成功")));
        click(main, R.id.add_round);
        // The started screen is read from the application's shadow.
        assertEquals(CreateOrderActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A one-character name is not turned away on the device: it reaches the server, gets the
     * wrong-password reply, and leaves nobody logged in.
     */
    @Test
    public void singleDigitNameGoesToTheServer_thenServiceTabs() {
        Activity login = host.start(host.launchIntent());
        logIn(login, "5", "x");
        host.await(() -> "用户名或密码错误".equals(toast()));
        assertNull(MyApplication.me);
        Activity main = logInAs(login, "zhaoliu");
        // User type 5 shows the service tab third and the add button.
        assertEquals("5", MyApplication.me.getUserType());
        assertEquals("服务", tabText(main, 2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_round).getVisibility());
    }

    /**
     * Switching language relabels the open log-in screen at once and stores the choice; the choice
     * then holds for the main screen and for screens opened later.
     */
    @Test
    public void languageSwitch_relabelsLoginAndLaterScreens() {
        Activity login = host.start(host.launchIntent());
        click(login, R.id.english);
        assertEquals("Log in", ((Button) login.findViewById(R.id.login)).getText().toString());
        assertEquals("Phone", ((TextView) login.findViewById(R.id.verification)).getText().toString());
        assertEquals("en", SharedPreferencesUtil.getInstance(login).getLanguage());
        click(login, R.id.taiwan);
        assertEquals("登錄", ((Button) login.findViewById(R.id.login)).getText().toString());
        click(login, R.id.english);
        Activity main = logInAs(login, "zhangsan");
        assertEquals("Home", tabText(main, 0));
        assertEquals("Today", tabText(main, 1));
        Activity about = host.start(new android.content.Intent(main, AboutUsActivity.class));
        assertEquals("About us", ((TextView) about.findViewById(R.id.top_title)).getText().toString());
    }
}
