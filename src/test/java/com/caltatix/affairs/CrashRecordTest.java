/*
 * Checks that CrashHandler writes a worker thread's uncaught exception to the files in the Log
 * folder under MyApplication.path. It also checks that the exception is then handed to the handler
 * that was the default before init.
 */
package com.caltatix.affairs;

import static org.junit.Assert.assertTrue;

import com.caltatix.affairs.util.CrashHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An uncaught exception on any thread is recorded in the log folder, then handed to the previous handler. */
@RunWith(RobolectricTestRunner.class)
public class CrashRecordTest {

    @Test
    public void uncaughtExceptionIsWrittenToTheLogFolder() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        boolean[] passedOn = new boolean[1];
        // Installed before init, so init saves this lambda as the handler to forward to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = true); // instead of ending the test JVM
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("crash-record-test");
            });
            worker.start();
            // join returns only after the dying thread has run the default handler, so the log
            // line exists by then.
            worker.join();
        } finally {
            // Puts back the handler that was installed before the test, whatever happens.
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
        StringBuilder text = new StringBuilder();
        for (File log : new File(MyApplication.path, "Log").listFiles()) {
            text.append(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        }
        assertTrue(text.indexOf("IllegalStateException: crash-record-test") >= 0);
        assertTrue(passedOn[0]);
    }
}
