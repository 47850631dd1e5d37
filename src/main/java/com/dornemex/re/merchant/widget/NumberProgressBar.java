/*
 * Draws a horizontal bar with its percentage label at the reached end: a blue line up to the
 * progress point, the text after a gap, then a gray line for the rest.
 */
package com.dornemex.re.merchant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的进度条（0-100）
 */
public class NumberProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one and a half text sizes plus the vertical padding.
        int h = (int) (paint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text), gap = 8;
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        // Room for the text and its two gaps is taken out of the bar, so at 100% the label ends
        // exactly one gap before the right padding.
        float barWidth = right - left - textWidth - 2 * gap;
        // For example, with no padding, width 300 and text 40 wide, barWidth is 244, and 50% puts
        // the reached end at 122.
        float reached = left + barWidth * progress / 100f, cy = getHeight() / 2f;
        paint.setStrokeWidth(6);
        paint.setColor(Color.rgb(66, 145, 241));
        if (progress > 0) {
            canvas.drawLine(left, cy, reached, cy, paint);
        }
        canvas.drawText(text, reached + gap, cy - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(Color.rgb(204, 204, 204));
        // At 100 the gray part is skipped, since nothing remains.
        if (progress < 100) {
            canvas.drawLine(reached + textWidth + 2 * gap, cy, right, cy, paint);
        }
    }
}
