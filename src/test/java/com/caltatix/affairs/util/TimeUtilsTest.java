/*
 * Checks TimeUtils' ordering and half-hour rules for picked times, its parsing and formatting of
 * server and picker strings, and DateUtil's month lengths and first weekday. These are plain JUnit
 * tests; the Calendar checks read results in the default time zone.
 */
package com.caltatix.affairs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The date and time rules the reserve and meeting-room screens use. */
public class TimeUtilsTest {

    @Test
    public void isOkRejectsAStartAfterTheEnd() {
        assertTrue(TimeUtils.isOk("09:00", "10:00"));
        // Equal start and end count as in order; only a start strictly after the end fails.
        assertTrue(TimeUtils.isOk("09:00", "09:00"));
        assertFalse(TimeUtils.isOk("10:30", "10:00"));
        // When dates are given, an evening start before a next-morning end is in order even though
        // the clock time goes down.
        assertTrue(TimeUtils.isOk("2024-05-07", "23:00", "2024-05-08", "08:00"));
        assertFalse(TimeUtils.isOk("2024-05-08", "08:00", "2024-05-07", "23:00"));
    }

    @Test
    public void isLessFlagsMeetingsShorterThanHalfAnHour() {
        // 29 minutes is under half an hour, but exactly 30 is not, so the bound is strict.
        assertTrue(TimeUtils.isLess("09:00", "09:29"));
        assertFalse(TimeUtils.isLess("09:00", "09:30"));
        // Across midnight, 23:50 to 00:10 is 20 minutes and is flagged; 23:50 to 00:20 is 30
        // minutes and is not.
        assertTrue(TimeUtils.isLess("2024-05-07", "23:50", "2024-05-08", "00:10"));
        assertFalse(TimeUtils.isLess("2024-05-07", "23:50", "2024-05-08", "00:20"));
    }

    @Test
    public void parsesAndFormatsServerAndPickerTimes() {
        Calendar c = Calendar.getInstance();
        c.setTime(TimeUtils.getTime("2024-05-07", "yyyy-MM-dd"));
        assertEquals(2024, c.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, c.get(Calendar.MONTH));
        assertEquals(7, c.get(Calendar.DAY_OF_MONTH));

        // A bare "14:30" parses as a clock time, so only the PM half and the minute are checked.
        c.setTimeInMillis(TimeUtils.getTimeLong("14:30"));
        assertEquals(Calendar.PM, c.get(Calendar.AM_PM));
        assertEquals(30, c.get(Calendar.MINUTE));
        c.setTimeInMillis(TimeUtils.getTimeLong("2024-05-07 09:15:00"));
        assertEquals(9, c.get(Calendar.HOUR_OF_DAY));

        long millis = TimeUtils.getTimeLong("2024-05-07 09:15:00");
        // Parsing and then formatting gives back the full string, seconds included.
        assertEquals("2024-05-07 09:15:00", TimeUtils.getTimeString(millis));
        assertEquals("2024-05-07 09:15", TimeUtils.convertDate("2024-05-07 09:15:00"));
        // convertDate drops the seconds and accepts a 'T' between date and time; text it cannot
        // parse comes back unchanged.
        assertEquals("2024-05-07 09:15", TimeUtils.convertDate("2024-05-07T09:15:00"));
        assertEquals("yesterday", TimeUtils.convertDate("yesterday"));
    }

    @Test
    public void dateUtilGivesMonthLengthsAndFirstWeekday() {
        // getMonthDays takes a 1-based month, so 2 is February, with 29 days in a leap year and 28
        // otherwise.
        assertEquals(29, DateUtil.getMonthDays(2024, 2));
        assertEquals(28, DateUtil.getMonthDays(2023, 2));
        assertEquals(31, DateUtil.getMonthDays(2024, 12));
        // 1 May 2024 was a Wednesday; the month is passed 0-based
        assertEquals(Calendar.WEDNESDAY, DateUtil.getFirstDayWeek(2024, 4));
        // getMonth is 1-based, unlike Calendar.MONTH.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, DateUtil.getMonth());
    }
}
