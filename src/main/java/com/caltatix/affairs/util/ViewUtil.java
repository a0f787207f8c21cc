/*
 * Applies design-draft sizes to views. The public methods choose a LayoutParams kind and whether
 * margins are set. setParams scales each number by screen width through a fresh UIUtils, keeps
 * MATCH_PARENT and WRAP_CONTENT, writes margins only on MarginLayoutParams, and sets the params
 * back on the view. Every method ignores a null view.
 */
package com.caltatix.affairs.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 按 750 px 宽的设计稿设置控件的大小、外边距、内边距和字号，所有数值都按屏幕宽度换算。
 * 宽高的 MATCH_PARENT(-1) / WRAP_CONTENT(-2) 原样保留。
 * 参数顺序：宽, 高, 上, 下, 左, 右。
 * 已有的 LayoutParams 在原对象上修改，所以 XML 里的 RelativeLayout 规则和 LinearLayout 权重都保留；
 * 没有 LayoutParams 时（如 inflate(id, null) 的列表项）按方法名新建对应类型的。
 */
public final class ViewUtil {
    /**
     * These only pick the class newParams builds when a view has no params yet.
     */
    private static final int TYPE_RELATIVE = 0;
    private static final int TYPE_LINEAR = 1;
    private static final int TYPE_FRAME = 2;
    private static final int TYPE_GROUP = 3;

    private ViewUtil() {
    }

    public static void setViewLayoutParam(View v, int width, int height, int top, int bottom, int left, int right) {
        setParams(v, TYPE_RELATIVE, width, height, true, top, bottom, left, right);
    }

    public static void setViewLinearLayoutParam(View v, int width, int height, int top, int bottom, int left, int right) {
        setParams(v, TYPE_LINEAR, width, height, true, top, bottom, left, right);
    }

    /**
     * 只设置宽高，外边距不变
     */
    public static void setViewLinearLayoutParam(View v, int width, int height) {
        // The zeros are never read, because the false flag makes setParams skip margins.
        setParams(v, TYPE_LINEAR, width, height, false, 0, 0, 0, 0);
    }

    public static void setViewFrameLayoutParam(View v, int width, int height, int top, int bottom, int left, int right) {
        setParams(v, TYPE_FRAME, width, height, true, top, bottom, left, right);
    }

    public static void setViewGroupLayoutParam(View v, int width, int height) {
        setParams(v, TYPE_GROUP, width, height, false, 0, 0, 0, 0);
    }

    public static void setViewPadding(View v, int top, int bottom, int left, int right) {
        if (v == null) {
            return;
        }
        UIUtils ui = UIUtils.getInstance(v);
        // Arguments arrive as top, bottom, left, right, but setPadding takes left, top, right,
        // bottom, so they are reordered. Vertical padding is scaled by width as well.
        v.setPadding(ui.getWidth(left), ui.getWidth(top), ui.getWidth(right), ui.getWidth(bottom));
    }

    public static void setTextSize(TextView v, int size) {
        if (v == null) {
            return;
        }
        // Sized in raw pixels so the font scale is not applied again. A design size of 28 on a
        // 1080 px screen gives 40.32, which rounds to 40 px.
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getInstance(v).getWidth(size));
    }

    private static void setParams(View v, int type, int width, int height, boolean margins,
                                  int top, int bottom, int left, int right) {
        if (v == null) {
            return;
        }
        UIUtils ui = UIUtils.getInstance(v);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params == null) {
            params = newParams(type);
        }
        // Both sides are scaled by width, so a square stays square: on a 1080 px screen a 100 ×
        // 100 design box becomes 144 × 144.
        params.width = size(ui, width);
        params.height = size(ui, height);
        // 不是 MarginLayoutParams 的（父布局少见的类型）只改宽高
        if (margins && params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.topMargin = ui.getWidth(top);
            marginParams.bottomMargin = ui.getWidth(bottom);
            marginParams.leftMargin = ui.getWidth(left);
            marginParams.rightMargin = ui.getWidth(right);
        }
        // Setting the params back, even the same object, makes the view lay itself out again with
        // the new values.
        v.setLayoutParams(params);
    }

    private static int size(UIUtils ui, int designPx) {
        // -1 and -2 are layout constants, not sizes. Scaled on a 1080 px screen, -2 would become
        // -3, which means nothing.
        if (designPx == ViewGroup.LayoutParams.MATCH_PARENT || designPx == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return designPx;
        }
        return ui.getWidth(designPx);
    }

    private static ViewGroup.LayoutParams newParams(int type) {
        int w = ViewGroup.LayoutParams.WRAP_CONTENT;
        switch (type) {
            case TYPE_LINEAR:
                return new LinearLayout.LayoutParams(w, w);
            case TYPE_FRAME:
                return new FrameLayout.LayoutParams(w, w);
            case TYPE_GROUP:
                return new ViewGroup.LayoutParams(w, w);
            default:
                return new RelativeLayout.LayoutParams(w, w);
        }
    }
}
