/*
 * An ImageView scaled by pinching through a ScaleGestureDetector, which applies the factor to the
 * view's own scaleX and scaleY.
 */
package com.dornemex.re.merchant.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放（1-3 倍）的图片
 */
public class PhotoView extends AppCompatImageView {

    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors multiply, so pinches of 1.5 then 2 give 3; the result is clamped to 1–3.
                scale = Math.max(1f, Math.min(3f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Multi-finger touches and any touch while zoomed are consumed here; only single-finger
        // touches at scale 1 reach the default handling.
        return event.getPointerCount() > 1 || scale > 1f || super.onTouchEvent(event);
    }
}
