/*
 * Shared base for CommonDialog, InputDialog and SelectDialog: each subclass calls setUpWindow at
 * the start of its onCreate and passes its two bottom buttons to sizeButtons.
 */
package com.caltatix.affairs.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.caltatix.affairs.util.ViewUtil;

/**
 * 三个对话框共用的部分：无标题、透明背景的窗口，底部两个按钮的大小和字号。
 */
abstract class BaseDialog extends Dialog {

    BaseDialog(Context context) {
        super(context);
    }

    /**
     * 无标题栏、透明窗口背景，内容为 layoutResId；返回窗口以便再调位置和大小。
     */
    Window setUpWindow(int layoutResId) {
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        Window window = getWindow();
        // A transparent window background leaves only the layout's own drawing visible instead of
        // the default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        return window;
    }

    /**
     * 两个按钮：宽、高、上边距（设计稿 px），字号 32。
     */
    static void sizeButtons(TextView negative, TextView positive, int width, int height, int top) {
        ViewUtil.setViewLayoutParam(negative, width, height, top, 0, 0, 0);
        ViewUtil.setViewLayoutParam(positive, width, height, top, 0, 0, 0);
        // Both buttons always get the same size and text; SelectDialog passes width -1 and top 20,
        // while CommonDialog and InputDialog pass width 0 and top 0.
        ViewUtil.setTextSize(negative, 32);
        ViewUtil.setTextSize(positive, 32);
    }
}
