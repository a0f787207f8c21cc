/*
 * Role checks compare the logged-in user's userType code with fixed strings; when no user is
 * logged in, userType() is null and every check is false. getFirstDayAndLastDayOfMonth builds the
 * current month's range label.
 */
package com.caltatix.affairs.common.util;

import android.content.Context;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 角色判断（按登录用户的 userType）和公用小工具。userType："1" 会务管理，"2" 会务普通，"3" 维保管理，
 * "4" 维保普通，"5" 服务管理，"6" 服务普通。没有登录时都返回 false。
 */
public class CommonUtil {

    private static String userType() {
        // "x".equals(null) is false, so a null here makes each check return false without
        // throwing.
        return MyApplication.me == null ? null : MyApplication.me.getUserType();
    }

    /**
     * 维保人员（管理和普通）
     */
    public static boolean isOperation() {
        // userType() is called once per comparison, and each call reads MyApplication.me again.
        return "3".equals(userType()) || "4".equals(userType());
    }

    /**
     * 服务人员（管理和普通）
     */
    public static boolean isService() {
        return "5".equals(userType()) || "6".equals(userType());
    }

    public static boolean isOperationManager() {
        return "3".equals(userType());
    }

    public static boolean isServiceManager() {
        return "5".equals(userType());
    }

    public static boolean isMeetingManager() {
        return "1".equals(userType());
    }

    /**
     * 本月第一天到最后一天，例如 "统计时间：2024.05.01-2024.05.31"。
     */
    public static String getFirstDayAndLastDayOfMonth(Context context) {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        // Moves to day 1 of the current month, keeping the time of day; getActualMaximum then
        // gives that month's length, for example 31 for May or 28 or 29 for February.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String first = format.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String last = format.format(calendar.getTime());
        return context.getString(R.string.statistics_time_range, first, last);
    }
}
