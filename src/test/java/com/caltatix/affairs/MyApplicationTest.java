/*
 * Checks what application start-up leaves in place: the instance getter returns the running
 * application, CrashHandler is the default uncaught-exception handler, MyLog writes to files only
 * when asked, and JPush hands out a registration ID.
 */
package com.caltatix.affairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.caltatix.affairs.util.CrashHandler;
import com.caltatix.affairs.util.MyLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void onCreateSetsUpCrashHandlerLogAndPush() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        // The true flag sends this line to the log files under MyApplication.path/Log, while the
        // call without it must stay out of every file there.
        MyLog.d("written-to-file", true);
        MyLog.d("logcat-only");
        StringBuilder text = new StringBuilder();
        // Every file in the Log folder is joined into one text, so the check passes whichever file
        // MyLog picked.
        for (File log : new File(MyApplication.path, "Log").listFiles()) {
            text.append(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        }
        assertTrue(text.indexOf("written-to-file") >= 0);
        assertTrue(text.indexOf("logcat-only") < 0);

        String id = JPushInterface.getRegistrationID(app);
        assertFalse(id.isEmpty());
        // A second call must give the same non-empty ID.
        assertEquals(id, JPushInterface.getRegistrationID(app));
    }
}
