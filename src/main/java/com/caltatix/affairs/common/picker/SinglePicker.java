/*
 * One-wheel picker over a list. Each item is shown as its String.valueOf text, with wheel values
 * 0..size-1 that double as list indexes. selectedIndex is 0 unless setSelectedItem finds the item,
 * and it is applied when the wheel is built. show does nothing for a null or empty list, and
 * onConfirm reports the wheel position together with the item at that index.
 */
package com.caltatix.affairs.common.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 单列选择器：一个滚轮列出 items（toString），确定时回调所选项在 items 中的下标和它本身。
 */
public class SinglePicker<T> extends BottomPicker {

    List<T> items;
    int selectedIndex;
    NumberPicker wheel;
    OnItemPickListener<T> listener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    /**
     * 预选某一项；不在 items 中时保持第一项。
     */
    public void setSelectedItem(T item) {
        // indexOf compares with equals and returns the first match, so with duplicate items the
        // earliest one is preselected.
        int index = items.indexOf(item);
        if (index >= 0) {
            selectedIndex = index;
        }
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // 没有可选项就不弹出
        if (items == null || items.isEmpty()) {
            return;
        }
        super.show();
    }

    @Override
    void addWheels(LinearLayout wheels) {
        wheel = addWheel(wheels, null);
        // String.valueOf turns a null item into the text "null" instead of throwing.
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(selectedIndex);
    }

    @Override
    void onConfirm() {
        // The wheel range is 0..size-1, so the wheel value indexes items directly.
        selectedIndex = wheel.getValue();
        if (listener != null) {
            listener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
