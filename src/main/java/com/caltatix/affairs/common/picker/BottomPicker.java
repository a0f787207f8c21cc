/*
 * Abstract base for wheel pickers shown as a bottom dialog. Subclasses supply addWheels, which
 * builds their NumberPickers with addWheel and setRange, and onConfirm, which reads them after OK.
 * The color setters must run before show(), because show builds a new dialog each time and reads
 * the colors only then.
 */
package com.caltatix.affairs.common.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.util.ViewUtil;

import java.util.Locale;

/**
 * 选择器共用的底部弹框：顶部取消/确定，下面一排滚轮（NumberPicker）。确定时先关闭再回调。
 */
abstract class BottomPicker {

    final Activity activity;
    int topLineColor;
    int labelTextColor;
    int dividerColor;
    /**
     * Replaced on every show() and null until the first one; the button lambdas read this field
     * when clicked.
     */
    Dialog dialog;

    BottomPicker(Activity activity) {
        this.activity = activity;
        topLineColor = activity.getResources().getColor(R.color.coloraaa);
        // The divider starts with the same color as the top line until setDividerColor changes it.
        dividerColor = topLineColor;
        labelTextColor = activity.getResources().getColor(R.color.color333);
    }

    /**
     * 弹框最上方那条线的颜色。
     */
    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    /**
     * 滚轮后面单位文字（年、月、日、时、分）的颜色。
     */
    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    /**
     * 按钮栏和滚轮之间分隔线的颜色。
     */
    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void show() {
        // A fresh dialog is built on each call, so changed colors take effect on the next show.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(activity).inflate(R.layout.picker_dialog, null);
        dialog.setContentView(root);
        root.findViewById(R.id.picker_top_line).setBackgroundColor(topLineColor);
        root.findViewById(R.id.picker_divider).setBackgroundColor(dividerColor);
        TextView cancel = root.findViewById(R.id.picker_cancel);
        TextView ok = root.findViewById(R.id.picker_ok);
        ViewUtil.setViewPadding(cancel, 20, 20, 30, 30);
        ViewUtil.setViewPadding(ok, 20, 20, 30, 30);
        ViewUtil.setTextSize(cancel, 30);
        ViewUtil.setTextSize(ok, 30);
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            onConfirm();
        });
        // The layout was just inflated, so addWheels always starts from an empty container and
        // wheels never pile up across shows.
        addWheels(root.findViewById(R.id.picker_wheels));
        Window window = dialog.getWindow();
        // getWindow can return null, so bottom placement, the white background and full width are
        // applied only when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(R.color.white);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    abstract void addWheels(LinearLayout wheels);

    abstract void onConfirm();

    /**
     * 加一个滚轮，label 不为空时在它后面加单位文字。
     */
    NumberPicker addWheel(LinearLayout wheels, String label) {
        NumberPicker picker = new NumberPicker(activity);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // raising the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (label != null) {
            TextView text = new TextView(activity);
            text.setText(label);
            text.setTextColor(labelTextColor);
            ViewUtil.setTextSize(text, 28);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 6 dp on each side converted to pixels with the screen density; for example density 3
            // gives 18 px.
            params.leftMargin = params.rightMargin = (int) (activity.getResources().getDisplayMetrics().density * 6);
            wheels.addView(text, params);
        }
        return picker;
    }

    /**
     * 设置滚轮的范围 [min, max]，显示为补零的两位数，并把 value 限制在范围内。
     */
    static void setRange(NumberPicker picker, int min, int max, int value) {
        // Displayed values are cleared first because NumberPicker indexes the old array while
        // applying a new range, and a shorter old array can throw.
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // One label per value: min 1 and max 12 give 12 strings, "01" to "12".
        String[] values = new String[max - min + 1];
        for (int i = min; i <= max; i++) {
            values[i - min] = pad(i);
        }
        picker.setDisplayedValues(values);
        // An out-of-range value is clamped, so value 31 with range 1 to 30 selects 30, and 0
        // selects 1.
        picker.setValue(Math.max(min, Math.min(max, value)));
    }

    static String pad(int value) {
        // Only values below 10 gain a leading zero: 5 gives "05" and 123 stays "123".
        return String.format(Locale.US, "%02d", value);
    }
}
