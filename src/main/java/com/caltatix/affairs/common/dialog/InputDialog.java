/*
 * Dialog with a title, an optional prompt and a text box. title and message live in fields, and
 * refreshView pushes them to the views once onCreate has found them, so the setters work before or
 * after show(). The negative button hands the trimmed input to the listener, while the positive
 * button passes nothing.
 */
package com.caltatix.affairs.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.util.ViewUtil;

/**
 * 带输入框的对话框（退回原因）。按钮只回调，不自己关闭；取消按钮把输入的文字交给监听。
 */
public class InputDialog extends BaseDialog {

    TextView titleText;
    TextView messageText;
    EditText edit;

    String title;
    String message;
    OnClickListener listener;

    public InputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpWindow(R.layout.input_dialog);
        // Same 560 width as CommonDialog, with height WRAP_CONTENT.
        ViewUtil.setViewLayoutParam(findViewById(R.id.dialog_rl), 560, -2, 0, 0, 0, 0);
        titleText = findViewById(R.id.dialog_title);
        ViewUtil.setViewLayoutParam(titleText, -1, -2, 40, 0, 30, 30);
        ViewUtil.setTextSize(titleText, 34);
        messageText = findViewById(R.id.dialog_message);
        ViewUtil.setViewLayoutParam(messageText, -1, -2, 20, 0, 30, 30);
        ViewUtil.setTextSize(messageText, 30);
        edit = findViewById(R.id.dialog_edit);
        // The text box has a fixed height of 160 and a top margin of 20.
        ViewUtil.setViewLayoutParam(edit, -1, 160, 20, 30, 30, 30);
        ViewUtil.setViewPadding(edit, 10, 10, 15, 15);
        ViewUtil.setTextSize(edit, 28);
        TextView negative = findViewById(R.id.dialog_negative);
        TextView positive = findViewById(R.id.dialog_positive);
        sizeButtons(negative, positive, 0, 90, 0);
        negative.setOnClickListener(v -> {
            if (listener != null) {
                // The text is trimmed, so input made only of spaces arrives as an empty string.
                listener.onNegativeClick(edit.getText().toString().trim());
            }
        });
        // The positive callback carries no text; the box contents reach the listener only through
        // onNegativeClick.
        positive.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveClick();
            }
        });
        refreshView();
    }

    void refreshView() {
        // Views are null before onCreate; the stored fields are applied by the refreshView call at
        // the end of it.
        if (titleText == null) {
            return;
        }
        titleText.setText(title);
        messageText.setText(message);
        // Only null hides the prompt, while an empty string leaves an empty visible row; the title
        // row is never hidden here.
        messageText.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    public InputDialog setTitle(String title) {
        this.title = title;
        refreshView();
        return this;
    }

    /**
     * 输入框上方的提示文字。
     */
    public InputDialog setMessage(String message) {
        this.message = message;
        refreshView();
        return this;
    }

    public InputDialog setOnClickListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnClickListener {
        void onPositiveClick();

        /**
         * text is the trimmed contents of the text box.
         */
        void onNegativeClick(String text);
    }
}
