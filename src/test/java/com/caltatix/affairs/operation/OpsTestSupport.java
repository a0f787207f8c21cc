package com.caltatix.affairs.operation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.listener.IActivityListener;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Shared set-up for the operation and service screens: the backend stand-in on a free loopback port,
 * MyApplication.me of a given user type, and helpers that drive the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OpsTestSupport {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        MyApplication.API_URL = "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Screens started by the test; destroyed afterwards so none stays registered with EventBus. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

    @After
    public void stopServer() {
        for (org.robolectric.android.controller.ActivityController<?> c : started) {
            try { c.pause().stop(); } catch (RuntimeException ignored) { }
            try { c.destroy(); } catch (RuntimeException ignored) { }
        }
        started.clear();
        server.stop();
        MyApplication.me = null;
    }

    /** The seeded user whose id equals the type: 3/4 operation manager/staff, 5/6 service manager/staff. */
    protected static Person login(String userType) {
        Person p = new Person();
        p.setUserId(Integer.parseInt(userType));
        p.setUserType(userType);
        p.setName("用户" + userType);
        p.setPhone("1380000000" + userType);
        p.setEmail("u" + userType + "@mail.example");
        MyApplication.me = p;
        return p;
    }

    protected static Intent intent(Class<?> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    protected static <T extends Activity> T start(Class<T> c, String... extras) {
        return start(c, intent(c, extras));
    }

    protected static <T extends Activity> T start(Class<T> c, Intent i) {
        org.robolectric.android.controller.ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        started.add(ac);
        idle();
        return ac.get();
    }

    /** Starts the screen another screen asked for, with the same intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent i) throws Exception {
        return start((Class<T>) Class.forName(i.getComponent().getClassName()), i);
    }

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    protected static void assertOpened(Intent i, Class<?> c) {
        assertTrue("opened " + (i == null ? null : i.getComponent()), i != null && c.getName().equals(i.getComponent().getClassName()));
    }

    /** Hosts a tab fragment in a plain activity, as MainActivity hosts it. */
    protected static FragmentActivity host(Function<IActivityListener, Fragment> make) {
        org.robolectric.android.controller.ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity a = c.get();
        a.setTheme(R.style.AppTheme);
        c.setup();
        started.add(c);
        IActivityListener l = new IActivityListener() {
            public Activity getActivity() { return a; }
            public boolean needExit() { return false; }
        };
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, make.apply(l)).commitNow();
        idle();
        return a;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (up to 5 s) until an HTTP reply has reached the screen. */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** The latest toast, shown by ToastUtils (own view) or by Toast.makeText. */
    protected static String toast() {
        Object t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View v = ShadowToast.getLatestToast().getView();
        TextView m = v == null ? null : v.findViewById(android.R.id.message);
        return m != null ? m.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static int rows(View root) {
        ListView l = root.findViewById(R.id.list_view);
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
    }

    /** Text of every TextView in the row the list shows at that position. */
    protected static String row(View root, int position) {
        ListView l = root.findViewById(R.id.list_view);
        StringBuilder b = new StringBuilder();
        collect(l.getAdapter().getView(position, null, l), b);
        return b.toString();
    }

    protected static void clickRow(View root, int position) {
        ListView l = root.findViewById(R.id.list_view);
        l.performItemClick(null, position, position);
        idle();
    }

    private static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /** Clicks a view of the latest dialog. */
    protected static void clickDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is showing", d != null && d.isShowing());
        d.findViewById(id).performClick();
        idle();
    }

    protected static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
        idle();
    }

    /** The page (OrderListFragment) of an OrderStatusListActivity that lists the given status. */
    protected static View page(FragmentActivity a, String status) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.caltatix.affairs.operation.fragment.OrderListFragment
                    && status.equals(((com.caltatix.affairs.operation.fragment.OrderListFragment) f).getStatus())) return f.getView();
        }
        throw new AssertionError("no page for status " + status);
    }

    /** Types into a SearchView's own edit field. */
    protected static void search(View root, String text) {
        type(root.findViewById(R.id.search_view), R.id.view_search_edit, text);
    }

    /** A direct call to the stand-in, for data a test needs beforehand. */
    protected static String post(String path, String json) throws Exception {
        okhttp3.Request r = new okhttp3.Request.Builder().url(MyApplication.API_URL + path)
                .post(okhttp3.RequestBody.create(json, okhttp3.MediaType.get("application/json"))).build();
        return new okhttp3.OkHttpClient().newCall(r).execute().body().string();
    }
}
