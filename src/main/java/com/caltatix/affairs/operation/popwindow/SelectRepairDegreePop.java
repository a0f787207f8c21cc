/*
 * Shows a drop-down with two degree options, each reporting its number to the listener and then
 * closing the window. The constructor inflates the layout, gives both options the same padding and
 * text size through ViewUtil, and makes the window focusable and closable by an outside tap. Set
 * the listener before showing; without one a tap only closes the popup.
 */
package com.caltatix.affairs.operation.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.util.ViewUtil;

/**
 * 报修紧急程度的下拉选择：repair_degree_1 报 1，repair_degree_2 报 2，选完关闭。
 */
public class SelectRepairDegreePop extends PopupWindow {

    /**
     * Null until setSelectListener is called; select checks for null before using it.
     */
    ISelectListener listener;

    public SelectRepairDegreePop(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_select_repair_degree, null);
        setContentView(contentView);
        TextView degree1 = contentView.findViewById(R.id.degree_1);
        TextView degree2 = contentView.findViewById(R.id.degree_2);
        // Both options get identical padding and text size so they line up in the list.
        ViewUtil.setViewPadding(degree1, 25, 25, 30, 30);
        ViewUtil.setViewPadding(degree2, 25, 25, 30, 30);
        ViewUtil.setTextSize(degree1, 30);
        ViewUtil.setTextSize(degree2, 30);
        degree1.setOnClickListener(v -> select(1));
        degree2.setOnClickListener(v -> select(2));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable so taps outside the window
        // close it.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        // Focusable lets the window take the back key and outside taps instead of the activity
        // beneath.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private void select(int index) {
        if (listener != null) {
            listener.onSelect(index);
        }
        // Dismisses after the callback, so the listener runs while the popup is still showing.
        dismiss();
    }

    public void setSelectListener(ISelectListener listener) {
        this.listener = listener;
    }

    /**
     * 在 anchor 下方弹出，和 anchor 一样宽（anchor 还没量好时按内容宽）。
     */
    public void show(View anchor) {
        // A width set here stays for later shows; with a 0 width the WRAP_CONTENT width from the
        // constructor is kept.
        if (anchor.getWidth() > 0) {
            setWidth(anchor.getWidth());
        }
        showAsDropDown(anchor);
    }

    public interface ISelectListener {
        void onSelect(int index);
    }
}
