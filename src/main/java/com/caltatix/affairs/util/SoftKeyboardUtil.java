/*
 * Hides the soft keyboard of an activity's window through the input method service.
 */
package com.caltatix.affairs.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtil {

    /**
     * 隐藏软键盘。没有获得焦点的控件时用窗口的根视图。
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Any view in the window gives the same token, so the decor view works when nothing
            // has focus.
            view = activity.getWindow().getDecorView();
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
