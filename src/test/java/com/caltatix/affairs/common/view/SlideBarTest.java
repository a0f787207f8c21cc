/*
 * Sends touch events to a SlideBar laid out 270 px high and records the index letters its listener
 * reports.
 */
package com.caltatix.affairs.common.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideBarTest {

    private void touch(SlideBar bar, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event is placed at x 10 with the given y, dispatched, then recycled.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void touchReportsTheLetterUnderTheFinger() {
        SlideBar bar = new SlideBar(RuntimeEnvironment.getApplication(), null);
        // 27 rows of 10 px: A-Z then #
        bar.layout(0, 0, 30, 270);
        List<String> letters = new ArrayList<>();
        bar.setOnTouchAssortListener(letters::add);
        touch(bar, MotionEvent.ACTION_DOWN, 5);
        touch(bar, MotionEvent.ACTION_MOVE, 8);
        touch(bar, MotionEvent.ACTION_MOVE, 25);
        touch(bar, MotionEvent.ACTION_MOVE, 265);
        touch(bar, MotionEvent.ACTION_UP, 265);
        // y 5 and y 8 both fall in row 0, so "A" is reported once; y 25 is row 2, "C"; y 265 is
        // row 26, "#", and the UP in that same row adds nothing.
        assertEquals(List.of("A", "C", "#"), letters);
    }
}
