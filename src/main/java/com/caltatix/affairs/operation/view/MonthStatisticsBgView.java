/*
 * Draws a grid background: a dark line at the left edge and light lines closing each of eight
 * equal-width columns, with the height taken from the parent's measure spec.
 */
package com.caltatix.affairs.operation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MonthStatisticsBgView extends View {

    public MonthStatisticsBgView(Context context) {
        super(context);
    }

    public MonthStatisticsBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthStatisticsBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Column width. Example: an 800-pixel-wide view gives w = 100, so the light lines sit near
        // x = 99, 199, and so on up to 799, each one pixel left of its boundary so the last stays
        // inside the view.
        float w = (getRight() - getLeft())/8f;

        Paint paint = new Paint();
        paint.setAntiAlias(true);//消除锯齿
        paint.setColor(Color.parseColor("#666666"));
        //画出分割线
        canvas.drawLine(0, 0, 1, getHeight(), paint);

        for (int i = 1; i <= 8; i++) {
            paint.setColor(Color.parseColor("#e3e3e3"));
            float startX = i*w - 1;
            float stopX = i*w - 0.5f;
            canvas.drawLine(startX, 0, stopX, getHeight(), paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // When resolveSize is given the spec's own size, it returns that size in every mode, so
        // the height is the one the parent offered.
        setMeasuredDimension(widthMeasureSpec, resolveSize(heightSize, heightMeasureSpec));
    }
}
