/*
 * Draws a small 3×3 dot grid showing which digits 1–9 appear in a path string: dots for present
 * digits are filled and coloured, the rest are outlined in gray.
 */
package com.dornemex.re.merchant.module.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势密码缩略图：3×3 小圆点，path 中出现的序号（1-9）画成实心
 */
public class LockIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String path = "";

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
    }

    public void setPath(String path) {
        // Null is stored as empty text, so onDraw can call indexOf without a check.
        this.path = path == null ? "" : path;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 40dp square, for example 80 px at density 2.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells come from the shorter side and the grid is centred horizontally: a 120×90 view
        // gives 30-pixel cells, 10-pixel dots and a 15-pixel left margin.
        float cell = Math.min(getWidth(), getHeight()) / 3f, radius = cell / 3, left = (getWidth() - 3 * cell) / 2;
        for (int i = 0; i < 9; i++) {
            // Only presence counts; the order and repeats in path don't change the picture.
            boolean on = path.indexOf(String.valueOf(i + 1)) >= 0;
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on ? Color.rgb(245, 142, 33) : Color.LTGRAY);
            canvas.drawCircle(left + (i % 3 + 0.5f) * cell, (i / 3 + 0.5f) * cell, radius, paint);
        }
    }
}
