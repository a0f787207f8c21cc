/*
 * Tests the room schedule screen, the reservation form and the day timeline view. The static
 * helpers build a MeetingRoom from a JSON literal, pass it as the "info" extra, and format days
 * relative to now. They also flatten a timeline's TextViews into one "|"-joined string that the
 * waits search. Most tests log in, drive screens through clicks and waits, then check on-screen
 * text or the server's reply to a direct post. The last test builds DayMeetingListView alone and
 * checks its layout margins.
 */
package com.caltatix.affairs.meeting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.view.HorizontalListView;
import com.caltatix.affairs.meeting.MeetingTestSupport;
import com.caltatix.affairs.meeting.mode.MeetingInfo;
import com.caltatix.affairs.meeting.mode.MeetingRoom;
import com.caltatix.affairs.meeting.view.DayMeetingListView;
import com.caltatix.affairs.util.UIUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class RoomAndReserveTest extends MeetingTestSupport {

    static MeetingRoom room(int id, String name) {
        // Only roomId, roomName, capacity 10 and status 1 are set; every other field keeps Gson's
        // default.
        return new Gson().fromJson("{\"roomId\":" + id + ",\"roomName\":\"" + name + "\",\"capacity\":10,\"status\":1}", MeetingRoom.class);
    }

    static Intent roomIntent(MeetingRoom room) {
        return new Intent(RuntimeEnvironment.getApplication(), MeetingRoomActivity.class).putExtra("info", room);
    }

    static String day(int plusDays) {
        // Steps in fixed 24-hour units: day(1) is now plus 86,400,000 ms. The L suffix keeps
        // plusDays * 86400000 in long arithmetic.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    static String timeline(Activity a) {
        DayMeetingListView v = a.findViewById(R.id.day_meeting_list_view);
        StringBuilder b = new StringBuilder();
        // Only direct TextView children are read, in child order, each followed by "|"; nested
        // views and other kinds are skipped.
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView) b.append(((TextView) v.getChildAt(i)).getText()).append('|');
        }
        return b.toString();
    }

    @Test
    public void showsARoomsDayScheduleAndFollowsAndUnfollowsIt() throws Exception {
        login("admin");
        MeetingRoomActivity r = start(MeetingRoomActivity.class, roomIntent(room(3, "多功能厅")));
        waitUntil(() -> timeline(r).contains("会务管理员")); // today's 安全生产会
        Calendar c = Calendar.getInstance();
        // The header shows the year and the one-based month, hence MONTH + 1.
        assertEquals(str(R.string.meeting_room_date, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1), text(r, R.id.date));

        c.add(Calendar.DAY_OF_MONTH, 1); // tomorrow, paging to the next month when needed
        // When tomorrow is the 1st, the strip is paged forward with the right arrow before
        // picking.
        if (c.get(Calendar.DAY_OF_MONTH) == 1) click(r, R.id.right);
        HorizontalListView strip = r.findViewById(R.id.horizontal_list_view);
        // Strip positions start at 0 for day 1, so the 15th is position 14.
        strip.performItemClick(null, c.get(Calendar.DAY_OF_MONTH) - 1, 0);
        waitUntil(() -> timeline(r).contains("张三") && !timeline(r).contains("会务管理员")); // tomorrow's 部门培训

        assertEquals(str(R.string.focus), text(r, R.id.focus_text));
        click(r, R.id.focus);
        waitUntil(() -> str(R.string.focused).equals(text(r, R.id.focus_text)));
        // The two clicks toggle the follow state there and back, and the label is awaited each
        // time: focus, focused, focus.
        click(r, R.id.focus);
        waitUntil(() -> str(R.string.focus).equals(text(r, R.id.focus_text)));
    }

    @Test
    public void reservesARoomWithATopicAndQuickReservesIt() throws Exception {
        login("admin");
        MeetingRoomActivity r = start(MeetingRoomActivity.class, roomIntent(room(2, "第二会议室")));
        click(r, R.id.reserve);
        ReserveMeetingActivity m = start(next(r));
        assertFalse(m.isFast);
        assertEquals("第二会议室", text(m, R.id.room_name));
        assertEquals(View.VISIBLE, m.findViewById(R.id.meeting_info_rl).getVisibility());
        // Times are written into the form's fields instead of being picked; see setTimes.
        setTimes(m, day(1), "08:00", day(1), "09:00");
        ((EditText) m.findViewById(R.id.topic)).setText("季度总结会");
        ((EditText) m.findViewById(R.id.content)).setText("回顾本季度工作");
        // Secrecy is switched on here and comes back as "encrypt":true in the booked list below.
        click(m, R.id.secrecy_btn);
        click(m, R.id.reserve);
        waitToast(str(R.string.reserve_success));
        waitUntil(m::isFinishing);

        click(r, R.id.fast_reserve);
        ReserveMeetingActivity fast = start(next(r));
        assertTrue(fast.isFast);
        setTimes(fast, day(1), "10:00", day(1), "11:00");
        click(fast, R.id.reserve);
        waitUntil(fast::isFinishing);

        // Both bookings are confirmed by asking the server directly for room 2's meetings on
        // tomorrow.
        String booked = post("meeting/meeting/getMeetingListByRoomAndDate", "{\"roomId\":2,\"date\":\"" + day(1) + "\"}");
        assertTrue(booked.contains("季度总结会") && booked.contains("回顾本季度工作") && booked.contains("\"encrypt\":true"));
        // The fast reservation had no topic, and its subject is built from the span, e.g.
        // "<tomorrow> 10:00-<tomorrow> 11:00的会议".
        assertTrue(booked.contains(day(1) + " 10:00-" + day(1) + " 11:00的会议"));
    }

    /** Stands for the four date and time picks. */
    static void setTimes(ReserveMeetingActivity m, String d1, String t1, String d2, String t2) {
        // Setting fields directly bypasses the pickers' own checks, so only the checks run on
        // reserve are exercised.
        m.startTimeDate = d1;
        m.startTime = t1;
        m.endTimeDate = d2;
        m.endTime = t2;
    }

    @Test
    public void reserveChecksItsTimesAndTopic() throws Exception {
        login("zhangsan");
        ReserveMeetingActivity m = start(ReserveMeetingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ReserveMeetingActivity.class).putExtra("info", room(2, "第二会议室")).putExtra("fast", false));
        // Kept so the test can show that a refused pick leaves the shown start time unchanged.
        String start = m.startTime;
        m.startTimeDate = m.endTimeDate = day(0); // after 22:00 the defaults fall on tomorrow
        click(m, R.id.start_time);
        pick(0, 0); // 00:00 today is never after now
        assertEquals(str(R.string.before_now_error), toast());
        assertEquals(start, text(m, R.id.start_time));
        click(m, R.id.end_time);
        pick(Integer.parseInt(start.substring(0, 2)), 20); // 20 minutes after the start
        assertEquals(str(R.string.time_too_less_error), toast());
        m.startTimeDate = day(1);
        click(m, R.id.start_time);
        pick(0, 0); // but tomorrow's 00:00 is
        assertEquals("00:00", text(m, R.id.start_time));

        // Reserve checks in this order: end after start, then a long enough span (20 minutes
        // refused, 60 accepted), then a topic. With no topic the form stays open.
        setTimes(m, day(1), "10:00", day(1), "09:00");
        click(m, R.id.reserve);
        assertEquals(str(R.string.start_time_error), toast());
        setTimes(m, day(1), "10:00", day(1), "10:20");
        click(m, R.id.reserve);
        assertEquals(str(R.string.time_too_less_error), toast());
        setTimes(m, day(1), "10:00", day(1), "11:00");
        click(m, R.id.reserve);
        assertEquals(str(R.string.topic_is_null), toast());
        assertFalse(m.isFinishing());
    }

    @Test
    public void aRoomsDayIsFullUnlessMoreThanHalfAnHourIsLeft() throws Exception {
        login("admin");
        for (String end : new String[]{"23:30", "23:29"}) {
            post("meeting/room/add", "{\"roomName\":\"" + end + "\",\"location\":11,\"capacity\":\"8\",\"status\":1}");
        }
        int full = 5, free = 6; // the two rooms just added
        // Both are booked from today's 00:00. Ending at 23:30 leaves exactly 30 minutes of the
        // day, which counts as full; ending at 23:29 leaves 31, more than half an hour, so the day
        // stays free.
        post("meeting/reservation/fast", booking(full, "23:30"));
        post("meeting/reservation/fast", booking(free, "23:29"));

        MeetingRoomActivity r = start(MeetingRoomActivity.class, roomIntent(room(full, "23:30")));
        waitUntil(() -> timeline(r).contains("会务管理员"));
        click(r, R.id.reserve);
        assertEquals(str(R.string.today_is_full), toast());
        // A full day only toasts; no screen is started.
        assertNull(next(r));

        MeetingRoomActivity r2 = start(MeetingRoomActivity.class, roomIntent(room(free, "23:29")));
        waitUntil(() -> timeline(r2).contains("会务管理员"));
        click(r2, R.id.fast_reserve);
        assertTrue(next(r2).getBooleanExtra("fast", false));
    }

    /**
     * JSON for a fast booking by user 1, from today's 00:00 to the given end time.
     */
    static String booking(int roomId, String end) {
        return "{\"subject\":\"全天\",\"mainRoomId\":" + roomId + ",\"reservationUserId\":1,\"startTime\":\"" + day(0)
                + " 00:00\",\"endTime\":\"" + day(0) + " " + end + "\",\"userIds\":[1]}";
    }

    @Test
    public void dayTimelinePlacesAMeetingByItsStartAndLength() {
        // A bare Activity serves only as the view's context.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DayMeetingListView v = new DayMeetingListView(a);
        MeetingInfo m = new Gson().fromJson("{\"startTime\":\"2026-05-07 09:30:00\",\"endTime\":\"2026-05-07 11:15:00\","
                + "\"reservationUser\":\"张三\"}", MeetingInfo.class);
        v.refreshAllView(Collections.singletonList(m));
        // UIUtils scales design units: 100 for one hour of height and 16 for the meeting block's
        // extra top offset.
        int hour = UIUtils.getInstance(a).getHeight(100), offset = UIUtils.getInstance(a).getHeight(16);
        assertEquals("09:00", ((TextView) v.getChildAt(9)).getText().toString());
        // Child i, for i below 24, is hour i's label, placed i hours down.
        assertEquals(9 * hour, ((RelativeLayout.LayoutParams) v.getChildAt(9).getLayoutParams()).topMargin);
        TextView block = (TextView) v.getChildAt(25); // 24 hour labels, the white column, then the meeting
        assertTrue(block.getText().toString().startsWith("2026-05-07 09:30:00 - 2026-05-07 11:15:00\n张三"));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) block.getLayoutParams();
        // The top is 9 hours plus 30/60 of an hour plus the offset; if an hour scaled to 100 px,
        // that is 900 + 50 + offset.
        assertEquals(9 * hour + (int) (30 * hour / 60f) + offset, lp.topMargin);
        // Length is (11 − 9) hours plus (15 − 30)/60 of an hour: with 100 px per hour, 200 +
        // (int)(−25) = 175, i.e. 1 h 45 min.
        assertEquals(2 * hour + (int) (-15 * hour / 60f), lp.height);
    }
}
