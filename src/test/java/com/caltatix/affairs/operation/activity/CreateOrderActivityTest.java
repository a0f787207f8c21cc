/*
 * Robolectric tests drive the repair-report form as a logged-in user, then read the outcome from
 * the toast, from the activity's finishing state, and from the list and detail screens that show
 * the order back. The first test leaves the content field empty and checks that the form stays
 * open. The second test picks a degree from a popup and fills two photo slots, one from the
 * gallery and one from the camera. It then submits and follows the new order through
 * OrderStatusListActivity's "0" page into OrderDetailActivity. Results arrive on later looper
 * turns, so the test waits with idle() or waitUntil(...) before asserting.
 */
package com.caltatix.affairs.operation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.ImagePreviewActivity;
import com.caltatix.affairs.operation.OpsTestSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Reporting a repair order (CreateOrderActivity) against the stand-in's dvc/repair. */
public class CreateOrderActivityTest extends OpsTestSupport {

    /** Device name, location and content are required; the form is prefilled with the user's details. */
    @Test
    public void missingRequiredFieldKeepsTheForm() {
        // User "4"'s name and phone are what the reporter, contact and phone fields must already
        // show before anything is typed.
        login("4");
        CreateOrderActivity a = start(CreateOrderActivity.class);
        assertEquals("用户4", text(a, R.id.tv_reporter_tip));
        assertEquals("用户4", text(a, R.id.tv_contact_tip));
        assertEquals("13800000004", text(a, R.id.tv_phone_tip));
        // Only the device name and location are typed, so et_repair_content stays empty and that
        // gap must block submission.
        type(a.getWindow().getDecorView(), R.id.tv_device_name_tip, "空调");
        type(a.getWindow().getDecorView(), R.id.tv_device_location_tip, "301");
        a.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals(str(R.string.repair_sumbit_tip), toast());
        // The activity must still be open, which shows the submit click sent nothing and the typed
        // values remain.
        assertFalse(a.isFinishing());
    }

    /** Degree, gallery and camera photos, then submit: the order shows in the manager's "0" tab, its detail names the device and shows the photo. */
    @Test
    public void reportedOrderShowsInTheRepairList() throws Exception {
        login("3");
        CreateOrderActivity a = start(CreateOrderActivity.class);
        View root = a.getWindow().getDecorView();

        a.findViewById(R.id.ll_repair_degree).performClick();
        // The degree row opens a PopupWindow rather than a dialog, so the test takes it from the
        // application shadow's latest popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.degree_2).performClick();
        assertEquals(str(R.string.repair_degree_2), text(a, R.id.tv_repair_degree_tip));

        // slot 1 from the gallery: a filled slot previews, its delete icon empties it
        File photo = File.createTempFile("fault", ".png");
        // The bytes only make the file non-empty; later checks compare its path, never its
        // content.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        a.findViewById(R.id.rl_add_photo_1).performClick();
        clickDialog(R.id.select_gallery);
        // The gallery choice starts an ACTION_GET_CONTENT activity for result, and receiveResult
        // answers it with a file Uri as if the user had picked the temp file.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        // The slot keeps the picked file's absolute path as the ImageView tag, and both the
        // preview and the submission read that tag.
        assertEquals(photo.getAbsolutePath(), a.findViewById(R.id.iv_add_photo_1).getTag());
        // A slot that already holds a photo opens ImagePreviewActivity with the path under
        // keyPreviewPath instead of the source dialog.
        a.findViewById(R.id.rl_add_photo_1).performClick();
        Intent preview = next(a);
        assertOpened(preview, ImagePreviewActivity.class);
        assertEquals(photo.getAbsolutePath(), preview.getStringExtra("keyPreviewPath"));
        // The delete icon clears the tag and hides itself, so only the camera photo in slot 2 is
        // submitted.
        a.findViewById(R.id.iv_del_photo_1).performClick();
        idle();
        assertNull(a.findViewById(R.id.iv_add_photo_1).getTag());
        assertEquals(View.GONE, a.findViewById(R.id.iv_del_photo_1).getVisibility());

        // slot 2 from the camera, which writes to the file it was handed (path is fixed once per process,
        // Robolectric moves the storage per test)
        MyApplication.path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Affairs";
        a.findViewById(R.id.rl_add_photo_2).performClick();
        clickDialog(R.id.select_camera);
        Intent shoot = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        // The capture intent has to carry an EXTRA_OUTPUT Uri, because the camera result below
        // comes back with null data and that Uri is the only way to find the picture.
        assertTrue(shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT) instanceof Uri);
        shadowOf(a).receiveResult(shoot, Activity.RESULT_OK, null);
        idle();
        String shot = (String) a.findViewById(R.id.iv_add_photo_2).getTag();
        assertTrue(shot.endsWith(".png"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_del_photo_2).getVisibility());

        type(root, R.id.tv_device_name_tip, "会议室空调");
        type(root, R.id.tv_device_location_tip, "1栋3楼301");
        type(root, R.id.et_repair_content, "空调漏水滴到地面");
        a.findViewById(R.id.btn_submit).performClick();
        // Submitting goes over the network, so the test polls until the activity finishes instead
        // of asserting right after the click.
        waitUntil(a::isFinishing);
        assertEquals("操作成功", toast());

        OrderStatusListActivity list = start(OrderStatusListActivity.class, "maintainType", "repair", "status", "0");
        // Two rows are expected on page "0", the new order and one other, so the content is
        // searched across both rows rather than at a fixed index.
        waitUntil(() -> rows(page(list, "0")) == 2);
        String shown = row(page(list, "0"), 0) + row(page(list, "0"), 1);
        assertTrue(shown, shown.contains("空调漏水滴到地面") && shown.contains("1栋3楼301") && shown.contains("李四"));
        // The detail checks only pass if row 0 is the new order; iv_fault_photo_1 must hold the
        // camera photo because the gallery photo was deleted.
        clickRow(page(list, "0"), 0);
        OrderDetailActivity detail = start(next(list));
        assertEquals("会议室空调", text(detail, R.id.tv_device_name_content));
        assertEquals(shot, detail.findViewById(R.id.iv_fault_photo_1).getTag());
    }
}
