/*
 * Robolectric tests of OrderStatusListActivity run as different users. They check the tabs and
 * title chosen by role and by maintainType or serviceType, and the OrderListFragment page for each
 * status filled from the server's lists. They also cover search within a page, a row opening its
 * detail, adapter view recycling and a failed load. page(a, status) returns the page for one
 * status, and waitUntil(...) polls until that page's rows arrive, since loading is asynchronous.
 * Two helpers read the tab names and the ViewPager's current index.
 */
package com.caltatix.affairs.operation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.caltatix.affairs.R;
import com.caltatix.affairs.operation.OpsTestSupport;
import com.caltatix.affairs.operation.mode.RepairOrder;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/** Orders by status (OrderStatusListActivity and its OrderListFragment pages). */
public class OrderStatusListActivityTest extends OpsTestSupport {

    private static String tabs(OrderStatusListActivity a) {
        TabLayout t = a.findViewById(R.id.tab_layout);
        StringBuilder b = new StringBuilder();
        // Each tab's tv_name text is followed by a comma, so the result checks both the names and
        // their order; four tabs give four commas.
        for (int i = 0; i < t.getTabCount(); i++) b.append(text(t.getTabAt(i).getCustomView(), R.id.tv_name)).append(',');
        return b.toString();
    }

    private static int current(OrderStatusListActivity a) {
        return ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem();
    }

    /** Managers (operation or service) get tabs 0-3, staff tabs 1-3; the status extra picks the tab. */
    @Test
    public void statusTabsPerRole() {
        login("5");
        OrderStatusListActivity m = start(OrderStatusListActivity.class, "serviceType", "cleaning", "status", "2");
        String all = m.getString(R.string.operation_order_status_1) + "," + m.getString(R.string.operation_order_status_2) + ","
                + m.getString(R.string.operation_order_status_3) + "," + m.getString(R.string.operation_order_status_4) + ",";
        // The staff tabs are the manager tabs minus the first one, so the text after the first
        // comma is the expected staff string.
        String staff = all.substring(all.indexOf(',') + 1);
        assertEquals(all, tabs(m));
        // User "5"'s tabs start at status 0, so status "2" is index 2; user "4"'s tabs start at
        // status 1, so the same status becomes index 1 below.
        assertEquals(2, current(m));
        assertEquals(m.getString(R.string.cleaning_status), m.top_title.getText().toString());
        login("4");
        OrderStatusListActivity s = start(OrderStatusListActivity.class, "maintainType", "repair", "status", "2");
        assertEquals(staff, tabs(s));
        assertEquals(1, current(s));
        assertEquals(s.getString(R.string.repair_status), s.top_title.getText().toString());
    }

    /** Repair orders of a status from dvc/repair/list, searched by the row's title; a tap opens that row. */
    @Test
    public void repairOrdersByStatusWithSearch() throws Exception {
        // An extra repair order is posted first, so the status "0" page must hold two rows: this
        // one and one other.
        post("dvc/repair", "{\"repairType\":\"窗帘\",\"repairLocation\":\"2楼\",\"repairContent\":\"窗帘拉不开\",\"repairUserId\":3,\"repairImg\":\"\",\"evaluated\":0}");
        login("3");
        OrderStatusListActivity a = start(OrderStatusListActivity.class, "maintainType", "repair");
        View page = page(a, "0");
        waitUntil(() -> rows(page) == 2);
        search(page, "窗帘");
        // Search matches the row's title, its first pipe-separated field, so only the posted order
        // remains.
        assertEquals(1, rows(page));
        assertTrue(row(page, 0).startsWith("窗帘拉不开|"));
        search(page, "没有这个");
        assertEquals(0, rows(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_data_rl).getVisibility());
        // An empty query brings both rows back and hides no_data_rl again.
        search(page, "");
        assertEquals(2, rows(page));
        assertEquals(View.GONE, page.findViewById(R.id.no_data_rl).getVisibility());

        // Searching again before the tap makes row 0 the posted order, so the "detail" extra can
        // be checked against its content.
        search(page, "窗帘");
        clickRow(page, 0);
        Intent detail = next(a);
        assertOpened(detail, OrderDetailActivity.class);
        assertEquals("0", detail.getStringExtra("status"));
        // The whole RepairOrder travels as a serializable extra, and the started detail shows its
        // content.
        assertEquals("窗帘拉不开", ((RepairOrder) detail.getSerializableExtra("detail")).getRepairContent());
        OrderDetailActivity d = start(detail);
        assertEquals("窗帘拉不开", text(d, R.id.tv_fault_desc_content));
    }

