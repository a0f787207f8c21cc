/*
 * Parses, formats and compares meeting and message times. Every method parses through getTime, a
 * strict parser that returns null instead of throwing. getTimeLong and convertDate try several
 * patterns in turn. The isOk and isLess pairs build Date values from "HH:mm" or date-plus-time
 * text and compare them. Each call creates its own SimpleDateFormat, so no formatter is shared
 * between threads.
 */
package com.caltatix.affairs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的解析、格式化和比较
 */
public class TimeUtils {
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "HH:mm";
    private static final String DATE_TIME_FORMAT = DATE_FORMAT + " " + TIME_FORMAT;
    /** 显示用的格式 */
    private static final String DISPLAY_FORMAT = "yyyy-MM-dd HH:mm";
    /** 会议最短时长（分钟） */
    private static final int MIN_MEETING_MINUTES = 30;
    /** convertDate 能识别的服务器时间格式，长的在前 */
    private static final String[] SERVER_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss",
            Constant.ORDER_TIME_FORMAT,
            DISPLAY_FORMAT
    };

    /**
     * 现在是否是上午（12 点前）
     */
    public static boolean isAM() {
        return Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM;
    }

    /**
     * 按格式解析，解析不了时返回 null
     */
    public static Date getTime(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Strict mode rejects out-of-range fields such as minute 75 instead of rolling them over.
        // parse still accepts text whose beginning matches and ignores the rest.
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 毫秒时间格式化成 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getTimeString(long millis) {
        return new SimpleDateFormat(Constant.ORDER_TIME_FORMAT, Locale.US).format(new Date(millis));
    }

    /**
     * 会议/消息的开始时间转成毫秒。可以是 "HH:mm"（当天）、"yyyy-MM-dd HH:mm" 或
     * "yyyy-MM-dd HH:mm:ss"，也接受全角冒号。解析不了时返回 0。
     */
    public static long getTimeLong(String time) {
        if (time == null) {
            return 0;
        }
        // Full-width colons become ASCII ones, so "09：30" parses like "09:30".
        String text = time.trim().replace('：', ':');
        Date date;
        if (text.contains(" ")) {
            // The seconds pattern is tried first because the minutes-only pattern would also
            // accept a seconds string and drop the seconds.
            date = getTime(text, Constant.ORDER_TIME_FORMAT);
            if (date == null) {
                date = getTime(text, DATE_TIME_FORMAT);
            }
        } else {
            // A bare time is placed on today's date, so "09:30" gives today at 09:30 in the device
            // time zone.
            date = getTime(getDate() + " " + text, DATE_TIME_FORMAT);
        }
        return date == null ? 0 : date.getTime();
    }

    /**
     * 服务器时间转成显示用的 "yyyy-MM-dd HH:mm"；不认识的格式原样返回，null 返回 ""
     */
    public static String convertDate(String serverTime) {
        if (serverTime == null) {
            return "";
        }
        // Patterns are tried longest first, because a shorter one matches the start of a longer
        // string and would drop its fraction or offset. A string with an offset is shown in the
        // device time zone.
        for (String pattern : SERVER_FORMATS) {
            Date date = getTime(serverTime, pattern);
            if (date != null) {
                return new SimpleDateFormat(DISPLAY_FORMAT, Locale.US).format(date);
            }
        }
        return serverTime;
    }

    /**
     * "HH:mm"：开始时间晚于结束时间时返回 false，否则 true
     */
    public static boolean isOk(String start, String end) {
        return isOk(getTime(start, TIME_FORMAT), getTime(end, TIME_FORMAT));
    }

    /**
     * 日期 "yyyy-MM-dd" + 时间 "HH:mm"：开始晚于结束时返回 false，否则 true
     */
    public static boolean isOk(String startDate, String startTime, String endDate, String endTime) {
        return isOk(getDateTime(startDate, startTime), getDateTime(endDate, endTime));
    }

    /**
     * "HH:mm"：会议时长不足 30 分钟时返回 true
     */
    public static boolean isLess(String start, String end) {
        return isLess(getTime(start, TIME_FORMAT), getTime(end, TIME_FORMAT));
    }

    /**
     * 日期 "yyyy-MM-dd" + 时间 "HH:mm"：会议时长不足 30 分钟时返回 true
     */
    public static boolean isLess(String startDate, String startTime, String endDate, String endTime) {
        return isLess(getDateTime(startDate, startTime), getDateTime(endDate, endTime));
    }

    private static boolean isOk(Date start, Date end) {
        // Equal times count as valid, and an unparsable side makes the pair invalid.
        return start != null && end != null && !start.after(end);
    }

    private static boolean isLess(Date start, Date end) {
        // An unparsable side counts as too short. "09:00" to "09:20" is 20 minutes, under 30, so
        // the result is true; an end before the start gives a negative gap and is also true.
        return start == null || end == null
                || end.getTime() - start.getTime() < MIN_MEETING_MINUTES * 60 * 1000L;
    }

    private static Date getDateTime(String date, String time) {
        return getTime(date + " " + time, DATE_TIME_FORMAT);
    }

    private static String getDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }
}
