/*
 * Shows SinglePicker and DateTimePicker dialogs on a bare Robolectric activity and checks what
 * their listeners receive. wheels() collects the NumberPicker children of the latest dialog's
 * picker_wheels row in layout order, and confirm() presses OK and requires the dialog to close.
 * Each test sets a selection before show(), checks that the wheels reflect it, moves the wheels
 * and confirms.
 */
package com.caltatix.affairs.common.picker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.caltatix.affairs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    Activity activity;
    /**
     * The listeners write into this list as strings, so one equality check covers both order and
     * format.
     */
    List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The wheels of the picker dialog now showing, left to right.
     */
    private List<NumberPicker> wheels() {
        List<NumberPicker> wheels = new ArrayList<>();
        ViewGroup row = ShadowDialog.getLatestDialog().findViewById(R.id.picker_wheels);
        for (int i = 0; i < row.getChildCount(); i++) {
            // Other children of the row are skipped, so list indexes match the order of the
            // wheels.
            if (row.getChildAt(i) instanceof NumberPicker) {
                wheels.add((NumberPicker) row.getChildAt(i));
            }
        }
        return wheels;
    }

    private void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.picker_ok).performClick();
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void singlePickerHandsBackThePickedIndexAndItem() {
        SinglePicker<String> picker = new SinglePicker<>(activity, Arrays.asList("张三1", "张三2", "张三3"));
        picker.setSelectedItem("张三2");
        picker.setOnItemPickListener((index, item) -> picked.add(index + ":" + item));
        picker.show();
        NumberPicker wheel = wheels().get(0);
        // Wheel values are zero-based indexes into the displayed values, so the preselected second
        // item shows as 1.
        assertEquals(1, wheel.getValue());
        assertEquals("张三3", wheel.getDisplayedValues()[2]);
        wheel.setValue(2);
        confirm();
        // The listener receives the wheel index together with the item at that index.
        assertEquals(List.of("2:张三3"), picked);
    }

    @Test
    public void dateTimePickerHandsBackZeroPaddedDate() {
        // These constructor arguments give a layout with date wheels only, as the three-wheel
        // check below shows.
        DateTimePicker picker = new DateTimePicker(activity, 0, -1);
        picker.setDateRangeStart(2026, 1, 1);
        picker.setDateRangeEnd(2050, 12, 31);
        picker.setSelectedItem(2026, 3, 5, 0, 0);
        picker.setOnDateTimePickListener((DateTimePicker.OnYearMonthDayTimePickListener)
                (year, month, day, hour, minute) -> picked.add(year + "-" + month + "-" + day + " " + hour + ":" + minute));
        picker.show();
        List<NumberPicker> wheels = wheels();
        assertEquals(3, wheels.size());
        // The year and month wheels hold the numbers themselves rather than indexes, so the values
        // equal year and month.
        assertEquals(2026, wheels.get(0).getValue());
        assertEquals(3, wheels.get(1).getValue());
        wheels.get(0).setValue(2027);
        wheels.get(1).setValue(2);
        wheels.get(2).setValue(7);
        confirm();
        // Month 2 and day 7 come back as "02" and "07", and the untouched time as "00:00", so the
        // listener receives padded strings, not ints.
        assertEquals(List.of("2027-02-07 00:00"), picked);
    }

    @Test
    public void dateTimePickerTimeModeHandsBackHourAndMinute() {
        DateTimePicker picker = new DateTimePicker(activity, -1, 3);
        picker.setSelectedItem(0, 0, 14, 30);
        picker.setOnDateTimePickListener((DateTimePicker.OnTimePickListener) (hour, minute) -> picked.add(hour + ":" + minute));
        picker.show();
        List<NumberPicker> wheels = wheels();
        assertEquals(2, wheels.size());
        assertEquals(14, wheels.get(0).getValue());
        // The minute is read through its displayed label, while the hour wheel's value equals the
        // hour.
        assertEquals("30", wheels.get(1).getDisplayedValues()[wheels.get(1).getValue()]);
        wheels.get(0).setValue(9);
        wheels.get(1).setValue(5);
        confirm();
        // Hour 9 and minute index 5 come back as "09:05", both padded to two digits.
        assertEquals(List.of("09:05"), picked);
    }
}
