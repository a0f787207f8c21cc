package com.caltatix.affairs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caltatix.affairs.common.listener.IActivityListener;
import com.caltatix.affairs.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Shared set-up for the tests that talk to the backend stand-in: StubServer on a free loopback port with
 * MyApplication.API_URL pointing at it, nobody logged in, and helpers that drive the app's own screens.
 * Screens started through start(...) and host(...) are destroyed afterwards, so none stays registered with EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;
    private String apiUrlBefore;

    /** Screens started by the test; destroyed afterwards so none stays registered with EventBus. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() {
        server = StubServer.start(0);
        apiUrlBefore = MyApplication.API_URL;
        MyApplication.API_URL = "http://127.0.0.1:" + server.getPort() + "/";
        MyApplication.me = null;
    }

    @After
    public void stopServer() {
        for (ActivityController<?> c : started) {
            try { c.pause().stop(); } catch (RuntimeException ignored) { }
            try { c.destroy(); } catch (RuntimeException ignored) { }
        }
        started.clear();
        server.stop();
        MyApplication.API_URL = apiUrlBefore;
        MyApplication.me = null;
    }

    /** A direct call to the stand-in, as the logged-in user if any, for data a test needs beforehand. */
    protected static String post(String path, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(MyApplication.API_URL + path)
                .post(RequestBody.create(json, MediaType.get("application/json")));
        if (MyApplication.me != null && MyApplication.me.getToken() != null) {
            b.header("Authorization", "Bearer " + MyApplication.me.getToken());
        }
        return new OkHttpClient().newCall(b.build()).execute().body().string();
    }

    protected static <T extends Activity> T start(Class<T> c, Intent i) {
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        started.add(ac);
        idle();
        return ac.get();
    }

    /** Starts the screen another screen asked for, with the same intent. */
    protected static <T extends Activity> T start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return start(c, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Hosts a tab fragment in a plain activity, as MainActivity hosts it. */
    protected static FragmentActivity host(Function<IActivityListener, Fragment> make) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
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

    /** Text of the latest toast, shown by ToastUtils (own view) or by Toast.makeText. */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View v = ShadowToast.getLatestToast().getView();
        TextView m = v == null ? null : v.findViewById(android.R.id.message);
        return m != null ? m.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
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

    protected static int rows(Activity a) {
        return rows(a.getWindow().getDecorView());
    }

    protected static void clickRow(View root, int position) {
        ListView l = root.findViewById(R.id.list_view);
        l.performItemClick(null, position, position);
        idle();
    }

    protected static void clickRow(Activity a, int position) {
        clickRow(a.getWindow().getDecorView(), position);
    }

    protected static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
        idle();
    }

    /** Fills in the login screen (name, password and the picture code it shows) and taps login. */
    protected static void logIn(Activity login, String user, String password) {
        View root = login.getWindow().getDecorView();
        type(root, R.id.user_edit, user);
        type(root, R.id.pass_word_edit, password);
        type(root, R.id.code_edit, com.caltatix.affairs.util.Code.getInstance().getCode());
        root.findViewById(R.id.login).performClick();
    }

    /** Types into a SearchView's own edit field. */
    protected static void search(View root, String text) {
        type(root.findViewById(R.id.search_view), R.id.view_search_edit, text);
    }

    protected static void search(Activity a, String text) {
        search(a.getWindow().getDecorView(), text);
    }
}
