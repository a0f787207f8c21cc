package com.caltatix.affairs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part in Robolectric: starts the activities the app asks for (as the system would), answers the
 * permission dialog with "allow", and lets the main looper and the HTTP threads run.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** The launcher activity the manifest names. */
    public Intent launchIntent() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        return intent;
    }

    /** Starts the intent, then follows every activity the app starts in turn; returns the top live one. */
    public Activity start(Intent intent) {
        launch(intent);
        return settle();
    }

    /** Starts whatever the app asked for since the last call, runs loopers until nothing more happens. */
    public Activity settle() {
        for (int quiet = 0; quiet < 5; ) {
            idle(200);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                quiet++;
            } else {
                quiet = 0;
                launch(next);
            }
        }
        return top();
    }

    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        android.content.ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (component == null) {
            return; // another app (dialer, browser...)
        }
        String cls = component.getClassName();
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(cls);
        } catch (ClassNotFoundException e) {
            return; // another app (dialer, browser...)
        }
        Activity previous = top();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        started.add(c);
        c.create();
        if (!c.get().isFinishing()) {
            c.start().postCreate(null).resume().visible();
            if (previous != null && !previous.isFinishing()) {
                ActivityController<? extends Activity> pc = controllerOf(previous);
                pc.pause().stop();
            }
        }
        answerPermissions(c.get());
        idle(0);
    }

    private ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get() == a) return c;
        }
        throw new IllegalStateException();
    }

    /** The system's permission dialog: the user taps "allow". */
    private void answerPermissions(Activity a) {
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the main looper, advancing its clock by ms, while background threads get real time. */
    public void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        if (ms > 0) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        }
    }

    /** Polls (running the main looper) until the value is non-null and not false; fails after 10 s. */
    public <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            T t = value.get();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(100);
        }
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}
