/*
 * Draws a vertical wheel of strings around a fixed centre row and turns vertical drags into a new
 * selected index. A drag only shifts a pixel offset. On release the offset is rounded to whole
 * rows, the selection moves by that many, and setCurrentItem clamps it and tells the listener.
 * selected, offset and itemHeight are shared by measuring, drawing and touch handling. itemHeight
 * comes from the text size, so setTextSize sizes both the rows and the view.
 */
package com.dornemex.re.merchant.widget.picker_view.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.contrarywind.listener.OnItemSelectedListener;

/**
 * 滚轮选择器：上下拖动选项，停在中间一行的项为选中项，选中后回调 OnItemSelectedListener
 */
public class LoopView extends View {

    /**
     * Rows shown at rest. onMeasure asks for this many item heights, and onDraw paints one extra
     * row above and below them.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int selected;
    private int itemHeight;
    /**
     * offset is the drag distance in pixels from the resting position, positive when the finger
     * moves down. lastY is the previous touch y, used to add each move's delta.
     */
    private float offset, lastY;
    private boolean isViewYear = true;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setList(List<String> list) {
        // A null list becomes an empty one. A selection past the new end falls back to 0, while an
        // in-range selection is kept.
        items = list == null ? new ArrayList<String>() : list;
        if (selected >= items.size()) {
            selected = 0;
        }
        invalidate();
    }

    /**
     * 设置好列表后重新布局
     */
    public void initView() {
        // Drops any leftover drag offset so the wheel rests exactly on the selected row.
        offset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 清除监听和选中位置，重新填充列表前调用
     */
    public void reset() {
        // Nothing is redrawn here; the next setList or setCurrentItem invalidates.
        listener = null;
        selected = 0;
        offset = 0;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 选中 index 项并回调监听
     */
    public void setCurrentItem(int index) {
        if (items.isEmpty()) {
            return;
        }
        // Clamps into the list: index 12 on 10 items gives 9, and -1 gives 0. The listener is told
        // even when the index does not change.
        selected = Math.max(0, Math.min(items.size() - 1, index));
        offset = 0;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(selected);
        }
    }

    public void setTextSize(float size) {
        paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        // Rows are twice the text height in pixels. 16sp at scaledDensity 2 gives 32px text and
        // 64px rows, so the view asks for 320px.
        itemHeight = (int) (paint.getTextSize() * 2);
        requestLayout();
        invalidate();
    }

    /**
     * false 时选项较长（如带星期的日期），文字缩小到一行放下
     */
    public void setIsViewYear(boolean isViewYear) {
        this.isViewYear = isViewYear;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for five rows, but resolveSize lets the parent's spec cap or fix it. Width
        // takes what the parent allows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, paint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
        // half is 3, so rows -3..3 around the selection are drawn. The outer ones only show while
        // dragged into view.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            String text = items.get(index);
            // Each row sits a multiple of itemHeight from the centre, shifted by the drag offset.
            float y = center + i * itemHeight + offset;
            // The row within half a row of centre gets the dark colour, so the highlight passes to
            // a neighbour mid-drag.
            boolean current = Math.abs(y - center) < itemHeight / 2f;
            paint.setColor(current ? Color.rgb(51, 51, 51) : Color.rgb(175, 175, 175));
            // Text is squeezed only when isViewYear is false and the text is wider than the view.
            // For example, 400px of text in a 300px view gets scale 0.75.
            float scale = !isViewYear && paint.measureText(text) > getWidth() ? getWidth() / paint.measureText(text) : 1f;
            paint.setTextScaleX(scale);
            // Subtracting half of descent+ascent (ascent is negative) puts the glyphs' vertical
            // middle on y.
            canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
            // Restored so the next row starts from unscaled paint.
            paint.setTextScaleX(1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            // With nothing to pick, the gesture is declined and the parent gets it.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Limits the drag so item 0 or the last item can at most reach the centre. With 10
                // items, selected 3 and 64px rows, offset stays within -384..192.
                offset = Math.max((selected - items.size() + 1) * itemHeight, Math.min(selected * itemHeight, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds the drag to whole rows, and dragging down selects earlier items. Offset
                // 100 with 64px rows rounds to 2, so selected 3 becomes 1.
                int target = selected - Math.round(offset / itemHeight);
                offset = 0;
                // A release under half a row leaves the selection as it is and fires no callback.
                if (target != selected) {
                    setCurrentItem(target);
                }
                invalidate();
                break;
        }
        return true;
    }
}
