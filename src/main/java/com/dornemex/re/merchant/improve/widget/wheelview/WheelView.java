/*
 * Draws a vertical picker whose middle row is the current item, and moves that item as the finger
 * drags. onTouchEvent adds the drag distance to scrollOffset and turns each half row of travel
 * into a step through setCurrentItem. onDraw shifts every row by the leftover offset.
 * setCurrentItem wraps indexes when cyclic, ignores out-of-range ones otherwise, and notifies
 * listeners only when the index really changes. Releasing the finger snaps the offset back to
 * zero.
 */
package com.dornemex.re.merchant.improve.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dornemex.re.merchant.improve.widget.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动切换当前项，中间一行为当前项，可循环滚动
 */
public class WheelView extends View {
    /**
     * Number of rows the default height fits; onDraw also draws one extra row on each side.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private WheelViewAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private float lastY;
    /**
     * Pixel shift of all rows from their resting place; while dragging, onTouchEvent keeps it
     * within half a row either way.
     */
    private int scrollOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // Row height of 40dp in pixels, for example 80 px at density 2; it is fixed for the view's
        // life.
        itemHeight = (int) (40 * density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            // Wraps into range. For example, with 10 items, -1 becomes 9 and 12 becomes 2; adding
            // count turns Java's negative remainder positive.
            index = (index % count + count) % count;
        }
        // When the index is unchanged, listeners hear nothing and no redraw is requested.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) listener.onChanged(this, old, index);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(VISIBLE_ITEMS * itemHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        float centerX = getWidth() / 2f, centerY = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        // Rows -3 to 3 relative to the current item; the outer pair fills the edge while
        // scrollOffset is nonzero.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) index = (index % count + count) % count;
            else if (index < 0 || index >= count) continue;
            // Row i sits i row heights from the centre, plus the drag offset; subtracting half of
            // ascent plus descent centres the text on that line.
            float y = centerY + i * itemHeight + scrollOffset - (paint.ascent() + paint.descent()) / 2;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItemText(index).toString(), centerX, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // count is 0 when no adapter is set.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += (int) (event.getY() - lastY);
                lastY = event.getY();
                // 拖过半行即切到相邻项；不循环时停在首尾
                while (scrollOffset > itemHeight / 2) {
                    if (!cyclic && currentItem <= 0) {
                        scrollOffset = itemHeight / 2;
                        break;
                    }
                    // For example, with itemHeight 80, an offset of 100 exceeds 40, so one step
                    // selects the previous item and leaves 20 to draw as partial scroll.
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2) {
                    if (!cyclic && currentItem >= count - 1) {
                        scrollOffset = -itemHeight / 2;
                        break;
                    }
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps back on release, so any partial drag shorter than half a row is discarded.
                scrollOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
