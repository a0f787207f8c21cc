/*
 * Robolectric tests of OrderDetailActivity and the screens it leads to are run as different users,
 * so the role and the "status" extra decide what the screen shows. An order arrives either as a
 * Gson-built RepairOrder under "detail" or only as status and maintainType extras. The
 * manager-action tests start OrderStatusListActivity first, so its "刷新列表" toast proves the change
 * reached the list. The staff tests follow the intents captured by next(...) into
 * OrderProcessActivity and OrderProgressActivity. The last test recreates OrderProcessActivity in
 * the middle of a gallery pick.
 */
package com.caltatix.affairs.operation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.ImagePreviewActivity;
import com.caltatix.affairs.operation.OpsTestSupport;
import com.caltatix.affairs.operation.mode.RepairOrder;
import com.caltatix.affairs.util.TimeUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** A repair order's details and what staff and managers do with it. */
public class OrderDetailActivityTest extends OpsTestSupport {

    /**
     * Returns the visibility constant, so callers compare it with View.VISIBLE, INVISIBLE or GONE.
     */
    private static int shown(OrderDetailActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The row handed over as "detail" fills the screen; its photos open the preview. */
    @Test
    public void repairDetailShowsTheOrderAndItsPhotos() throws Exception {
        login("4");
        // repairImg holds two comma-separated URLs, so photo slots 1 and 2 are filled and slot 3
        // is left empty.
        RepairOrder o = new Gson().fromJson("{\"repairNo\":\"R20220419\",\"repairLocation\":\"A栋301\",\"repairContent\":\"空调漏水\","
                + "\"repairUserName\":\"李四\",\"repairUserPhone\":\"13800000003\",\"createTime\":\"2022-04-19 12:11:11\","
                + "\"repairImg\":\"http://127.0.0.1:1/a.png,http://127.0.0.1:1/b.png\",\"status\":\"1\"}", RepairOrder.class);
        Intent i = intent(OrderDetailActivity.class, "status", "1", "maintainType", "repair");
        // The whole order object is passed as an extra, and the screen fills its fields from it.
        i.putExtra("detail", o);
        OrderDetailActivity a = start(OrderDetailActivity.class, i);
        assertEquals("R20220419", text(a, R.id.tv_order_no_content));
        assertEquals("A栋301", text(a, R.id.tv_report_location_content));
        assertEquals("李四", text(a, R.id.tv_contact_content));
        assertEquals("13800000003", text(a, R.id.tv_phone_content));
        // The expected time goes through TimeUtils.convertDate, so the test follows whatever
        // display format that method produces.
        assertEquals(TimeUtils.convertDate("2022-04-19 12:11:11"), text(a, R.id.tv_report_time_content));
        assertEquals("空调漏水", text(a, R.id.tv_fault_desc_content));
        assertEquals(View.VISIBLE, shown(a, R.id.iv_fault_photo_2));
        // The unused third slot is INVISIBLE rather than GONE, so it still keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, shown(a, R.id.iv_fault_photo_3));
        a.findViewById(R.id.iv_fault_photo_2).performClick();
        Intent preview = next(a);
        assertOpened(preview, ImagePreviewActivity.class);
        // A remote photo previews by URL under keyPreviewUrl, whereas a local file is passed under
        // keyPreviewPath.
        assertEquals("http://127.0.0.1:1/b.png", preview.getStringExtra("keyPreviewUrl"));
    }

    /** The status and the role decide the rows and buttons. */
    @Test
    public void controlsFollowStatusAndRole() {
        // User "4" gets no return button and a receive button on status "1"; with no status extra
        // the whole bottom bar is hidden.
        login("4");
        OrderDetailActivity todo = start(OrderDetailActivity.class, "status", "1");
        assertEquals(View.GONE, shown(todo, R.id.btn_back));
        assertEquals(todo.getString(R.string.receive_order), text(todo, R.id.btn_process));
        assertEquals(View.GONE, shown(todo, R.id.ll_progress));
        OrderDetailActivity none = start(OrderDetailActivity.class);
        assertEquals(View.GONE, shown(none, R.id.ll_bottom));
        // User "3" gets the return button on status "1". Statuses "2" and "3" hide the bottom bar,
        // and status "3" also shows the finish section and relabels the progress row.
        login("3");
        OrderDetailActivity assign = start(OrderDetailActivity.class, "status", "1");
        assertEquals(View.VISIBLE, shown(assign, R.id.btn_back));
        OrderDetailActivity doing = start(OrderDetailActivity.class, "status", "2");
        assertEquals(View.VISIBLE, shown(doing, R.id.ll_progress));
        assertEquals(View.GONE, shown(doing, R.id.ll_bottom));
        OrderDetailActivity done = start(OrderDetailActivity.class, "status", "3");
        assertEquals(View.VISIBLE, shown(done, R.id.ll_finish_root));
        assertEquals(View.GONE, shown(done, R.id.ll_bottom));
        assertEquals(done.getString(R.string.process_histore), text(done, R.id.tv_progress));
    }

    /** A new repair order's detail as an operation manager sees it, with the list screen open behind it to hear of changes. */
    private static OrderDetailActivity newRepairOrderOfManagerWithListOpen() {
        // The list screen is started first and left open, so that when the detail finishes, the
        // list's "刷新列表" toast shows it heard the change.
        login("3");
        start(OrderStatusListActivity.class, "maintainType", "repair");
        return start(OrderDetailActivity.class, "status", "0", "maintainType", "repair");
    }

    /** A manager assigns through the picker of workers; the open list screen hears of it. */
    @Test
    public void managerAssignsToAWorker() {
        OrderDetailActivity a = newRepairOrderOfManagerWithListOpen();
        a.findViewById(R.id.btn_process).performClick();
        LinearLayout wheels = ShadowDialog.getLatestDialog().findViewById(R.id.picker_wheels);
        // Child 0 of picker_wheels is the worker wheel; index 9 must hold the tenth name, and
        // setValue(2) picks an entry other than the first before confirming.
        NumberPicker wheel = (NumberPicker) wheels.getChildAt(0);
        assertEquals("张三10", wheel.getDisplayedValues()[9]);
        wheel.setValue(2);
        clickDialog(R.id.picker_ok);
        assertEquals("刷新列表", toast());
        assertTrue(a.isFinishing());
    }

    /** A manager returns an order with a reason typed into the InputDialog. */
    @Test
    public void managerReturnsWithAReason() {
        OrderDetailActivity a = newRepairOrderOfManagerWithListOpen();
        a.findViewById(R.id.btn_back).performClick();
        // The reason is typed into dialog_edit of the latest dialog before the positive button is
        // clicked.
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_edit, "不属于维保范围");
        clickDialog(R.id.dialog_positive);
        assertEquals("刷新列表", toast());
        assertTrue(a.isFinishing());
    }

