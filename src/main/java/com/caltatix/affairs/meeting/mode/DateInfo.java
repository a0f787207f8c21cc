/*
 * Holds one selectable day in a date strip: a selection flag plus day-of-month and weekday
 * strings, stored exactly as the caller sets them with no checks.
 */
package com.caltatix.affairs.meeting.mode;

/**
 * 会议室页面日期条上的一天
 */
public class DateInfo {
    /**
     * Whether this day is the highlighted one; false until set.
     */
    private boolean select;
    /** "01".."31" */
    private String day;
    /** 星期几 */
    private String week;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
