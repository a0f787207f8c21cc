/*
 * Draws a ring chart of fractions. loadView stores the fraction array and setRadius stores the
 * outer radius, and each one triggers a redraw. onDraw then lays consecutive arcs clockwise from
 * twelve o'clock, each sweeping 360 times its fraction in a color picked by array length. The ring
 * is centred in the view, and its thickness is a quarter of the outer radius.
 */
package com.caltatix.affairs.operation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caltatix.affairs.R;

/**
 * 工单状态占比的环形图，和 PercentStatisticsView 用同一组比例（小数，0.456 即 45.6%）。
 * 4 个值对应状态 1-4 的颜色；3 个值对应 1、2、4；2 个值（普通员工）对应 2、4。从顶部顺时针画。
 */
public class CircularStatisticsView extends View {

    /**
     * Color resource ids, resolved through getResources on every draw.
     */
    static final int[] COLORS = {R.color.circular_statistics_1, R.color.circular_statistics_2,
            R.color.circular_statistics_3, R.color.circular_statistics_4};

    int radius;
    /**
     * Kept by reference, so later changes to the caller's array show at the next redraw.
     */
    float[] percents;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF rect = new RectF();

    public CircularStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 外半径（像素）；0 时取控件短边的一半。
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void loadView(float[] percents) {
        this.percents = percents;
        invalidate();
    }

    private int[] colorsFor(int length) {
        if (length == 3) {
            return new int[]{COLORS[0], COLORS[1], COLORS[3]};
        } else if (length <= 2) {
            return new int[]{COLORS[1], COLORS[3]};
        }
        return COLORS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (percents == null || percents.length == 0) {
            return;
        }
        float outer = radius > 0 ? radius : Math.min(getWidth(), getHeight()) / 2f;
        // With an outer radius of 100 the stroke is 25 and the arc's centre line sits at 87.5, so
        // the stroke's outer edge lands exactly on 100.
        float stroke = outer / 4;
        float r = outer - stroke / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        rect.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStrokeWidth(stroke);
        int[] colors = colorsFor(percents.length);
        float start = -90;
        // Stops at the shorter of the two arrays, so a single fraction draws one arc and fractions
        // past the fourth are ignored. For 0.5, 0.25, 0.25 the arcs start at -90, 90 and 180 and
        // sweep 180, 90 and 90.
        for (int i = 0; i < percents.length && i < colors.length; i++) {
            float sweep = 360 * percents[i];
            paint.setColor(getResources().getColor(colors[i]));
            canvas.drawArc(rect, start, sweep, false, paint);
            start += sweep;
        }
    }
}
