package com.caltatix.affairs.meeting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.listener.IActivityListener;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.stub.StubServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Shared set-up for the meeting tests: the backend stand-in on a free loopback port, a logged-in
 * MyApplication.me, and small helpers that drive the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MeetingTestSupport {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        MyApplication.API_URL = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
        MyApplication.me = null;
    }

    /** Logs in through the stand-in (password 123456) and makes that person the app's user. */
    protected Person login(String username) throws Exception {
        String json = post("system/user/appLogin", "{\"username\":\"" + username + "\",\"password\":\"123456\"}");
        BaseResponse<Person> r = new Gson().fromJson(json, new TypeToken<BaseResponse<Person>>() {}.getType());
        MyApplication.me = r.getData();
        return MyApplication.me;
    }

    /** A direct call to the stand-in, for setting up data the test needs. */
    protected String post(String path, String body) throws Exception {
        Request.Builder b = new Request.Builder().url(MyApplication.API_URL + path)
                .post(RequestBody.create(body, MediaType.get("application/json")));
        if (MyApplication.me != null && MyApplication.me.getToken() != null) {
            b.header("Authorization", "Bearer " + MyApplication.me.getToken());
        }
        return new OkHttpClient().newCall(b.build()).execute().body().string();
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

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
    protected static FragmentActivity host(java.util.function.Function<IActivityListener, Fragment> make) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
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

    /** Waits (up to 5 s) for an HTTP reply to reach the screen. */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    protected static int rows(Activity a) {
        return ((ListView) a.findViewById(R.id.list_view)).getAdapter().getCount();
    }

    protected static void waitRows(Activity a, int n) {
        waitUntil(() -> rows(a) == n);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    protected static void clickRow(Activity a, int position) {
        ListView list = a.findViewById(R.id.list_view);
        list.performItemClick(null, position, position);
        idle();
    }

    protected static void type(View searchView, String text) {
        ((EditText) searchView.findViewById(R.id.view_search_edit)).setText(text);
        idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The text of the latest toast, which may be ToastUtils' own view or a plain toast. */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View v = ShadowToast.getLatestToast().getView();
        if (v != null) return ((TextView) v.findViewById(android.R.id.message)).getText().toString();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(String expected) {
        waitUntil(() -> expected.equals(toast()));
    }

    /** The picker dialog last shown, once it is open. */
    protected static Dialog picker() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.picker_wheels) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Sets the wheels of the open picker dialog in order and presses its OK. */
    protected static void pick(int... values) {
        Dialog d = picker();
        ViewGroup wheels = d.findViewById(R.id.picker_wheels);
        int i = 0;
        for (int c = 0; c < wheels.getChildCount() && i < values.length; c++) {
            if (wheels.getChildAt(c) instanceof NumberPicker) {
                ((NumberPicker) wheels.getChildAt(c)).setValue(values[i++]);
            }
        }
        d.findViewById(R.id.picker_ok).performClick();
        idle();
    }
}
