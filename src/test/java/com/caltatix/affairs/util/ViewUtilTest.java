/*
 * Checks that UIUtils scales design pixels to the configured screen and that ViewUtil writes
 * scaled sizes, margins, padding and text size while keeping the rest of a view's layout params.
 * Width values scale by 1080/750 and heights by 1920/1334, and every asserted result matches
 * rounding to the nearest pixel. A view that already has params keeps their parent type, rules and
 * weight. A view without params gets RelativeLayout or LinearLayout params, depending on which
 * setter is called.
 */
package com.caltatix.affairs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 360dp x 640dp at xxhdpi: 1080 x 1920 px, so one design px (of 750) is 1.44 px */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ViewUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void uiUtilsScalesDesignPixelsToScreen() {
        UIUtils ui = UIUtils.getInstance(context);
        assertEquals(1080, ui.getWidth(750));
        assertEquals(144, ui.getWidth(100));
        // Negative inputs scale too: -5 times 1.44 is -7.2, which gives -7.
        assertEquals(-7, ui.getWidth(-5));
        // The 1334 design height maps to the full 1920 px.
        assertEquals(1920, ui.getHeight(1334));
        // An instance got from a View gives the same scale as one got from the Context.
        assertEquals(ui.getWidth(30), UIUtils.getInstance(new View(context)).getWidth(30));
    }

    @Test
    public void relativeLayoutChildKeepsRulesAndGetsScaledMargins() {
        RelativeLayout parent = new RelativeLayout(context);
        View child = new View(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(10, 10);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parent.addView(child, params);

        // After the size come the top, bottom, left and right margins, as the assertions show: 10
        // gives 14, 20 gives 29, 30 gives 43 and -10 gives -14. MATCH_PARENT passes through
        // unscaled.
        ViewUtil.setViewLayoutParam(child, 100, ViewGroup.LayoutParams.MATCH_PARENT, 10, 20, 30, -10);

        RelativeLayout.LayoutParams after = (RelativeLayout.LayoutParams) child.getLayoutParams();
        assertEquals(144, after.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, after.height);
        assertEquals(14, after.topMargin);
        assertEquals(29, after.bottomMargin);
        assertEquals(43, after.leftMargin);
        assertEquals(-14, after.rightMargin);
        // The ALIGN_PARENT_RIGHT rule set before the call must survive it.
        assertEquals(RelativeLayout.TRUE, after.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
    }

    @Test
    public void linearLayoutChildKeepsWeightAndMargins() {
        LinearLayout parent = new LinearLayout(context);
        View child = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 10, 1f);
        params.leftMargin = 5;
        parent.addView(child, params);

        // A zero width stays zero and WRAP_CONTENT passes through, while weight 1 and the left
        // margin of 5 are kept unscaled.
        ViewUtil.setViewLinearLayoutParam(child, 0, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams after = (LinearLayout.LayoutParams) child.getLayoutParams();
        assertEquals(0, after.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, after.height);
        assertEquals(1f, after.weight, 0f);
        assertEquals(5, after.leftMargin);
    }

    @Test
    public void viewWithoutParamsGetsParamsOfTheNamedParentType() {
        View row = new View(context);
        ViewUtil.setViewLayoutParam(row, ViewGroup.LayoutParams.MATCH_PARENT, 120, 0, 0, 0, 0);
        assertTrue(row.getLayoutParams() instanceof RelativeLayout.LayoutParams);
        // A design height of 120 becomes 173.
        assertEquals(173, row.getLayoutParams().height);

        View cell = new View(context);
        ViewUtil.setViewLinearLayoutParam(cell, 50, 50, 0, 0, 0, 0);
        assertTrue(cell.getLayoutParams() instanceof LinearLayout.LayoutParams);
        // A design width of 50 becomes 72.
        assertEquals(72, cell.getLayoutParams().width);
    }

    @Test
    public void paddingAndTextSizeAreScaled() {
        TextView text = new TextView(context);
        ViewUtil.setViewPadding(text, 10, 20, 30, 40);
        // The padding arguments run top, bottom, left, right, so 40 on the right becomes 58.
        assertEquals(14, text.getPaddingTop());
        assertEquals(29, text.getPaddingBottom());
        assertEquals(43, text.getPaddingLeft());
        assertEquals(58, text.getPaddingRight());

        ViewUtil.setTextSize(text, 30);
        // A design size of 30 gives about 43 px, set in pixel units so no further density scaling
        // applies.
        assertEquals(43f, text.getTextSize(), 0.5f);
        assertEquals(TypedValue.COMPLEX_UNIT_PX, text.getTextSizeUnit());
    }
}
