/*
 * Draws a progress ring whose arc length is value over maxValue, with the value as centred text.
 * Both setters store the number and call invalidate so the next onDraw uses it, and only the paint
 * and rect are reused between draws. All sizes are derived from the shorter side of the view.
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
 * 环形进度：灰色底环上从顶部顺时针画 value/maxValue 的弧，中间显示数值（整数不带小数，3.5 显示 3.5）。
 */
public class CircleProgress extends View {

    float maxValue = 100f;
    float value;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF rect = new RectF();

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 240×200 view gives size 200, stroke ≈ 16.7 and radius ≈ 91.7, so the ring's
        // outer edge touches the two short sides.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke keeps the half of it that lies outside the radius from being
        // clipped at the edges.
        float radius = (size - stroke) / 2;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Round caps give the progress arc rounded ends.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(getResources().getColor(R.color.color_bg));
        canvas.drawArc(rect, 0, 360, false, paint);
        // The ratio is clamped to 0..1, so values above max draw a full ring and negatives draw
        // none, and maxValue ≤ 0 draws nothing instead of dividing by zero; value 30 with max 120
        // sweeps 90 degrees.
        float sweep = maxValue > 0 ? 360 * Math.max(0, Math.min(1, value / maxValue)) : 0;
        paint.setColor(getResources().getColor(R.color.color_button));
        // −90 starts the arc at 12 o'clock, and a positive sweep runs clockwise on screen.
        canvas.drawArc(rect, -90, sweep, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 5);
        paint.setColor(getResources().getColor(R.color.color333));
        // The int cast drops any fraction, so the equality holds only for whole numbers.
        String text = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the text's height is centred on cy.
        canvas.drawText(text, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
