/*
 * Sets up process-wide state when the app starts: it installs the crash handler, points the log at
 * a folder under external storage, publishes the Application as a static singleton and starts the
 * JPush push service. Other code reads the shared static fields directly, such as the current
 * user, the API base address and a food token with its timeout.
 */
package com.caltatix.affairs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.util.CrashHandler;
import com.caltatix.affairs.util.MyLog;

import java.io.File;

public class MyApplication extends Application {
    public static  MyApplication instance;
    public static Person me;
    /**
     * Computed once when the class loads, as the external storage root plus an "Affairs" folder;
     * the log directory set in onCreate is this path plus "Log".
     */
    public static  String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Affairs";

    public static String API_URL = "http://demo.affairs.example:800/stage-api/";
    public static String foodToken;
    public static long foodTimeOut;

    /**
     * Returns null until onCreate reaches the assignment of instance, so code run during the crash
     * handler or log setup cannot rely on it.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MyLog.d("===============MyApplication onCreate()===============");

        // 注册错误捕捉
        CrashHandler crashHandler = CrashHandler.getInstance();

        crashHandler.init(getApplicationContext());

        MyLog.setPath(path + File.separator + "Log");

        instance = this;

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);            		// 初始化 JPush
    }

    private void registerLifecycle(){
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                MyLog.d("onActivityCreated " + activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                MyLog.d("onActivityStarted " + activity);
            }


            @Override
            public void onActivityResumed(Activity activity) {
                MyLog.d("onActivityResumed " + activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MyLog.d("onActivityPaused " + activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                MyLog.d("onActivityStopped " + activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                MyLog.d("onActivitySaveInstanceState " + activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                MyLog.d("onActivityDestroyed " + activity);
            }
        });
    }
}
