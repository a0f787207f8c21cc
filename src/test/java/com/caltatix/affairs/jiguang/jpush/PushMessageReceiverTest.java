/*
 * Calls PushMessageReceiver's callbacks directly with JPush message objects and checks what it
 * broadcasts, posts and starts. A custom message is parsed from its JSON payload into a
 * notification, and tapping it leads through the login screen while no user is logged in. An
 * opened notification goes to the launcher when MyApplication.me is null and to MainActivity once
 * it is set.
 */
package com.caltatix.affairs.jiguang.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

import com.caltatix.affairs.AppHost;
import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.ServerTestBase;
import com.caltatix.affairs.common.activity.LoginActivity;
import com.caltatix.affairs.common.activity.MainActivity;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.meeting.activity.MessageActivity;
import com.caltatix.affairs.meeting.mode.MessageInfo;

import org.junit.Before;
import org.junit.Test;

public class PushMessageReceiverTest extends ServerTestBase {
    AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    @Test
    public void customMessage_notification_opensMessageThroughLogin() {
        CustomMessage push = new CustomMessage();
        push.message = "{\"messageId\":\"42\",\"title\":\"会议变更\",\"content\":\"周例会改到第二会议室\"}";
        new PushMessageReceiver().onMessage(host.app, push);
        // The receiver first sends a broadcast limited to the app's own package.
        assertEquals(host.app.getPackageName(), shadowOf(host.app).getBroadcastIntents().get(0).getPackage());
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 1, with its title and text taken from the message
        // JSON.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("会议变更", shadowOf(n).getContentTitle().toString());
        assertEquals("周例会改到第二会议室", shadowOf(n).getContentText().toString());

        // nobody is logged in: the tap goes through the login screen first
        Activity login = host.start(shadowOf(n.contentIntent).getSavedIntent());
        assertTrue(login instanceof LoginActivity);
        logIn(login, "zhangsan", "123456");
        // After login the app goes on to MessageActivity with the pushed message, which the test
        // waits for.
        Activity message = host.await(() -> host.settle() instanceof MessageActivity ? host.top() : null);
        assertEquals("会议变更", ((TextView) message.findViewById(R.id.message_title)).getText().toString());
    }

    @Test
    public void openedNotification_goesToMainWhenLoggedIn_elseToTheLauncher() {
        NotificationMessage opened = new NotificationMessage();
        opened.notificationTitle = "通知";
        opened.notificationContent = "内容";
        new PushMessageReceiver().onNotifyMessageOpened(host.app, opened);
        Intent i = shadowOf(host.app).getNextStartedActivity();
        // With no user, the launch activity is started with a MessageInfo built from the
        // notification's title and content.
        assertEquals(host.launchIntent().getComponent(), i.getComponent());
        assertEquals("通知", ((MessageInfo) i.getSerializableExtra("message_info")).getTitle());

        // Any non-null me, even an empty Person, makes the same event start MainActivity instead.
        MyApplication.me = new Person();
        new PushMessageReceiver().onNotifyMessageOpened(host.app, opened);
        i = shadowOf(host.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("内容", ((MessageInfo) i.getSerializableExtra("message_info")).getContent());
    }
}