    /** Inspection orders of a status from dvc/inspection/list, here for operation staff. */
    @Test
    public void inspectionOrdersByStatus() {
        login("4");
        OrderStatusListActivity a = start(OrderStatusListActivity.class, "maintainType", "inspection", "status", "1");
        assertEquals(a.getString(R.string.inspection_status), a.top_title.getText().toString());
        View page = page(a, "1");
        waitUntil(() -> rows(page) == 1);
        String r = row(page, 0);
        // r is the failure message, so the row's actual text is printed if any part of the check
        // fails.
        assertTrue(r, r.startsWith("投影、音响、话筒等设备检查|") && r.contains("|I0002|") && r.contains("|会议室设备巡检|"));
        clickRow(page, 0);
        assertOpened(next(a), InspectionDetailActivity.class);
    }

    /** The title of every row a page shows. */
    private static String titles(View page) {
        StringBuilder b = new StringBuilder();
        // Each row is cut to its text up to and including the first '|', so a page compares as one
        // string of titles.
        for (int i = 0; i < rows(page); i++) b.append(row(page, i), 0, row(page, i).indexOf('|') + 1);
        return b.toString();
    }

    /** Meeting-service, cleaning and scene orders of a status come from the stand-in's mtsv lists; search narrows them. */
    @Test
    public void serviceOrdersByStatus() {
        login("6");
        // Each entry gives a serviceType, then two pairs of a status and the titles expected on
        // that page in order; for example, the meeting page for "3" must show exactly two titles.
        String[][] shown = {{"cleaning", "1", "第一会议室会后清理桌面和地面|", "2", "多功能厅地毯吸尘、座椅擦拭|"},
                {"setScene", "2", "第一会议室茶歇台布置|", "3", "第二会议室回字形摆台|"},
                {"meeting", "2", "安全生产会需要摆放话筒和席卡|", "3", "预算讨论会需要投影翻页笔|项目评审会需要茶歇|"}};
        View last = null;
        for (String[] k : shown) {
            OrderStatusListActivity a = start(OrderStatusListActivity.class, "serviceType", k[0], "status", k[1]);
            // s takes 1 and then 3, which index the two statuses; k[s + 1] holds the expected
            // titles for that status.
            for (int s = 1; s < 5; s += 2) {
                View page = page(a, k[s]);
                // Waiting for any rows avoids assuming a count; the titles comparison then fixes
                // the count.
                waitUntil(() -> rows(page) > 0);
                assertEquals(k[s + 1], titles(page));
                last = page;
            }
        }
        // last is the meeting page for status "3", and "预算" narrows its two titles to one.
        search(last, "预算");
        assertEquals("预算讨论会需要投影翻页笔|", titles(last));
    }

    /** A manager's completed meeting services: the unevaluated label shows in a row reused from an evaluated order. */
    @Test
    public void unevaluatedLabelInARecycledRow() {
        login("5");
        OrderStatusListActivity a = start(OrderStatusListActivity.class, "serviceType", "meeting", "status", "3");
        View page = page(a, "3");
        waitUntil(() -> rows(page) == 2);
        ListView l = page.findViewById(R.id.list_view);
        // getView is called directly; row 0, built fresh, is the evaluated order, and its ll_right
        // shows.
        View evaluated = l.getAdapter().getView(0, null, l);
        assertEquals(View.VISIBLE, evaluated.findViewById(R.id.ll_right).getVisibility());
        // Row 1 reuses row 0's view as convertView, so the adapter must hide ll_right and show
        // tv_status with the unevaluated label instead of keeping row 0's state.
        View unevaluated = l.getAdapter().getView(1, evaluated, l);
        assertEquals(View.GONE, unevaluated.findViewById(R.id.ll_right).getVisibility());
        assertEquals(View.VISIBLE, unevaluated.findViewById(R.id.tv_status).getVisibility());
        assertEquals(str(R.string.unevaluate), text(unevaluated, R.id.tv_status));
    }

    /** A list request that fails shows its error over the no-data view. */
    @Test
    public void failedLoadIsShown() {
        login("4");
        // Stopping the server before the screen starts makes the inspection list request fail; the
        // test waits for the error toast and then expects the no-data view.
        server.stop();
        OrderStatusListActivity a = start(OrderStatusListActivity.class, "maintainType", "inspection", "status", "1");
        waitUntil(() -> toast() != null);
        assertEquals(View.VISIBLE, page(a, "1").findViewById(R.id.no_data_rl).getVisibility());
    }
}
