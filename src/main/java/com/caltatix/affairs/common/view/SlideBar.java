/*
 * Vertical index bar that splits its height into equal slots for A to Z and "#" and draws each
 * letter centred in its slot, highlighting the touched one. On down and move it maps the finger's
 * y to a slot and reports the letter only when the slot changes. Any other action clears the
 * highlight without calling the listener.
 */
package com.caltatix.affairs.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caltatix.affairs.R;

/**
 * 通讯录右侧的字母索引条：A-Z 加 "#"（放最后，和 PinyinComparator 的顺序一致）。
 * 按下和滑动时把手指下的字母交给监听，同一个字母只报一次。
 */
public class SlideBar extends View {

    /**
     * The array order is the slot order from top to bottom; "#" is the 27th slot.
     */
    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int touchIndex = -1;
    OnTouchAssortListener listener;

    public SlideBar(Context context) {
        super(context);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchAssortListener(OnTouchAssortListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division so the 27 slots fill the height exactly; a 540px bar gives 20px slots.
        float itemHeight = (float) getHeight() / LETTERS.length;
        // Text size is the smaller of 80% of a slot and 60% of the width, so letters fit both
        // ways.
        paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.6f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getResources().getColor(i == touchIndex ? R.color.color_button : R.color.color666));
            // ascent is negative, so this puts the text's vertical middle at the slot's middle:
            // slot 20, ascent -12 and descent 3 give a baseline 14.5px into the slot.
            float y = itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // y = 95 on a 540px bar gives 95 / 540 * 27 = 4.75, so index 4, "E"; the clamp
                // covers a finger dragged above or below the bar.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // Moves within the same slot don't call the listener again.
                if (index != touchIndex) {
                    touchIndex = index;
                    if (listener != null) {
                        listener.onTouchAssortListener(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            default:
                // Up, cancel and any other action clear the highlight, so the next down reports
                // its letter again.
                touchIndex = -1;
                invalidate();
                break;
        }
        // Always returns true so the view keeps getting the move and up events of the gesture.
        return true;
    }

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String name);
    }
}
