/*
 * Shows each dialog on a bare Activity, taps its views and records which listener method fired, in
 * order, to check the default and set texts, the single-button mode and the text passed on from
 * the input field.
 */
package com.caltatix.affairs.common.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltatix.affairs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    Activity activity;
    /**
     * JUnit makes a new instance for each test, so the list starts empty every time.
     */
    List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The listener records each callback by name in calls.
     */
    private CommonDialog.OnClickListener recorder() {
        return new CommonDialog.OnClickListener() {
            @Override
            public void onPositiveClick() {
                calls.add("positive");
            }

            @Override
            public void onNegativeClick() {
                calls.add("negative");
            }
        };
    }

    @Test
    public void commonDialogTwoButtonsCallTheirCallbacksWithDefaultTexts() {
        CommonDialog dialog = new CommonDialog(activity).setTitle("提示").setMessage("删除？").setOnClickListener(recorder());
        dialog.show();
        TextView negative = dialog.findViewById(R.id.dialog_negative);
        TextView positive = dialog.findViewById(R.id.dialog_positive);
        // With no button texts set, the buttons show the cancel and dialog_ok strings.
        assertEquals(activity.getString(R.string.cancel), negative.getText().toString());
        assertEquals(activity.getString(R.string.dialog_ok), positive.getText().toString());
        negative.performClick();
        positive.performClick();
        // Both taps are recorded in tap order, so the first tap does not stop the second button's
        // callback.
        assertEquals(List.of("negative", "positive"), calls);
    }

    @Test
    public void commonDialogSingleShowsOnlyThePositiveButton() {
        CommonDialog dialog = new CommonDialog(activity).setOnClickListener(recorder());
        dialog.show();
        // BaseActivity.showDialog reconfigures a dialog that has been shown already
        dialog.setSingle(true).setPositive("知道了").setMessage("完成");
        TextView positive = dialog.findViewById(R.id.dialog_positive);
        // Single mode hides the negative button even though it is set after show.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_negative).getVisibility());
        assertEquals("知道了", positive.getText().toString());
        assertEquals("完成", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        positive.performClick();
        assertEquals(List.of("positive"), calls);
    }

    @Test
    public void inputDialogHandsTheTypedTextOn() {
        InputDialog dialog = new InputDialog(activity).setTitle("退回").setMessage("原因").setOnClickListener(new InputDialog.OnClickListener() {
            @Override
            public void onPositiveClick() {
                calls.add("positive");
            }

            @Override
            public void onNegativeClick(String text) {
                // In this listener it is the negative callback that receives the field's text.
                calls.add(text);
            }
        });
        dialog.show();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(" 设备已修好 ");
        dialog.findViewById(R.id.dialog_negative).performClick();
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals(List.of("设备已修好", "positive"), calls);
    }

    @Test
    public void selectDialogOffersCameraThenGallery() {
        // Single mode with a positive text leaves one bottom button, which says 取消 here.
        SelectDialog dialog = new SelectDialog(activity).setTitle("选择").setPositive("取消").setSingle(true);
        dialog.setOnClickListener(new SelectDialog.OnClickListener() {
            @Override
            public void onClick(int which) {
                calls.add("item" + which);
            }

            @Override
            public void onPositiveClick() {
                calls.add("positive");
            }

            @Override
            public void onNegativeClick() {
                calls.add("negative");
            }
        });
        dialog.show();
        TextView camera = dialog.findViewById(R.id.select_camera);
        assertEquals(activity.getString(R.string.select_camera), camera.getText().toString());
        camera.performClick();
        dialog.findViewById(R.id.select_gallery).performClick();
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_negative).getVisibility());
        // Camera is item 0 and gallery item 1, and each reaches onClick before the positive
        // callback.
        assertEquals(List.of("item0", "item1", "positive"), calls);
    }
}
