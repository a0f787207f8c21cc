/*
 * Robolectric tests host each Work-tab fragment and each manager-menu fragment in an activity
 * through host(...). They check counts, rows and the intents started by tiles, rows and menu
 * entries, and they switch users with login(...) to compare roles. The operation dashboard test
 * also posts a RefreshOrderListEvent on the default EventBus and expects the refresh toast in
 * reply. The last test builds OperationOrderAdapter over hand-made orders and passes one row's
 * view back as convertView for an order of another kind.
 */
package com.caltatix.affairs.operation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.caltatix.affairs.R;
import com.caltatix.affairs.operation.OpsTestSupport;
import com.caltatix.affairs.operation.activity.InspectionDetailActivity;
import com.caltatix.affairs.operation.activity.OrderDetailActivity;
import com.caltatix.affairs.operation.activity.OrderStatusListActivity;
import com.caltatix.affairs.operation.activity.WorkOrderStatisticsActivity;
import com.caltatix.affairs.operation.adapter.OperationOrderAdapter;
import com.caltatix.affairs.operation.event.RefreshOrderListEvent;
import com.caltatix.affairs.operation.mode.OperationOrderInfo;
import com.caltatix.affairs.service.activity.CleaningDetailActivity;
import com.caltatix.affairs.service.fragment.ServiceManagerFragment;
import com.caltatix.affairs.service.fragment.ServiceWorkFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Work tab dashboards and the manager menus of the operation and service roles. */
public class WorkFragmentsTest extends OpsTestSupport {

    private static View root(FragmentActivity a) {
        // The fragment's views sit under android.R.id.content of the host activity, so lookups
        // start there.
        return a.findViewById(android.R.id.content);
    }

    /** Operation dashboard: counts (assign only for managers), the order rows, tiles and rows open lists and details. */
    @Test
    public void operationDashboard() {
        login("4");
        // As user "4" the repair counts view hides its assign count.
        View staff = root(host(OperationWorkFragment::new));
        assertEquals(View.GONE, staff.findViewById(R.id.count_statistics_view_repair).findViewById(R.id.ll_status_assign).getVisibility());
        login("3");
        // As user "3" the same fragment shows assign counts; the repair card expects 9 assigned
        // and 31 to do.
        FragmentActivity a = host(OperationWorkFragment::new);
        View r = root(a);
        View repair = r.findViewById(R.id.count_statistics_view_repair);
        assertEquals("9", text(repair, R.id.tv_assign_num));
        assertEquals("31", text(repair, R.id.tv_todo_num));
        // Eight rows of mixed kinds are expected: row 0 must open OrderDetailActivity and row 5
        // InspectionDetailActivity, so rows route by the order's kind.
        assertEquals(8, rows(r));
        r.findViewById(R.id.count_statistics_view_inspection).findViewById(R.id.ll_status_doing).performClick();
        Intent tile = next(a);
        assertOpened(tile, OrderStatusListActivity.class);
        assertEquals("inspection", tile.getStringExtra("maintainType"));
        assertEquals("2", tile.getStringExtra("status"));
        clickRow(r, 0);
        assertOpened(next(a), OrderDetailActivity.class);
        clickRow(r, 5);
        assertOpened(next(a), InspectionDetailActivity.class);
        // Posting on the default bus is all the test does; the fragment must already be
        // registered, and it answers with the refresh toast.
        EventBus.getDefault().post(new RefreshOrderListEvent("1"));
        assertEquals("刷新列表", toast());
    }

    /** Service dashboard: three kinds of counts and ten rows; a cleaning row opens the cleaning detail. */
    @Test
    public void serviceDashboard() {
        login("5");
        FragmentActivity a = host(ServiceWorkFragment::new);
        View r = root(a);
        assertEquals(10, rows(r));
        // This user sees the scene card's assign count.
        assertEquals("9", text(r.findViewById(R.id.count_statistics_view_scene), R.id.tv_assign_num));
        r.findViewById(R.id.count_statistics_view_scene).findViewById(R.id.ll_status_done).performClick();
        Intent tile = next(a);
        assertEquals("setScene", tile.getStringExtra("serviceType"));
        assertEquals("3", tile.getStringExtra("status"));
        // Row 4 is a cleaning order, so it opens CleaningDetailActivity with serviceType
        // "cleaning" rather than the operation detail.
        clickRow(r, 4);
        Intent row = next(a);
        assertOpened(row, CleaningDetailActivity.class);
        assertEquals("cleaning", row.getStringExtra("serviceType"));
        r.findViewById(R.id.ll_meeting).performClick();
        assertEquals("meeting", next(a).getStringExtra("serviceType"));
    }

    /** The manager menus open the order lists and the statistics of each kind. */
    @Test
    public void managerMenus() {
        login("3");
        // Each menu entry passes its kind as an extra: maintainType from the operation menu and
        // serviceType from the service menu.
        FragmentActivity o = host(OperationManagerFragment::new);
        o.findViewById(R.id.ll_inspection_search).performClick();
        Intent list = next(o);
        assertOpened(list, OrderStatusListActivity.class);
        assertEquals("inspection", list.getStringExtra("maintainType"));
        o.findViewById(R.id.ll_repair_statics).performClick();
        Intent stats = next(o);
        assertOpened(stats, WorkOrderStatisticsActivity.class);
        assertEquals("repair", stats.getStringExtra("maintainType"));
        login("5");
        FragmentActivity s = host(ServiceManagerFragment::new);
        s.findViewById(R.id.ll_sence_statics).performClick();
        Intent svc = next(s);
        assertOpened(svc, WorkOrderStatisticsActivity.class);
        assertEquals("setScene", svc.getStringExtra("serviceType"));
    }

    /** An order row reused for another kind of order shows that kind's labels, and a manager's unevaluated label. */
    @Test
    public void recycledOrderRowsTakeTheirOwnLabels() {
        login("3");
        List<OperationOrderInfo> orders = new ArrayList<>();
        // Every order gets evaluateStatus "1". Each recycled pair below puts an order in status
        // "2" first and an order in status "3" of another kind second.
        for (String[] k : new String[][]{{"cleaning", "2"}, {"inspection", "3"}, {"meeting", "2"}, {"repair", "3"}}) {
            OperationOrderInfo o = new OperationOrderInfo();
            o.setType(k[0]);
            o.setStatus(k[1]);
            o.setEvaluateStatus("1");
            orders.add(o);
        }
        OperationOrderAdapter adapter = new OperationOrderAdapter(RuntimeEnvironment.getApplication(), "3", orders);
        // Row 1 (inspection) reuses row 0's (cleaning) view, so it must replace the labels with
        // the inspection tags; as a done order it shows tv_status and hides ll_right.
        View inspection = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(str(R.string.op_inspection_location), text(inspection, R.id.tv_inspection_location_tag));
        assertEquals(str(R.string.op_inspection_content), text(inspection, R.id.tv_inspection_content_tag));
        assertEquals(View.VISIBLE, inspection.findViewById(R.id.tv_status).getVisibility());
        assertEquals(View.GONE, inspection.findViewById(R.id.ll_right).getVisibility());
        // Row 3 (repair, status "3") reuses row 2's (meeting) view and must show the
        // device-location tag and the unevaluated label.
        View repair = adapter.getView(3, adapter.getView(2, null, null), null);
        assertEquals(str(R.string.create_device_location), text(repair, R.id.tv_repair_location_tag));
        assertEquals(str(R.string.unevaluate), text(repair, R.id.tv_status));
    }
}
