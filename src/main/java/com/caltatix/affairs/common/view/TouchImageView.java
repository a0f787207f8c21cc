/*
 * Displays an image through one shared Matrix that maps the drawable's own pixels to view
 * coordinates, with zoom tracked relative to a fitted base scale. The three image setters and
 * every size change call fitCenter, which recomputes baseScale, resets zoom to 1 and rebuilds the
 * matrix. Touch events reach the scale detector first, and scrolls and double taps are handled
 * only when no pinch is in progress. Pinches and double taps go through zoomBy, which clamps zoom
 * to 1–4, and every pan or zoom ends in applyMatrix, which pulls the image back so it is centred
 * or covers the view edges.
 */
package com.caltatix.affairs.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 图片预览：双指缩放（1-4 倍）、拖动、双击在 1 倍和 2 倍之间切换。换图（包括 Glide 异步换图）后重新居中铺满。
 */
public class TouchImageView extends ImageView {

    /**
     * Upper bound for zoom, relative to the fitted image; zoomBy clamps the total zoom to [1,
     * MAX_ZOOM].
     */
    static final float MAX_ZOOM = 4f;
    static final float DOUBLE_TAP_ZOOM = 2f;

    /**
     * Mutated in place by post* calls, so each gesture composes on the current transform before it
     * is handed to setImageMatrix.
     */
    Matrix matrix = new Matrix();
    /**
     * Scale that fits the whole drawable in the view, so the on-screen scale is always baseScale *
     * zoom.
     */
    float baseScale = 1f;
    /**
     * Zoom relative to the fitted image, kept in [1, 4] by zoomBy and reset to 1 by fitCenter.
     */
    float zoom = 1f;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is required for setImageMatrix to take effect; any other type would
        // ignore the matrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous event, so it is multiplied into
                // the current zoom, and scaling about the focus keeps the point between the
                // fingers fixed.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX/Y are the previous position minus the current one, so they are negated
                // to move the image with the finger; applyMatrix then clamps the result.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to 1, and zoom 1 goes to 2; passing target / zoom
                // makes zoomBy land exactly on target, e.g. zoom 3 gives factor 1/3.
                float target = zoom > 1f ? 1f : DOUBLE_TAP_ZOOM;
                zoomBy(target / zoom, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // fitCenter runs after super so getDrawable already returns the new image, which also
        // covers a drawable that arrives asynchronously later.
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitCenter();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout the width and height are 0 and fitCenter returns early, so this
        // call does the first fit once the view is measured.
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event so it can track pointers, but the gesture detector
        // is skipped mid-pinch so finger movement is not also applied as a scroll.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true claims the whole gesture, so the move and up events keep coming to this
        // view.
        return true;
    }

    /**
     * 整张图居中放进控件（1 倍）。构造过程中父类也会调 setImageDrawable，那时 matrix 还没建好。
     */
    private void fitCenter() {
        Drawable drawable = getDrawable();
        // A drawable with no intrinsic size reports -1 or 0 and cannot be fitted, so the matrix is
        // left unchanged.
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The smaller ratio makes the whole image fit: a 1000×500 image in a 500×500 view gives
        // min(0.5, 1.0) = 0.5, so it is drawn at 500×250.
        baseScale = Math.min(getWidth() / dw, getHeight() / dh);
        zoom = 1f;
        matrix.setScale(baseScale, baseScale);
        // Splits the leftover space evenly; in that example the vertical offset is (500 − 250) / 2
        // = 125 and the horizontal offset is 0.
        matrix.postTranslate((getWidth() - dw * baseScale) / 2, (getHeight() - dh * baseScale) / 2);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the wanted total zoom and then shrinks factor to the part actually applied: zoom
        // 3.5 with factor 2 gives target 4 and factor 4 / 3.5 ≈ 1.14. At a bound the factor
        // becomes 1, so the matrix does not drift.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        factor = target / zoom;
        zoom = target;
        matrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * 限制平移：图比控件小的方向居中，比控件大的方向不露出边。
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the drawable's bounds through the matrix to find where the image currently sits in
        // view coordinates.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // An image narrower than the view is centred whatever the scroll; a wider one is shifted
        // only when a gap shows at an edge, e.g. view 500, image 800 wide with left 50 gives dx =
        // −50.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        // The correction is applied after the gesture's own change, so a pan past an edge simply
        // stops at that edge.
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
