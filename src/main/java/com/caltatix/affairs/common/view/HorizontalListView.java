/*
 * AdapterView that lays out one child per adapter position from left to right, so a child's index
 * equals its adapter position. It scrolls by moving the children rather than by View scrolling.
 * onLayout rebuilds the children when the data or the bounds change, measures them and computes
 * maxX, the furthest offset. setOffset clamps offsetX to 0..maxX and repositions every child. A
 * GestureDetector turns drags into offset changes, flings into OverScroller runs that
 * computeScroll polls each frame, and taps into item clicks found by x.
 */
package com.caltatix.affairs.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表（会议室页面的日期条）。每个子项按它自己 LayoutParams 的宽度排开，可拖动、惯性滑动，
 * 点击回调 OnItemClickListener。数据变化后重新取 getView（旧的子项作为 convertView 复用）。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    /**
     * Set by setAdapter and by the observer; onLayout rebuilds the children only when it is true
     * or the bounds changed.
     */
    boolean dataChanged;
    /**
     * 当前滚动到的横向偏移（像素）
     */
    int offsetX;
    /**
     * Largest allowed offsetX: content width minus visible width, or 0 when the content fits.
     */
    int maxX;
    OverScroller scroller;
    GestureDetector gestureDetector;

    DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // requestLayout leads to onLayout, which does the rebuild because dataChanged is set.
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A finger going down stops a running fling.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging left gives a
                // positive value and raises the offset.
                setOffset(offsetX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated for the same reason, and the 0..maxX bounds keep the
                // fling inside the content.
                scroller.fling(offsetX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only x is checked, and the child index i is used as the adapter position.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Resets to the start and drops the old children so none is passed as convertView to the
        // new adapter.
        offsetX = 0;
        removeAllViewsInLayout();
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * 把第 position 项滚到最左边。
     */
    @Override
    public void setSelection(int position) {
        // Works only after layout has created the children. A child's left edge already includes
        // paddingLeft - offsetX, so adding offsetX and removing the padding gives its content
        // position: padding 10, offset 50 and left 110 scroll to 150.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(getChildAt(position).getLeft() + offsetX - getPaddingLeft());
        }
    }

    /**
     * 滚到横向偏移 x（像素），限制在内容范围内。布局之前调用时，等布局完成再限制。
     */
    public void scrollTo(int x) {
        scroller.forceFinished(true);
        offsetX = x;
        // Before the first layout, or while a rebuild is pending, maxX may be stale, so x is
        // stored as given and onLayout's setOffset clamps it later.
        if (!dataChanged && getWidth() > 0) {
            setOffset(x);
        }
    }

    private void setOffset(int x) {
        offsetX = Math.max(0, Math.min(maxX, x));
        positionChildren();
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame moves to the scroller's x and asks for another frame.
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first; |= still calls the gesture detector on every event, so
        // dragging works even when a child handles the touch.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged || changed) {
            // Old children are kept in order so position i gets child i back as its convertView.
            List<View> old = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                old.add(getChildAt(i));
            }
            removeAllViewsInLayout();
            int count = adapter.getCount();
            int contentWidth = 0;
            for (int i = 0; i < count; i++) {
                // Positions past the old child count get null, and the adapter creates a new view.
                View child = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
                // For example, 7 items 100px wide in a 500px view with no padding give
                // contentWidth 700 and maxX 200.
                measureItem(child, params, bottom - top);
                contentWidth += child.getMeasuredWidth();
            }
            int visibleWidth = right - left - getPaddingLeft() - getPaddingRight();
            maxX = Math.max(0, contentWidth - visibleWidth);
            dataChanged = false;
        }
        // Runs on every layout so the children sit at the current offset, and an offset stored by
        // scrollTo gets clamped.
        setOffset(offsetX);
    }

    /**
     * 宽度按 LayoutParams：具体数值就用它，MATCH_PARENT 用本控件宽度，WRAP_CONTENT 按内容。
     */
    private void measureItem(View child, ViewGroup.LayoutParams params, int height) {
        int widthSpec;
        // A width of 120 measures exactly 120, MATCH_PARENT gets the inner width, and WRAP_CONTENT
        // is measured with no limit.
        if (params.width >= 0) {
            widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
        } else if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        } else {
            widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        // getChildMeasureSpec subtracts the vertical padding and resolves params.height against
        // this view's height.
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                getPaddingTop() + getPaddingBottom(), params.height);
        child.measure(widthSpec, heightSpec);
    }

    private void positionChildren() {
        // The first child starts at the left padding shifted back by the offset, and each next
        // child starts at the previous child's right edge.
        int x = getPaddingLeft() - offsetX;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }
}
