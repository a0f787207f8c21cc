/*
 * Drives the Home tab of MainActivity after the app logs itself in from saved credentials,
 * covering the message feed, the shortcut tiles and the QR-scan login. setUp saves a user name and
 * password in SharedPreferencesUtil before starting the launch intent, so the app goes straight
 * past the login form. It then waits until MainActivity is in front, and every test reads its
 * views from that activity. next() reports where the last click sent the app: the class name for
 * an explicit intent, or the action for an intent with no component.
 */
package com.caltatix.affairs.common.fragment;

import static com.caltatix.affairs.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.caltatix.affairs.AppHost;
import com.caltatix.affairs.R;
import com.caltatix.affairs.ServerTestBase;
import com.caltatix.affairs.common.activity.CaptureActivity;
import com.caltatix.affairs.common.activity.MainActivity;
import com.caltatix.affairs.meeting.activity.MeetingMessageListActivity;
import com.caltatix.affairs.meeting.activity.MessageActivity;
import com.caltatix.affairs.meeting.activity.WebViewActivity;
import com.caltatix.affairs.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** The Home tab of the meeting manager "admin" (saved credentials: the app logs in by itself). */
public class HomeFragmentTest extends ServerTestBase {
    AppHost host;
    Activity main;

    @Before
    public void setUp() {
        host = new AppHost();
        // The credentials have to be saved before host.start, because the launch path reads them
        // to log in without showing the form.
        SharedPreferencesUtil.getInstance(host.app).setName("admin");
        SharedPreferencesUtil.getInstance(host.app).setPassWord("123456");
        host.start(host.launchIntent());
        // await keeps polling until settle() finds MainActivity and then returns the top activity,
        // so main is never the login screen.
        main = host.await(() -> host.settle() instanceof MainActivity ? host.top() : null);
    }

    String next() {
        Intent i = shadowOf(host.app).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue, so each call sees a started
        // intent only once, and null means nothing new was started.
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    @Test
    public void messageFeed_topNewsAndRowsOpenTheMessage() {
        TextView top = main.findViewById(R.id.top_news_text);
        // The top-news text is filled in asynchronously from the feed, so the test waits for any
        // text before comparing it.
        host.await(() -> top.getText().length() > 0);
        assertEquals("审批提醒", top.getText().toString());
        ListView list = main.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // The second of the two feed rows is clicked by adapter position, with no row view passed.
        list.performItemClick(null, 1, 1);
        Activity message = host.settle();
        assertTrue(message instanceof MessageActivity);
        assertEquals("会议通知", ((TextView) message.findViewById(R.id.message_title)).getText().toString());
        message.finish();
        click(main, R.id.top_news_text);
        // The top-news click is checked through the intent it starts, by reading the MessageInfo
        // carried in its message_info extra, without settling that activity.
        Intent i = shadowOf(host.app).getNextStartedActivity();
        assertEquals("审批提醒", ((com.caltatix.affairs.meeting.mode.MessageInfo) i.getSerializableExtra("message_info")).getTitle());
        click(main, R.id.top_news_more);
        assertEquals(MeetingMessageListActivity.class.getName(), next());
    }

    @Test
    public void tiles() {
        click(main, R.id.home_operation_rl);
        // toast() gives the text of the latest toast; these tiles open no screen and only report a
        // message, and the OA tile reports that the external app it looks up by package is
        // missing.
        assertEquals("无此功能", toast());
        click(main, R.id.home_sport_rl);
        assertEquals("体育馆预定", toast());
        click(main, R.id.home_oa_rl);
        assertEquals("未找到应用com.caltatix.demoa", toast());
        click(main, R.id.home_meeting_rl);
        // The meeting tile moves the main ViewPager to page 1 and does not start an activity.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        click(main, R.id.home_food_rl);
        Activity web = host.settle();
        assertTrue(web instanceof WebViewActivity);
        assertEquals(main.getString(R.string.home_food_text_1), ((TextView) web.findViewById(R.id.top_title)).getText().toString());
        // ShadowWebView exposes the last loaded URL and the registered JavaScript interfaces,
        // which a plain WebView does not reveal.
        ShadowWebView webView = shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view));
        assertEquals("https://storewebapp.example", webView.getLastLoadedUrl());
        assertEquals("hqEIN1", ((WebViewActivity.JsObject) webView.getJavascriptInterface("tokenHelper")).getUserId());
    }

    @Test
    public void scanQrCode_logsInElsewhere() {
        click(main, R.id.scan);
        // The scanner is started for a result, so it is taken from the activity's own queue rather
        // than the application's.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // receiveResult hands a scanner result with its code and format back to the activity's
        // onActivityResult, as a capture screen would.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "QRCODE_4f2a").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        // The scanned code is sent to the backend asynchronously, so the success toast is awaited
        // rather than asserted at once.
        host.await(() -> "扫码登录成功：会务管理员".equals(toast()));
    }
}
