/*
 * Static calendar helpers. Each one uses a fresh default Calendar to read today's year, month or
 * day, or to compute a month's length and the weekday of its first day.
 */
package com.caltatix.affairs.util;

import java.util.Calendar;

/**
 * 会议室页面日期条用的日期计算
 */
public class DateUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份 1-12
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 当前日 1-31
     */
    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某月的天数
     *
     * @param month 1-12
     */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first drops the current time of day, so only the given year, the month and day
        // 1 are set; month 2 of a leap year yields 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某月 1 号是星期几：星期日 1 … 星期六 7（Calendar.DAY_OF_WEEK）
     *
     * @param month 0-11
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
