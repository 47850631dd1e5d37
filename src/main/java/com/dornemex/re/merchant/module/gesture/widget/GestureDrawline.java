/*
 * Tracks a finger over the shared grid points, marking each newly touched point pressed and
 * drawing lines between them in touch order, plus a trailing line to the finger. On release, the
 * indexes of the touched points are joined into a code. The code is either passed on through
 * onGestureCodeInput or compared with passWord to report success or failure. The selection
 * persists after release until clearDrawlineState resets it, optionally after showing the points
 * as wrong while input is blocked.
 */
package com.dornemex.re.merchant.module.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.gesture.util.GestureState;
import app.gesture.view.GesturePoint;

/**
 * 手势连线层：跟随手指连接经过的点，抬起时得到按点序号拼成的手势密码
 */
public class GestureDrawline extends View {

    public interface GestureCallback {
        void onGestureCodeInput(String inputCode);

        void onCheckSuccess();

        void onCheckFail();
    }

    private final List<GesturePoint> points;
    private final List<GesturePoint> selected = new ArrayList<>();
    private final boolean isVerify;
    private final String passWord;
    private final GestureCallback callback;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX, touchY;
    /**
     * False while a delayed clear is pending; touches are then consumed without effect.
     */
    private boolean drawEnable = true;
    /**
     * True between down and up; only then does onDraw add the line from the last point to the
     * finger.
     */
    private boolean touching;

    public GestureDrawline(Context context, List<GesturePoint> points, boolean isVerify, String passWord, GestureCallback callback) {
        super(context);
        this.points = points;
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callback = callback;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(Color.rgb(245, 142, 33));
    }

    private GesturePoint pointAt(float x, float y) {
        for (GesturePoint p : points) {
            // Right and bottom edges are exclusive, so a touch on a shared edge matches only one
            // point; the first matching point wins.
            if (x >= p.getLeftX() && x < p.getRightX() && y >= p.getTopY() && y < p.getBottomY()) {
                return p;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawEnable) {
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                GesturePoint p = pointAt(touchX, touchY);
                // A point joins only once; crossing it again neither re-adds it nor repeats its
                // digit.
                if (p != null && !selected.contains(p)) {
                    p.setState(GestureState.STATE_PRESSED);
                    selected.add(p);
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // A release without touching any point reports nothing.
                if (selected.isEmpty()) {
                    break;
                }
                StringBuilder code = new StringBuilder();
                for (GesturePoint s : selected) {
                    // For example, points with getIndex values 1, 5 and 9, touched in that order,
                    // give "159".
                    code.append(s.getIndex());
                }
                if (!isVerify) {
                    callback.onGestureCodeInput(code.toString());
                } else if (code.toString().equals(passWord)) {
                    callback.onCheckSuccess();
                } else {
                    callback.onCheckFail();
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < selected.size(); i++) {
            GesturePoint a = selected.get(i - 1), b = selected.get(i);
            canvas.drawLine(a.getCenterX(), a.getCenterY(), b.getCenterX(), b.getCenterY(), paint);
        }
        if (touching && !selected.isEmpty()) {
            GesturePoint last = selected.get(selected.size() - 1);
            canvas.drawLine(last.getCenterX(), last.getCenterY(), touchX, touchY, paint);
        }
    }

    /**
     * 有延时时先把已连的点标为错误并保持 delayTime 毫秒，期间不接收绘制
     */
    public void clearDrawlineState(long delayTime) {
        // With delayTime 0, the points skip the wrong state and are reset when the posted task
        // runs.
        if (delayTime > 0) {
            drawEnable = false;
            for (GesturePoint p : selected) {
                p.setState(GestureState.STATE_WRONG);
            }
            invalidate();
        }
        postDelayed(() -> {
            for (GesturePoint p : selected) {
                p.setState(GestureState.STATE_NORMAL);
            }
            // Until this runs, selected keeps the last gesture, so a new drag would extend it
            // rather than start over.
            selected.clear();
            drawEnable = true;
            invalidate();
        }, delayTime);
    }
}
