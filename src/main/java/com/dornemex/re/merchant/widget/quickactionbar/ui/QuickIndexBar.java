/*
 * Draws the letters A to Z in equal-height cells down the view and maps a touch's y to the letter
 * in that cell. Down and move events report a letter only when the touched cell changes. Up or
 * cancel clears that memory and reports the end of the gesture.
 */
package com.dornemex.re.merchant.widget.quickactionbar.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条：按下或滑过字母时回调该字母，抬起时回调结束
 */
public class QuickIndexBar extends View {

    public interface OnLetterListener {
        void onLetterSelected(String letter);

        void onFinished();
    }

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterListener listener;
    /**
     * Cell of the last reported letter, or -1 when no finger is down, so a letter is not repeated
     * while the finger stays in its cell.
     */
    private int touchIndex = -1;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListener(OnLetterListener listener) {
        this.listener = listener;
    }

    private float cellHeight() {
        // The view height split over 26 letters; 520px gives 20px cells.
        return (float) getHeight() / LETTERS.length();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellHeight();
        for (int i = 0; i < LETTERS.length(); i++) {
            // Middle of cell i, lowered by half of descent+ascent so the letter is vertically
            // centred there.
            float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // y 45 in 20px cells gives 2, which is C. The cast truncates toward zero, so a
                // touch just above the top still lands on A. A y at or past the height gives 26
                // and is ignored.
                int index = (int) (event.getY() / cellHeight());
                if (index != touchIndex && index >= 0 && index < LETTERS.length()) {
                    touchIndex = index;
                    if (listener != null) {
                        listener.onLetterSelected(String.valueOf(LETTERS.charAt(index)));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the same letter fires again on the next touch. onFinished comes even
                // if no letter was reported.
                touchIndex = -1;
                if (listener != null) {
                    listener.onFinished();
                }
                break;
        }
        // Always claims the event so this view keeps receiving the rest of the gesture.
        return true;
    }
}
