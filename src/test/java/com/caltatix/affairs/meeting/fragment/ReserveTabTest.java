/*
 * Tests the Reserve tab, ReserveFragment, and the two room searches it opens. The first test
 * checks the followed rooms and the ordering checks between the start and end pickers. It also
 * checks that the time search passes date, start and end as string extras to
 * SearchMeetingRoomByTimeActivity, whose results depend on the seeded meetings for today and
 * tomorrow. The second test searches by name and narrows the rooms with the filter popup, reached
 * through panel().
 */
package com.caltatix.affairs.meeting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.meeting.MeetingTestSupport;
import com.caltatix.affairs.meeting.activity.MeetingRoomActivity;
import com.caltatix.affairs.meeting.activity.SearchMeetingRoomActivity;
import com.caltatix.affairs.meeting.activity.SearchMeetingRoomByTimeActivity;
import com.caltatix.affairs.meeting.mode.MeetingRoom;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalTime;
import java.util.Calendar;

public class ReserveTabTest extends MeetingTestSupport {

    static View panel() {
        // The filter panel is a PopupWindow outside the activity's view tree, so its content is
        // taken from the latest popup Robolectric recorded for the application.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void listsFollowedRoomsAndSearchesByDateAndTime() throws Exception {
        login("admin");
        Activity a = host(ReserveFragment::new);
        waitRows(a, 1);
        ListView list = a.findViewById(R.id.list_view);
        assertEquals("第一会议室", ((MeetingRoom) list.getAdapter().getItem(0)).getRoomName());
        clickRow(a, 0);
        assertEquals(MeetingRoomActivity.class.getName(), next(a).getComponent().getClassName());

        // The end is picked first so the following picks of each can be checked against the other.
        click(a, R.id.end);
        pick(23, 0);
        click(a, R.id.start);
        pick(9, 30);
        click(a, R.id.start); // a start after the end is refused and the old one kept
        pick(23, 30);
        assertEquals(str(R.string.start_time_error), toast());
        assertEquals("09:30", text(a, R.id.start));
        click(a, R.id.end); // so is an end before the start
        pick(9, 0);
        assertEquals(str(R.string.end_time_error), toast());
        assertEquals("23:00", text(a, R.id.end));

        click(a, R.id.time_search_button);
        Intent byTime = next(a);
        assertEquals("09:30", byTime.getStringExtra("startTime"));
        assertEquals("23:00", byTime.getStringExtra("endTime"));
        // The date extra is the tab's shown date text, passed on unchanged.
        assertEquals(text(a, R.id.date), byTime.getStringExtra("date"));
        SearchMeetingRoomByTimeActivity s = start(SearchMeetingRoomByTimeActivity.class, byTime);
        waitRows(s, 1); // today's meetings take the three other rooms
        assertEquals("B栋洽谈室", room(s, 0).getRoomName());
        assertEquals("09:30", text(s, R.id.start));

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        click(s, R.id.date);
        // The date picker takes a one-based month, hence MONTH + 1.
        pick(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        click(s, R.id.start);
        pick(10, 0);
        click(s, R.id.end);
        pick(11, 0);
        click(s, R.id.time_search_button);
        waitRows(s, 3); // tomorrow 10:00-11:30 多功能厅 is booked
        // None of the three free rooms is the booked one.
        for (int i = 0; i < 3; i++) assertNotEquals("多功能厅", room(s, i).getRoomName());
    }

    static MeetingRoom room(Activity a, int i) {
        return (MeetingRoom) ((ListView) a.findViewById(R.id.list_view)).getAdapter().getItem(i);
    }

    @Test
    public void searchesRoomsByNameAndNarrowsThemWithTheFilterPanel() throws Exception {
        login("zhangsan");
        Activity a = host(ReserveFragment::new);
        click(a, R.id.search_rl);
        SearchMeetingRoomActivity s = start(next(a));
        waitRows(s, 4);
        View row = ((ListView) s.findViewById(R.id.list_view)).getAdapter().getView(2, null, null);
        assertEquals(str(R.string.function) + "音响、LED屏、视频会议", text(row, R.id.function));
        // The expected message depends on the clock: before 16:30 row 2 announces a meeting at
        // 16:30, from then on the text is empty.
        assertEquals(LocalTime.now().isBefore(LocalTime.of(16, 30)) ? "下一个会议将在16:30开始" : "", text(row, R.id.message));
        search(s, "会议室");
        waitRows(s, 2);

        click(s, R.id.filter);
        View v = panel();
        v.findViewById(R.id.two).performClick(); // 11-20 people
        v.findViewById(R.id.ok).performClick();
        // Both rooms matching the name have capacities in 11-20 (20 and 12), so the size filter
        // removes none.
        waitRows(s, 2); // capacity 20 and 12 both fit
        search(s, "");
        // The size filter persists after the name is cleared, so only the two rooms of that size
        // remain.
        waitRows(s, 2); // without the name, still only the two rooms of 11-20

        click(s, R.id.filter);
        v = panel();
        // Facility choices add up with the size filter, and each one kept must be present in a
        // room.
        v.findViewById(R.id.facility_three).performClick(); // video: of the two only 第一会议室 has it
        v.findViewById(R.id.ok).performClick();
        waitRows(s, 1);
        assertEquals("第一会议室", room(s, 0).getRoomName());

        click(s, R.id.filter);
        v = panel();
        v.findViewById(R.id.facility_two).performClick(); // and a whiteboard: only B栋洽谈室 has one
        v.findViewById(R.id.ok).performClick();
        waitRows(s, 0);
        assertEquals(View.VISIBLE, s.findViewById(R.id.no_data_rl).getVisibility());

        click(s, R.id.filter);
        v = panel();
        // Reset clears size and facilities together, bringing back all four rooms.
        v.findViewById(R.id.reset).performClick();
        v.findViewById(R.id.ok).performClick();
        waitRows(s, 4);
        clickRow(s, 0);
        // The detail screen of row 0 lists that room's functions after the same label.
        assertEquals(str(R.string.function) + "投影仪、视频会议", text(start(next(s)), R.id.function));
    }
}
