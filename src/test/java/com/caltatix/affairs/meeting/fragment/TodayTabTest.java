/*
 * Tests the Today tab, TodayFragment hosted in an activity: the user's meetings for today in start
 * order, the empty view for a user with none, and where the list scrolls. The last test replaces
 * the fragment's list directly and sends the refresh message, so the scroll rule is checked
 * independently of server data.
 */
package com.caltatix.affairs.meeting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.meeting.MeetingTestSupport;
import com.caltatix.affairs.meeting.activity.MeetingActivity;
import com.caltatix.affairs.meeting.mode.MeetingInfo;
import com.google.gson.Gson;

import org.junit.Test;

public class TodayTabTest extends MeetingTestSupport {

    @Test
    public void listsTodaysMeetingsInTimeOrderAndOpensOne() throws Exception {
        login("admin");
        Activity a = host(TodayFragment::new);
        waitRows(a, 3);
        ListView list = a.findViewById(R.id.list_view);
        for (int i = 1; i < 3; i++) {
            String before = ((MeetingInfo) list.getAdapter().getItem(i - 1)).getStartTime();
            // String comparison stands in for time order; strictly below 0 also rules out two
            // meetings at the same start.
            assertTrue(before.compareTo(((MeetingInfo) list.getAdapter().getItem(i)).getStartTime()) < 0);
        }
        assertEquals(View.GONE, a.findViewById(R.id.no_data_rl).getVisibility());

        clickRow(a, 0);
        Intent detail = next(a);
        assertEquals(MeetingActivity.class.getName(), detail.getComponent().getClassName());
        // Opened from Today, the detail carries type 1 and the tapped meeting as "info".
        assertEquals(1, detail.getIntExtra("type", 0));
        assertEquals("周例会", ((MeetingInfo) detail.getSerializableExtra("info")).getSubject());
    }

    @Test
    public void showsTheEmptyViewWhenThereAreNone() throws Exception {
        login("zhaoliu"); // takes part in no meeting today
        Activity a = host(TodayFragment::new);
        waitUntil(() -> a.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(a));
    }

    @Test
    public void scrollsSoTheCurrentMeetingIsThirdFromTop() throws Exception {
        login("admin");
        Activity a = host(TodayFragment::new);
        waitRows(a, 3);
        TodayFragment f = (TodayFragment) ((androidx.fragment.app.FragmentActivity) a)
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        f.list.clear();
        // Four meetings of status −1, one of 0, then seven of 1. The 0 sits at index 4, and
        // scrolling to 4 − 2 = 2 puts it third from the top.
        for (int status : new int[]{-1, -1, -1, -1, 0, 1, 1, 1, 1, 1, 1, 1}) {
            f.list.add(new Gson().fromJson("{\"subject\":\"m\",\"status\":" + status + "}", MeetingInfo.class));
        }
        f.handleMsg(android.os.Message.obtain(null, TodayFragment.MESSAGE_REFRESH_UI));
        // Runs the looper's pending work so the scroll has happened before the first visible
        // position is read.
        idle();
        assertEquals(2, ((ListView) a.findViewById(R.id.list_view)).getFirstVisiblePosition());
    }
}
