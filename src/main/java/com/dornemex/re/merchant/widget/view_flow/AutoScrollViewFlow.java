/*
 * Advances a ViewFlow by one page every 3000 ms while it is attached, wrapping from the last page
 * to the first. The runnable reposts itself on each run and is removed on detach, so it stops with
 * the view.
 */
package com.dornemex.re.merchant.widget.view_flow;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewFlow：显示在窗口上时每 3 秒切到下一页，最后一页后回到第一页
 */
public class AutoScrollViewFlow extends ViewFlow {

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                // With 3 pages, page 2 becomes 0. Each step goes through setSelection, so the
                // switch listener fires on every tick.
                setSelection((getSelectedItemPosition() + 1) % getChildCount());
            }
            postDelayed(this, 3000);
        }
    };

    public AutoScrollViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(next, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
