/*
 * Static logger that always writes to Logcat under one tag. When asked, it also appends a
 * timestamped line with a level letter to a per-day file in the directory given to setPath.
 */
package com.caltatix.affairs.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：写到 Logcat；第二个参数为 true 时再追加到 setPath 给出的目录下的日志文件（每天一个文件）。
 * setPath 之前只写 Logcat。任何线程都可以调用。
 */
public class MyLog {
    private static final String TAG = Constant.PROJECT_NAME;

    /**
     * Volatile, so a directory set on one thread is seen by writers on other threads; write reads
     * it once into a local.
     */
    private static volatile String path;

    public static void setPath(String dir) {
        path = dir;
    }

    public static void d(String msg) {
        d(msg, false);
    }

    public static void d(String msg, boolean writeToFile) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
        if (writeToFile) {
            write("D", msg);
        }
    }

    public static void e(String msg) {
        e(msg, false);
    }

    public static void e(String msg, boolean writeToFile) {
        Log.e(TAG, String.valueOf(msg));
        if (writeToFile) {
            write("E", msg);
        }
    }

    /**
     * Synchronized so that concurrent callers append whole lines one after another. A missing
     * folder is created. If that fails the line is dropped quietly, and write errors go only to
     * Logcat, never back into write.
     */
    private static synchronized void write(String level, String msg) {
        String dir = path;
        if (dir == null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = TimeUtils.getTimeString(now.getTime());
        File file = new File(folder, day + ".log");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), Constant.ENCODING_UTF_8)) {
            writer.write(time + " " + level + " " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "写日志文件失败：" + e.getMessage());
        }
    }
}
