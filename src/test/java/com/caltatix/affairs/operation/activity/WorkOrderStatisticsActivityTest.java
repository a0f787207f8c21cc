package com.caltatix.affairs.operation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.caltatix.affairs.R;
import com.caltatix.affairs.operation.OpsTestSupport;
import com.caltatix.affairs.operation.view.StatisticsTabView;
import com.caltatix.affairs.util.DensityUtil;
import com.caltatix.affairs.util.UIUtils;

import org.junit.Test;

import java.util.Arrays;

/** Work-order statistics: counts, twelve monthly bars, and tiles that open that kind's list. */
public class WorkOrderStatisticsActivityTest extends OpsTestSupport {

    /** Bars per month (assign only for operation managers); the month with the most orders fits the width, filling at least half. */
    private static void checkBars(WorkOrderStatisticsActivity a, int bars) {
        LinearLayout months = a.findViewById(R.id.ll_month_container);
        assertEquals(12, months.getChildCount());
        int widest = 0;
        for (int m = 0; m < 12; m++) {
            ViewGroup month = (ViewGroup) months.getChildAt(m);
            assertEquals(1 + bars, month.getChildCount());
            int sum = 0;
            for (int b = 1; b <= bars; b++) sum += month.getChildAt(b).getLayoutParams().width;
            widest = Math.max(widest, sum);
        }
        int room = DensityUtil.getScreenWidth(a) - UIUtils.getInstance(a).getWidth(150);
        assertTrue(widest + " of " + room, widest <= room && widest * 2 > room);
    }

    /** An operation manager's inspection statistics: all four counts and four bars a month. */
    @Test
    public void operationManagerTotals() {
        login("3");
        WorkOrderStatisticsActivity a = start(WorkOrderStatisticsActivity.class, "maintainType", "inspection");
        assertEquals(a.getString(R.string.operation_inpsection_statics), a.top_title.getText().toString());
        assertEquals(a.getString(R.string.inspection_order_month_statics), text(a, R.id.tv_order_bottom_title));
        assertEquals("9", text(a, R.id.tv_assign_num));
        checkBars(a, 4);
        a.findViewById(R.id.ll_status_todo).performClick();
        Intent list = next(a);
        assertOpened(list, OrderStatusListActivity.class);
        assertEquals("inspection", list.getStringExtra("maintainType"));
        assertEquals("1", list.getStringExtra("status"));
    }

    /** Operation staff see no assign count or legend. */
    @Test
    public void staffSeeNoAssignCount() {
        login("4");
        WorkOrderStatisticsActivity a = start(WorkOrderStatisticsActivity.class, "maintainType", "repair");
        assertEquals(View.GONE, a.findViewById(R.id.ll_status_assign).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_order_status_1).getVisibility());
        checkBars(a, 3);
    }

    /** A service manager's tile opens the list of that service kind. */
    @Test
    public void serviceTileOpensThatKindsList() throws Exception {
        login("5");
        WorkOrderStatisticsActivity a = start(WorkOrderStatisticsActivity.class, "serviceType", "cleaning");
        assertEquals(a.getString(R.string.cleaning_statistics), a.top_title.getText().toString());
        checkBars(a, 3);
        a.findViewById(R.id.ll_status_doing).performClick();
        Intent i = next(a);
        assertEquals("cleaning", i.getStringExtra("serviceType"));
        assertEquals("2", i.getStringExtra("status"));
        OrderStatusListActivity list = start(i);
        assertEquals(list.getString(R.string.cleaning_status), list.top_title.getText().toString());
        waitUntil(() -> rows(page(list, "2")) == 1);
    }

    /** The tabbed charts take a second load with fewer tabs, shown after a first one. */
    @Test
    public void statisticsTabsReloadWithFewerTabs() {
        login("3");
        WorkOrderStatisticsActivity a = start(WorkOrderStatisticsActivity.class, "maintainType", "repair");
        StatisticsTabView tabs = new StatisticsTabView(a);
        a.setContentView(tabs);
        tabs.loadData(Arrays.asList("一", "二", "三"), null, null);
        idle();
        tabs.loadData(Arrays.asList("一"), null, null);
        idle();
        ViewPager pager = tabs.findViewById(R.id.view_pager);
        assertEquals(1, pager.getChildCount());
    }
}
