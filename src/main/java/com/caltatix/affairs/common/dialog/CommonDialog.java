/*
 * Each setter stores its value in a field and calls refreshView, which does nothing until onCreate
 * has found the views and otherwise copies every field onto them. onCreate sizes the layout, wires
 * both buttons to the listener and ends with refreshView, so values set before show() appear on
 * first display.
 */
package com.caltatix.affairs.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.util.ViewUtil;

/**
 * 通用提示框：标题、内容、一个或两个按钮。按钮只回调监听，不自己关闭，由调用者 dismiss。
 * 设置项先存到字段，视图建好后（以及之后每次设置）刷新到视图，所以同一个实例可以反复改了再显示。
 */
public class CommonDialog extends BaseDialog {

    /**
     * View references stay null until onCreate; refreshView checks titleText to tell whether they
     * exist yet.
     */
    TextView titleText;
    TextView messageText;
    TextView negativeButton;
    TextView positiveButton;
    View buttonLine;

    /**
     * Stored values are kept after the views exist so every refreshView can reapply all of them.
     */
    String title;
    String message;
    int messageColor;
    String positive;
    String negative;
    boolean single;
    OnClickListener listener;

    public CommonDialog(Context context) {
        super(context);
        // The default is set here because refreshView always applies messageColor, and an int
        // color of 0 would be fully transparent.
        messageColor = context.getResources().getColor(R.color.color333);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpWindow(R.layout.common_dialog);
        View root = findViewById(R.id.dialog_rl);
        // The dialog body is 560 wide, and its height of -2 is WRAP_CONTENT.
        ViewUtil.setViewLayoutParam(root, 560, -2, 0, 0, 0, 0);
        titleText = findViewById(R.id.dialog_title);
        ViewUtil.setViewLayoutParam(titleText, -1, -2, 40, 0, 30, 30);
        ViewUtil.setTextSize(titleText, 34);
        messageText = findViewById(R.id.dialog_message);
        ViewUtil.setViewLayoutParam(messageText, -1, -2, 30, 40, 30, 30);
        ViewUtil.setTextSize(messageText, 30);
        negativeButton = findViewById(R.id.dialog_negative);
        positiveButton = findViewById(R.id.dialog_positive);
        buttonLine = findViewById(R.id.dialog_button_line);
        sizeButtons(negativeButton, positiveButton, 0, 90, 0);
        // With no listener a click does nothing, and nothing here dismisses the dialog.
        negativeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNegativeClick();
            }
        });
        positiveButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveClick();
            }
        });
        // Applies values set before show(); without it the views would keep their layout defaults.
        refreshView();
    }

    /**
     * 字段刷新到视图；onCreate 之前视图还没建，什么也不做。
     */
    void refreshView() {
        // onCreate finds all views together, so titleText alone tells whether they exist.
        if (titleText == null) {
            return;
        }
        titleText.setText(title);
        // A null or empty title hides the title row; the message row is never hidden, even when
        // empty.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageText.setText(message);
        messageText.setTextColor(messageColor);
        // Empty text falls back to the default strings, so setPositive("") shows dialog_ok and
        // setNegative(null) shows cancel.
        positiveButton.setText(TextUtils.isEmpty(positive) ? getContext().getString(R.string.dialog_ok) : positive);
        negativeButton.setText(TextUtils.isEmpty(negative) ? getContext().getString(R.string.cancel) : negative);
        // single hides both the negative button and the divider line next to it.
        negativeButton.setVisibility(single ? View.GONE : View.VISIBLE);
        buttonLine.setVisibility(single ? View.GONE : View.VISIBLE);
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        refreshView();
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        refreshView();
        return this;
    }

    public CommonDialog setMessageColor(int color) {
        this.messageColor = color;
        refreshView();
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        refreshView();
        return this;
    }

    public CommonDialog setNegative(String negative) {
        this.negative = negative;
        refreshView();
        return this;
    }

    /**
     * true 时只留确定按钮。
     */
    public CommonDialog setSingle(boolean single) {
        this.single = single;
        refreshView();
        return this;
    }

    public CommonDialog setCancelOnTouchOutside(boolean cancel) {
        // Forwards to Dialog.setCanceledOnTouchOutside and returns this so calls can be chained.
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CommonDialog setOnClickListener(OnClickListener listener) {
        // No refresh is needed because the click lambdas read the field at click time, so a new
        // listener takes effect at once.
        this.listener = listener;
        return this;
    }

    /**
     * 显示中更新内容（比如下载进度）。
     */
    public void refreshMessage(String message) {
        // Same as setMessage; it works while the dialog is showing because refreshView writes
        // straight to the live view.
        setMessage(message);
    }

    /**
     * Both methods only report the click; the caller decides whether to dismiss.
     */
    public interface OnClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
