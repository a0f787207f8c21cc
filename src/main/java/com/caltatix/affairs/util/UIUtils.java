/*
 * Scales design-draft pixel values to the current screen. Each instance takes the display size
 * when it is created, then multiplies by screen width over 750 or by screen height over 1334.
 */
package com.caltatix.affairs.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕适配：把 750 x 1334 设计稿上的像素换算成屏幕像素。
 * getWidth 按屏幕宽度换算（正方形的两边都用它），getHeight 按屏幕高度换算。
 */
public class UIUtils {
    /** 设计稿宽度（px） */
    public static final int DESIGN_WIDTH = 750;
    /** 设计稿高度（px） */
    public static final int DESIGN_HEIGHT = 1334;

    private final int screenWidth;
    private final int screenHeight;

    private UIUtils(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * 读取当前的屏幕尺寸，所以屏幕尺寸变化后得到的是新的值。Application 也可以传入。
     */
    public static UIUtils getInstance(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new UIUtils(metrics.widthPixels, metrics.heightPixels);
    }

    public static UIUtils getInstance(View view) {
        return getInstance(view.getContext());
    }

    /**
     * 设计稿宽度方向的像素换算成屏幕像素（四舍五入，负数也可以）
     */
    public int getWidth(int designPx) {
        // On a 1080 px wide screen, 100 design px becomes 100 × 1080 / 750 = 144. The float
        // division keeps the fraction until Math.round.
        return Math.round(designPx * (float) screenWidth / DESIGN_WIDTH);
    }

    /**
     * 设计稿高度方向的像素换算成屏幕像素（四舍五入，负数也可以）
     */
    public int getHeight(int designPx) {
        return Math.round(designPx * (float) screenHeight / DESIGN_HEIGHT);
    }
}
