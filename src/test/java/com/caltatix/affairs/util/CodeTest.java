/*
 * Draws a verification image with the Code singleton at 160 by 64 and checks three things: the
 * bitmap's size, that the code is four letters or digits, and that something besides the
 * background was painted.
 */
package com.caltatix.affairs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric rasterize real pixels; the pixel comparison below depends
 * on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeTest {

    @Test
    public void drawsBitmapOfSetSizeAndReportsItsCode() {
        Code code = Code.getInstance();
        // The size is set before createBitmap so the bitmap takes these dimensions.
        code.setSize(160, 64);
        Bitmap bitmap = code.createBitmap();
        assertEquals(160, bitmap.getWidth());
        assertEquals(64, bitmap.getHeight());
        assertTrue(code.getCode(), code.getCode().matches("[0-9a-zA-Z]{4}"));

        // something besides the background was drawn
        int background = bitmap.getPixel(0, 0);
        // The scan stops at the first pixel that differs from the corner pixel; a bitmap of one
        // colour leaves drawn false.
        boolean drawn = false;
        for (int x = 0; x < 160 && !drawn; x++) {
            for (int y = 0; y < 64 && !drawn; y++) {
                drawn = bitmap.getPixel(x, y) != background;
            }
        }
        assertTrue(drawn);
        // A transparent corner would mean no background was painted.
        assertNotEquals(Color.TRANSPARENT, background);
    }
}
