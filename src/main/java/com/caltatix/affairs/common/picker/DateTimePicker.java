/*
 * Picker that shows year, month and day wheels and/or hour and minute wheels, chosen by dateMode
 * and timeMode. The constructor presets the selection to the current time and sets a range from
 * January 1 of this year to December 31 twenty years later. The setters only store values, so they
 * have to run before the wheels are built from them. While the date wheels show, a year change
 * re-limits month and then day, and a month change re-limits day. onConfirm reads back only the
 * wheels that exist and calls whichever listener subtype was set.
 */
package com.caltatix.affairs.common.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.caltatix.affairs.R;
import com.caltatix.affairs.util.DateUtil;

import java.util.Calendar;

/**
 * 日期/时间选择器。dateMode 为 YEAR_MONTH_DAY 时显示年月日滚轮，timeMode 为 HOUR_24 时显示时分滚轮，
 * NONE 表示不显示那一组。月份从 1 开始。确定时回调的月、日、时、分都是补零的两位数（"05"）。
 */
public class DateTimePicker extends BottomPicker {

    /**
     * Only an exact YEAR_MONTH_DAY or HOUR_24 shows a group; any other value hides it, not just
     * NONE.
     */
    public static final int NONE = -1;
    public static final int YEAR_MONTH_DAY = 0;
    public static final int HOUR_24 = 3;

    int dateMode;
    int timeMode;
    int startYear, startMonth, startDay;
    int endYear, endMonth, endDay;
    /**
     * Hold the preset until onConfirm, then the confirmed values; selectedMonth is 1-based.
     */
    int selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute;
    OnDateTimePickListener listener;

    /**
     * yearWheel and hourWheel stay null when their group is hidden, and onConfirm uses that to
     * tell which values to read.
     */
    NumberPicker yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        super(activity);
        this.dateMode = dateMode;
        this.timeMode = timeMode;
        Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-12 wheel values.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        selectedMinute = calendar.get(Calendar.MINUTE);
        setDateRangeStart(selectedYear, 1, 1);
        // In 2024, for example, the default range runs from 2024-01-01 to 2044-12-31.
        setDateRangeEnd(selectedYear + 20, 12, 31);
    }

    /**
     * Only stores the values: the wheels read them when built, and refreshMonth and refreshDay
     * read them again on each year or month change.
     */
    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        selectedHour = hour;
        selectedMinute = minute;
    }

    /**
     * 只选时间时使用：前两个参数不用，只取时、分。
     */
    public void setSelectedItem(int yearOrMonth, int monthOrDay, int hour, int minute) {
        // The date fields keep their earlier values, so a picker that also shows a date still
        // starts from the constructor's date or an earlier preset.
        selectedHour = hour;
        selectedMinute = minute;
    }

    /**
     * 传 OnYearMonthDayTimePickListener（年月日时分）或 OnTimePickListener（时分）。
     */
    public void setOnDateTimePickListener(OnDateTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    void addWheels(LinearLayout wheels) {
        if (dateMode == YEAR_MONTH_DAY) {
            yearWheel = addWheel(wheels, activity.getString(R.string.picker_year));
            monthWheel = addWheel(wheels, activity.getString(R.string.picker_month));
            dayWheel = addWheel(wheels, activity.getString(R.string.picker_day));
            // Year comes first, then month, then day, because refreshMonth reads the year wheel
            // and refreshDay reads both the year and month wheels.
            setRange(yearWheel, startYear, endYear, selectedYear);
            yearWheel.setWrapSelectorWheel(false);
            refreshMonth(selectedMonth);
            refreshDay(selectedDay);
            // Month is refreshed before day so the day limits use the month as it is limited for
            // the new year; with February selected, going from 2024 to 2025 lowers the day maximum
            // from 29 to 28.
            yearWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                refreshMonth(monthWheel.getValue());
                refreshDay(dayWheel.getValue());
            });
            monthWheel.setOnValueChangedListener((picker, oldVal, newVal) -> refreshDay(dayWheel.getValue()));
        }
        if (timeMode == HOUR_24) {
            hourWheel = addWheel(wheels, activity.getString(R.string.picker_hour));
            minuteWheel = addWheel(wheels, activity.getString(R.string.picker_minute));
            setRange(hourWheel, 0, 23, selectedHour);
            setRange(minuteWheel, 0, 59, selectedMinute);
        }
    }

    /**
     * 月份范围随年份变：起始年从起始月开始，结束年到结束月为止。
     */
    private void refreshMonth(int month) {
        int year = yearWheel.getValue();
        // With a range of 2024-03-15 to 2026-06-30: year 2024 gives months 3-12, 2025 gives 1-12
        // and 2026 gives 1-6.
        int min = year == startYear ? startMonth : 1;
        int max = year == endYear ? endMonth : 12;
        setRange(monthWheel, min, max, month);
    }

    /**
     * 日的范围随年月变：当月天数，并受起止日期限制。
     */
    private void refreshDay(int day) {
        int year = yearWheel.getValue();
        int month = monthWheel.getValue();
        int max = DateUtil.getMonthDays(year, month);
        // Continuing the example, 2026-06 caps the day at min(30, 30) = 30, and 2024-03 starts it
        // at 15.
        if (year == endYear && month == endMonth) {
            max = Math.min(max, endDay);
        }
        int min = year == startYear && month == startMonth ? startDay : 1;
        setRange(dayWheel, min, max, day);
    }

    @Override
    void onConfirm() {
        // The wheels, not the fields, hold the user's choice, so the fields are only updated here.
        if (yearWheel != null) {
            selectedYear = yearWheel.getValue();
            selectedMonth = monthWheel.getValue();
            selectedDay = dayWheel.getValue();
        }
        if (hourWheel != null) {
            selectedHour = hourWheel.getValue();
            selectedMinute = minuteWheel.getValue();
        }
        // A listener of the base type alone, or null, gets no callback; the year stays unpadded,
        // while the other values are passed through pad.
        if (listener instanceof OnYearMonthDayTimePickListener) {
            ((OnYearMonthDayTimePickListener) listener).onDateTimePicked(String.valueOf(selectedYear),
                    pad(selectedMonth), pad(selectedDay), pad(selectedHour), pad(selectedMinute));
        } else if (listener instanceof OnTimePickListener) {
            ((OnTimePickListener) listener).onDateTimePicked(pad(selectedHour), pad(selectedMinute));
        }
    }

    /**
     * Marker type with no methods, so setOnDateTimePickListener can accept either subtype.
     */
    public interface OnDateTimePickListener {
    }

    public interface OnYearMonthDayTimePickListener extends OnDateTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    public interface OnTimePickListener extends OnDateTimePickListener {
        void onDateTimePicked(String hour, String minute);
    }
}
