/*
 * Builds screens, lets the system re-create them the way a rotation does, and checks that the
 * pages restored by the fragment manager load their lists from the server again and still respond
 * to clicks. Logging in, building intents and opening screens come from OpsTestSupport.
 */
package com.caltatix.affairs.common.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.fragment.HomeFragment;
import com.caltatix.affairs.meeting.fragment.ReserveFragment;
import com.caltatix.affairs.meeting.fragment.TodayFragment;
import com.caltatix.affairs.operation.OpsTestSupport;
import com.caltatix.affairs.operation.activity.OrderDetailActivity;
import com.caltatix.affairs.operation.activity.OrderStatusListActivity;
import com.caltatix.affairs.operation.fragment.OperationWorkFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Screens that the system re-creates (after a rotation or a process restore) come back with working pages. */
public class RecreatedScreensTest extends OpsTestSupport {

    /**
     * The first pass is settled before recreate so it starts from a finished screen; ac.get() then
     * returns the new instance, not the one set up first.
     */
    private static <T extends FragmentActivity> T recreate(Class<T> c, String... extras) {
        ActivityController<T> ac = Robolectric.buildActivity(c, intent(c, extras)).setup();
        idle();
        ac.recreate();
        idle();
        return ac.get();
    }

    /** The page of that type the re-created screen shows: the restored instance, loading its data again. */
    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        // Fragments are looked up by type in the re-created manager because references taken
        // before recreate would point at the old instances; the first match wins.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void mainScreenTabsOfEachRole() {
        login("1");
        MainActivity meeting = recreate(MainActivity.class);
        View home = page(meeting, HomeFragment.class);
        // Each page's row count has to reach the number of items StubServer returns for that role.
        waitUntil(() -> rows(home) == 2);
        View today = page(meeting, TodayFragment.class);
        waitUntil(() -> rows(today) == 3);
        ((ViewPager) meeting.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle();
        View reserve = page(meeting, ReserveFragment.class);
        waitUntil(() -> rows(reserve) == 1);

        // Logging in again as user type 3 changes the role, and the re-created main screen shows
        // the operation work page.
        login("3");
        View work = page(recreate(MainActivity.class), OperationWorkFragment.class);
        waitUntil(() -> rows(work) == 8);
    }

    @Test
    public void orderStatusPagesListAndOpenOrders() {
        login("3");
        OrderStatusListActivity a = recreate(OrderStatusListActivity.class, "maintainType", "repair");
        View page = page(a, "0");
        waitUntil(() -> rows(page) == 1);
        // Tapping the first order must start OrderDetailActivity.
        clickRow(page, 0);
        assertOpened(next(a), OrderDetailActivity.class);
    }
}
