/*
 * Lays each adapter view out side by side, one view-width page each, and shows a page by scrolling
 * the group horizontally. A touch drag moves the scroll position directly. On release, snapTo
 * picks the page, starts a Scroller animation that computeScroll advances per frame, and reports
 * the page to the switch listener. currentIndex is the page shared by layout, touch and
 * setSelection.
 */
package com.dornemex.re.merchant.widget.view_flow;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * 横向分页容器：adapter 的每个 view 占一页，可左右滑动或 setSelection 切页，切页后回调 ViewSwitchListener
 */
public class ViewFlow extends ViewGroup {

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public interface FlowListener extends ViewSwitchListener {
    }

    /**
     * Animates from the current scroll x to the target page. While it runs, onLayout leaves the
     * scroll position alone.
     */
    private final Scroller scroller;
    /**
     * Minimum horizontal travel in pixels before a drag is taken from the children.
     */
    private final int touchSlop;
    private ViewSwitchListener switchListener;
    private boolean enableScroll = true;
    private int currentIndex;
    private float downX, lastX;
    private boolean dragging;

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        removeAllViews();
        // Every page view is created up front with no recycled view, and the page resets to 0.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        currentIndex = 0;
        requestLayout();
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        switchListener = listener;
    }

    public int getSelectedItemPosition() {
        return currentIndex;
    }

    public void setSelection(int position) {
        snapTo(position);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i spans x from i*width to (i+1)*width, so page 2 of a 1080px group starts at
            // 2160.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // The scroll jumps to the current page only when no animation runs, so a relayout does not
        // cut a snap short.
        if (scroller.isFinished()) {
            scrollTo(currentIndex * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableScroll) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here too, because a child that handles ACTION_DOWN keeps it from
                // reaching onTouchEvent.
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel counts. Once past the slop this returns true, and the
                // rest of the gesture goes to onTouchEvent.
                dragging = Math.abs(ev.getX() - downX) > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableScroll || getChildCount() == 0) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int maxX = (getChildCount() - 1) * getWidth();
                // Scrolls opposite to the finger's movement since the last event, clamped to the
                // first and last page. Three pages of 1080px allow 0..2160.
                scrollTo((int) Math.max(0, Math.min(maxX, getScrollX() + lastX - ev.getX())), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = ev.getX() - downX;
                // A swipe over a quarter of the width turns one page: left goes to the next page,
                // right to the previous. On 1080px, a -300px drag from page 1 goes to 2, while a
                // -200px drag stays on 1.
                int target = Math.abs(dx) > getWidth() / 4f ? currentIndex + (dx < 0 ? 1 : -1) : currentIndex;
                snapTo(target);
                dragging = false;
                break;
        }
        return true;
    }

    private void snapTo(int position) {
        if (getChildCount() == 0) {
            return;
        }
        // Clamped, so swiping past the last page or setSelection(-1) stays in range. The listener
        // below fires when the animation starts, even if the page stays the same.
        currentIndex = Math.max(0, Math.min(getChildCount() - 1, position));
        scroller.startScroll(getScrollX(), 0, currentIndex * getWidth() - getScrollX(), 0);
        invalidate();
        if (switchListener != null) {
            switchListener.onSwitched(getChildAt(currentIndex), currentIndex);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Keeps drawing frames until the Scroller reports the end.
            postInvalidate();
        }
    }
}
