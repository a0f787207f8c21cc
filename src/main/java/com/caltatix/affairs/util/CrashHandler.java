/*
 * Records uncaught exceptions. init installs the shared instance as the default handler and
 * remembers whatever handler was there before. uncaughtException writes the thread, package, build
 * and device details with the stack trace to the file log through MyLog. It then forwards to that
 * earlier handler or, when there is none, ends the process.
 */
package com.caltatix.affairs.util;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.caltatix.affairs.BuildConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常的处理：把设备、版本和堆栈写进日志文件，再交给原来的处理器（没有时结束进程）
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Does not save itself when init runs a second time; otherwise uncaughtException would
        // forward to itself endlessly.
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter stack = new StringWriter();
            ex.printStackTrace(new PrintWriter(stack));
            MyLog.e("程序崩溃，线程：" + thread.getName()
                    + "\n应用：" + (context == null ? "" : context.getPackageName())
                    + " " + BuildConfig.VERSION_NAME + "(" + BuildConfig.VERSION_CODE + ")"
                    + "\n设备：" + Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                    + "\n" + stack, true);
        } catch (Throwable ignored) {
            // 记录失败也要继续交给下面处理
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler the process is killed here; exit status 1 follows in case it
            // is still running.
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }
}
