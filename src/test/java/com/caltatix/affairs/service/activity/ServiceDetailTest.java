/*
 * Checks that the meeting-service, cleaning, scene set-up and inspection detail screens show the
 * right order data, goods and titles, and that their photo and progress views open the expected
 * screens. Each test logs in first, starts an activity with the order kind and status as extras,
 * and reads view texts back. tapped follows the path from a status list to the detail screen,
 * while the other tests start the detail activity directly. Meeting, cleaning and scene orders are
 * read under "serviceType" after logging in as "6", and inspections under "maintainType" after
 * logging in as "4".
 */
package com.caltatix.affairs.service.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.ImagePreviewActivity;
import com.caltatix.affairs.operation.OpsTestSupport;
import com.caltatix.affairs.operation.activity.InspectionDetailActivity;
import com.caltatix.affairs.operation.activity.OrderProgressActivity;
import com.caltatix.affairs.operation.activity.OrderStatusListActivity;
import com.caltatix.affairs.util.TimeUtils;

import org.junit.Test;

import java.time.LocalDate;

/** Inspection, meeting-service, cleaning and scene details: the tapped order's own data plus the code's own goods. */
public class ServiceDetailTest extends OpsTestSupport {

    /**
     * Puts a comma after the text of each child of the goods container, so four goods give
     * "a,b,c,d," and no goods give an empty string; each child is cast to TextView, so a child of
     * any other type would throw.
     */
    private static String goods(android.app.Activity a) {
        LinearLayout chips = a.findViewById(R.id.ll_goods_content);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < chips.getChildCount(); i++) b.append(((android.widget.TextView) chips.getChildAt(i)).getText()).append(',');
        return b.toString();
    }

    /** Opens the list of that kind and status, taps its first row and returns the detail screen, as "|"-joined texts of the views. */
    private static String tapped(String key, String kind, String status, int... views) {
        // The kind goes under the given extra key and the status under "status"; the same status
        // also picks the page that is read.
        OrderStatusListActivity a = start(OrderStatusListActivity.class, key, kind, "status", status);
        View page = page(a, status);
        // Rows load asynchronously, so the click waits until the page reports at least one row;
        // clicking earlier would find no row 0.
        waitUntil(() -> rows(page) > 0);
        clickRow(page, 0);
        // next(a) yields the intent the row click started, which is then launched to get the
        // detail screen.
        android.app.Activity d = start(next(a));
        StringBuilder b = new StringBuilder();
        // Each view's text is followed by '|', so every expected string ends with '|' as well.
        for (int id : views) b.append(text(d, id)).append('|');
        return b.toString();
    }

    /** Each detail screen shows the order tapped in its list. */
    @Test
    public void detailsShowTheTappedOrder() {
        login("6");
        // The report time is yesterday at 09:10:00 passed through convertDate, which drops the
        // seconds, so the expected text is computed when the test runs.
        assertEquals("S0003|多功能厅|会务管理员|13800000001|" + TimeUtils.convertDate(LocalDate.now().minusDays(1) + " 09:10:00") + "|安全生产会需要摆放话筒和席卡|",
                tapped("serviceType", "meeting", "2", R.id.tv_order_no_content, R.id.tv_report_location_content, R.id.tv_contact_content,
                        R.id.tv_phone_content, R.id.tv_report_time_content, R.id.tv_desc_content));
        // The cleaning, scene and inspection detail screens share these four view ids, so one
        // array serves all three checks.
        int[] rows = {R.id.tv_order_no_content, R.id.tv_project_name_content, R.id.tv_location_content, R.id.tv_content_content};
        assertEquals("C0002|日常保洁|第一会议室|第一会议室会后清理桌面和地面|", tapped("serviceType", "cleaning", "1", rows));
        assertEquals("P0004|会议摆台|第二会议室|第二会议室回字形摆台|", tapped("serviceType", "setScene", "3", rows));
        // Inspection orders are read after logging in as "4" and under "maintainType" rather than
        // "serviceType".
        login("4");
        assertEquals("I0002|会议室设备巡检|A栋3楼会议室|投影、音响、话筒等设备检查|", tapped("maintainType", "inspection", "1", rows));
    }

    /** A finished inspection shows its processing block; the photos and the progress open their screens. */
    @Test
    public void inspectionDetail() throws Exception {
        login("4");
        // Status "3" is the finished case, which is why the block at ll_finish_root must be
        // visible.
        InspectionDetailActivity a = start(InspectionDetailActivity.class, "status", "3", "maintainType", "inspection");
        assertEquals(a.getString(R.string.inspection_detail), a.top_title.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_finish_root).getVisibility());
        a.findViewById(R.id.iv_process_photo_2).performClick();
        Intent preview = next(a);
        assertOpened(preview, ImagePreviewActivity.class);
        // The preview must carry the drawable id under "keyPreviewId"; because the default is 0, a
        // missing extra fails the check.
        assertEquals(R.mipmap.fault_1, preview.getIntExtra("keyPreviewId", 0));
        a.findViewById(R.id.ll_progress).performClick();
        OrderProgressActivity p = start(next(a));
        assertEquals(p.getString(R.string.inspection_progress), p.top_title.getText().toString());
    }

    /** A meeting-service order lists its goods; its progress is titled for meeting service. */
    @Test
    public void meetingServiceDetail() throws Exception {
        login("6");
        MeetingServiceDetailActivity a = start(MeetingServiceDetailActivity.class, "status", "2", "serviceType", "meeting");
        assertEquals("茶水,签字笔,纸张,纸巾,", goods(a));
        a.findViewById(R.id.ll_progress).performClick();
        OrderProgressActivity p = start(next(a));
        assertEquals(p.getString(R.string.meeting_service_progress), p.top_title.getText().toString());
    }

    /** The same screen serves cleaning and scene set-up; only scene orders show goods. */
    @Test
    public void cleaningAndSceneDetail() {
        login("6");
        // One activity class serves both kinds. The serviceType extra picks the title, the
        // order-number label and whether the goods block shows.
        CleaningDetailActivity c = start(CleaningDetailActivity.class, "status", "1", "serviceType", "cleaning");
        assertEquals(c.getString(R.string.cleaning_detail), c.top_title.getText().toString());
        assertEquals(View.GONE, c.findViewById(R.id.ll_goods).getVisibility());
        // With status "1" the process button offers to receive the order.
        assertEquals(c.getString(R.string.receive_order), text(c, R.id.btn_process));
        CleaningDetailActivity s = start(CleaningDetailActivity.class, "status", "1", "serviceType", "setScene");
        assertEquals(s.getString(R.string.scene_detail), s.top_title.getText().toString());
        // Scene orders relabel the order-number field, unlike cleaning orders.
        assertEquals(s.getString(R.string.scene_no), text(s, R.id.tv_order_no));
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_goods).getVisibility());
        assertEquals("茶水,签字笔,纸张,纸巾,", goods(s));
    }
}
