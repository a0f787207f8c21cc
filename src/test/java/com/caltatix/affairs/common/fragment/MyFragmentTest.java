/*
 * Exercises the My tab of MainActivity for several accounts, logging in through the login screen
 * each time. myTab starts the app, logs in, selects tab 3 and looks for a fragment of the
 * requested type in the support fragment manager, returning its root view. open clicks a row,
 * settles, and checks which activity came up. The tests cover the profile rows and logout, the
 * validation of the password and feedback forms, the contacts list with search and dial, and the
 * meeting-side report and notification.
 */
package com.caltatix.affairs.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caltatix.affairs.AppHost;
import com.caltatix.affairs.R;
import com.caltatix.affairs.ServerTestBase;
import com.caltatix.affairs.common.activity.AboutUsActivity;
import com.caltatix.affairs.common.activity.ContactsActivity;
import com.caltatix.affairs.common.activity.FeedbackActivity;
import com.caltatix.affairs.common.activity.LoginActivity;
import com.caltatix.affairs.common.activity.MainActivity;
import com.caltatix.affairs.common.activity.ModifyPassWordActivity;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.common.view.TextEditView;
import com.caltatix.affairs.meeting.activity.MeetingMessageListActivity;
import com.caltatix.affairs.meeting.activity.MessageActivity;
import com.caltatix.affairs.meeting.fragment.MeetingMyFragment;
import com.caltatix.affairs.operation.activity.CreateOrderActivity;
import com.caltatix.affairs.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;

/** The My tab (MyFragment for operation/service, MeetingMyFragment for meeting users) and the screens it opens. */
public class MyFragmentTest extends ServerTestBase {
    AppHost host;
    MainActivity main;

    @Before
    public void setUp() {
        // Only the host is created here; each test logs in inside myTab because the account
        // differs from test to test.
        host = new AppHost();
    }

    /** Logs in with a stand-in account from the start and shows the My tab. */
    View myTab(String account, Class<? extends Fragment> type) {
        Activity login = host.start(host.launchIntent());
        // logIn, from ServerTestBase, fills and submits the login form with this account.
        logIn(login, account, "123456");
        main = (MainActivity) host.await(() -> host.settle() instanceof MainActivity ? host.top() : null);
        // Index 3 selects the My tab; host.idle(0) lets the pending fragment work run so that
        // getFragments includes the new fragment.
        main.selected(3);
        host.idle(0);
        // Several tab fragments can be attached at once, so the search matches on type instead of
        // taking the first fragment.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        // Failing here stops a wrong fragment for the account from showing up later as a null
        // view.
        throw new AssertionError("no " + type);
    }

    Activity open(View tab, int row, Class<?> expected) {
        tab.findViewById(row).performClick();
        Activity a = host.settle();
        // Comparing the exact class makes a wrong screen fail here rather than in a later cast.
        assertEquals(expected, a.getClass());
        return a;
    }

    @Test
    public void rowsOpenTheirScreens_andExitLogsOut() {
        View tab = myTab("lisi", MyFragment.class);
        assertEquals("李四", ((TextView) tab.findViewById(R.id.name)).getText().toString());
        assertEquals("评分4.8", ((TextView) tab.findViewById(R.id.score)).getText().toString());
        tab.findViewById(R.id.message_center_rl).performClick();
        // The message-centre row is checked only through the intent it starts; that activity is
        // never created.
        assertEquals(MeetingMessageListActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.check_version_rl).performClick();
        assertEquals("版本更新", toast());
        Activity about = open(tab, R.id.about_us_rl, AboutUsActivity.class);
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        about.finish();
        tab.findViewById(R.id.exit).performClick();
        // Exit finishes MainActivity during the click itself, before any idle.
        assertTrue(main.isFinishing());
        Activity login = host.settle();
        assertTrue(login instanceof LoginActivity);
        // Logout clears the saved password but keeps the user name in the login form.
        assertEquals("", SharedPreferencesUtil.getInstance(login).getPassWord());
        assertEquals("lisi", ((EditText) login.findViewById(R.id.user_edit)).getText().toString());
        // Two seconds of idle time give any delayed auto-login a chance to run, and the login
        // screen must still be in front afterwards.
        host.idle(2000);
        assertTrue(host.settle() instanceof LoginActivity); // no auto-login
    }

