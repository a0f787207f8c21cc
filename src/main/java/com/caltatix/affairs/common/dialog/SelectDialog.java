/*
 * Bottom sheet dialog with two fixed choices and two buttons. onCreate places the window full
 * width at the bottom of the screen, sends the camera row as index 0 and the gallery row as index
 * 1 through onItemClick, and wires the buttons to the listener. title, positive and single live in
 * fields, and refreshView applies them once the views exist.
 */
package com.caltatix.affairs.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.util.ViewUtil;

/**
 * 底部的图片来源选择框：第 0 项拍照，第 1 项从相册选择。点选项回调 onClick(which)，
 * 按钮回调 onPositiveClick/onNegativeClick，都不自己关闭。
 */
public class SelectDialog extends BaseDialog {

    TextView titleText;
    TextView negativeButton;
    TextView positiveButton;

    String title;
    String positive;
    boolean single;
    OnClickListener listener;

    public SelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = setUpWindow(R.layout.select_dialog);
        // Gravity and layout go on the window after setContentView; MATCH_PARENT width makes the
        // sheet span the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        titleText = findViewById(R.id.dialog_title);
        ViewUtil.setViewLayoutParam(titleText, -1, 90, 0, 0, 0, 0);
        ViewUtil.setTextSize(titleText, 28);
        TextView camera = findViewById(R.id.select_camera);
        TextView gallery = findViewById(R.id.select_gallery);
        // Each choice row is full width and 100 tall.
        ViewUtil.setViewLayoutParam(camera, -1, 100, 0, 0, 0, 0);
        ViewUtil.setViewLayoutParam(gallery, -1, 100, 0, 0, 0, 0);
        ViewUtil.setTextSize(camera, 32);
        ViewUtil.setTextSize(gallery, 32);
        // Indices are fixed: callers compare which with 0 and 1, so swapping these lines swaps the
        // meaning.
        camera.setOnClickListener(v -> onItemClick(0));
        gallery.setOnClickListener(v -> onItemClick(1));
        negativeButton = findViewById(R.id.dialog_negative);
        positiveButton = findViewById(R.id.dialog_positive);
        // Buttons here are full width (-1), 100 tall and have a 20 top margin, unlike the width-0
        // buttons of the other two dialogs.
        sizeButtons(negativeButton, positiveButton, -1, 100, 20);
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
        refreshView();
    }

    /**
     * With no listener a tap on a choice is ignored.
     */
    private void onItemClick(int which) {
        if (listener != null) {
            listener.onClick(which);
        }
    }

    void refreshView() {
        if (titleText == null) {
            return;
        }
        titleText.setText(title);
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // Empty positive text falls back to dialog_ok; the negative button's text is never set
        // here and keeps the layout's text.
        positiveButton.setText(TextUtils.isEmpty(positive) ? getContext().getString(R.string.dialog_ok) : positive);
        // single hides only the negative button; the positive button always shows.
        negativeButton.setVisibility(single ? View.GONE : View.VISIBLE);
    }

    public SelectDialog setTitle(String title) {
        this.title = title;
        refreshView();
        return this;
    }

    public SelectDialog setPositive(String positive) {
        this.positive = positive;
        refreshView();
        return this;
    }

    /**
     * true 时只留一个按钮（调用者把它设成“取消”）。
     */
    public SelectDialog setSingle(boolean single) {
        this.single = single;
        refreshView();
        return this;
    }

    public SelectDialog setOnClickListener(OnClickListener listener) {
        // The lambdas read listener at click time, so it can also be set after show().
        this.listener = listener;
        return this;
    }

    public interface OnClickListener {
        /**
         * which is 0 for the camera row and 1 for the gallery row.
         */
        void onClick(int which);

        void onPositiveClick();

        void onNegativeClick();
    }
}