    /** Staff accept an order, then report it done with the required text. */
    @Test
    public void staffAcceptsThenReportsDone() throws Exception {
        login("4");
        OrderDetailActivity a = start(OrderDetailActivity.class, "status", "1", "maintainType", "repair");
        // The first click accepts the order in place: the same button becomes the report-done
        // button and the progress row appears, and the screen stays open.
        a.findViewById(R.id.btn_process).performClick();
        assertEquals(a.getString(R.string.order_report_done), text(a, R.id.btn_process));
        assertEquals(View.VISIBLE, shown(a, R.id.ll_progress));
        a.findViewById(R.id.btn_process).performClick();
        Intent i = next(a);
        assertOpened(i, OrderProcessActivity.class);
        OrderProcessActivity p = start(i);
        // Submitting with et_repair_content empty shows the required-field toast and keeps the
        // form open; after text is typed, the same click finishes it.
        p.findViewById(R.id.btn_submit).performClick();
        assertEquals(str(R.string.repair_sumbit_tip), toast());
        assertFalse(p.isFinishing());
        type(p.getWindow().getDecorView(), R.id.et_repair_content, "已更换冷凝水管");
        p.findViewById(R.id.btn_submit).performClick();
        assertTrue(p.isFinishing());
    }

    /** The progress row opens the three steps, titled by the order's kind. */
    @Test
    public void progressOfAnOrder() throws Exception {
        login("3");
        OrderDetailActivity a = start(OrderDetailActivity.class, "status", "2", "maintainType", "repair");
        // The progress row passes maintainType on, and OrderProgressActivity picks its title from
        // it.
        a.findViewById(R.id.ll_progress).performClick();
        Intent i = next(a);
        assertEquals("repair", i.getStringExtra("maintainType"));
        OrderProgressActivity p = start(i);
        assertEquals(p.getString(R.string.repair_progress), p.top_title.getText().toString());
        View root = p.getWindow().getDecorView();
        // Three steps are expected, with the processing step at row 0 and the creation step at row
        // 2.
        assertEquals(3, rows(root));
        assertTrue(row(root, 0).contains("|【处理中】维护员王五正在处理|"));
        assertTrue(row(root, 2).contains("|【创建单】张三创建工单|"));
    }

    /** The system recreates the report screen while the gallery is in front: the photo still lands in the slot it was picked for. */
    @Test
    public void photoAfterRecreation() throws Exception {
        login("4");
        // An ActivityController is used instead of start(...) because the test needs recreate(),
        // which destroys the activity and builds a new one from its saved state.
        ActivityController<OrderProcessActivity> c = Robolectric.buildActivity(OrderProcessActivity.class, intent(OrderProcessActivity.class)).setup();
        try {
            // Slot 3 is chosen before the gallery opens, so after recreation only the saved state
            // can tell the new instance which slot to fill.
            c.get().findViewById(R.id.rl_add_photo_3).performClick();
            clickDialog(R.id.select_gallery);
            OrderProcessActivity p = c.recreate().get();
            File photo = File.createTempFile("done", ".png");
            // The result goes straight to the new instance's onActivityResult, and the assertions
            // then show which slot took it.
            p.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            idle();
            assertEquals(photo.getAbsolutePath(), p.findViewById(R.id.iv_add_photo_3).getTag());
            // Slot 1 staying empty rules out the photo landing in the first slot.
            assertNull(p.findViewById(R.id.iv_add_photo_1).getTag());
        } finally {
            // Tearing down in finally stops the recreated activity outliving the test when an
            // assertion fails.
            c.pause().stop().destroy();
        }
    }
}