    @Test
    public void changePasswordAndFeedback_checkTheirFields() {
        View tab = myTab("wangwu", MyFragment.class);
        Activity pwd = open(tab, R.id.modify_psw_rl, ModifyPassWordActivity.class);
        pwd.findViewById(R.id.save).performClick();
        // Empty fields are rejected first; then three filled fields whose repeat differs (b
        // against c) give the mismatch message, and a matching repeat finishes the screen.
        assertEquals(pwd.getString(R.string.pwd_is_null), toast());
        ((TextEditView) pwd.findViewById(R.id.old_pwd)).setText("a");
        ((TextEditView) pwd.findViewById(R.id.new_pwd)).setText("b");
        ((TextEditView) pwd.findViewById(R.id.new_pwd_again)).setText("c");
        pwd.findViewById(R.id.save).performClick();
        assertEquals(pwd.getString(R.string.pwd_is_not_the_same), toast());
        ((TextEditView) pwd.findViewById(R.id.new_pwd_again)).setText("b");
        pwd.findViewById(R.id.save).performClick();
        assertTrue(pwd.isFinishing());

        Activity feedback = open(tab, R.id.feedback_rl, FeedbackActivity.class);
        feedback.findViewById(R.id.submit).performClick();
        // The feedback toasts are read after the looper runs; the question field is checked before
        // the contact field.
        host.idle(0);
        assertEquals(feedback.getString(R.string.question_or_suggestions_is_null), toast());
        ((EditText) feedback.findViewById(R.id.question_and_comments_edit)).setText("空调太冷");
        feedback.findViewById(R.id.submit).performClick();
        host.idle(0);
        assertEquals(feedback.getString(R.string.information_is_null), toast());
        ((EditText) feedback.findViewById(R.id.contact_information_edit)).setText("13800000003");
        feedback.findViewById(R.id.submit).performClick();
        // With both fields filled the screen is finishing as soon as the click returns, with no
        // idle in between.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void contacts_fromTheServer_underInitials_searchAndDial() {
        View tab = myTab("zhaoliu", MyFragment.class);
        Activity contacts = open(tab, R.id.contacts_rl, ContactsActivity.class);
        android.widget.ListView list = contacts.findViewById(R.id.list_view);
        // 12 rows are the seven people plus the five letter headers, and a header is a Person
        // whose name is the letter: the Z header sits at index 8, so indexes 9 to 11 are the three
        // people under Z.
        host.await(() -> list.getAdapter().getCount() == 12); // seven users under H, L, S, W, Z
        assertEquals("Z", ((Person) list.getAdapter().getItem(8)).getName());
        assertEquals("周八", ((Person) list.getAdapter().getItem(11)).getName());
        // Clicking the search field opens the overlay result list.
        contacts.findViewById(R.id.view_search_edit).performClick();
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.search_list_rl).getVisibility());
        android.widget.ListView results = contacts.findViewById(R.id.search_list_view);
        ((EditText) contacts.findViewById(R.id.view_search_edit)).setText("李四");
        assertEquals("13800000003", ((Person) results.getAdapter().getItem(0)).getPhone());
        ((EditText) contacts.findViewById(R.id.view_search_edit)).setText("13800000007");
        assertEquals(1, results.getAdapter().getCount());
        // Tapping a result starts ACTION_DIAL with a tel: URI, which opens the dialer and needs no
        // call permission.
        results.performItemClick(null, 0, 0);
        Intent dial = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000007", dial.getDataString());
        contacts.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, contacts.findViewById(R.id.search_list_rl).getVisibility());
    }

    @Test
    public void meetingMy_reportAndMeetingNotification() {
        View tab = myTab("admin", MeetingMyFragment.class);
        tab.findViewById(R.id.report_rl).performClick();
        assertEquals(CreateOrderActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        // In the meeting-side tab this row posts a notification, and the first notification posted
        // is the one checked.
        tab.findViewById(R.id.check_version_rl).performClick();
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("会议通知", shadowOf(n).getContentTitle().toString());
        // The PendingIntent is not fired; its saved intent is started directly to reach the screen
        // it would open.
        Activity message = host.start(shadowOf(n.contentIntent).getSavedIntent());
        assertTrue(message instanceof MessageActivity);
        assertEquals("您有新的会议即将开始！", ((TextView) message.findViewById(R.id.message_content)).getText().toString());
    }
}
