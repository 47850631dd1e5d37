/*
 * LinearLayout that records the left, top and right system-window insets and zeroes them before
 * default handling. On KitKat and later the layout therefore pads only for the bottom inset, and
 * callers read the recorded values through getInsets.
 */
package com.dornemex.re.merchant.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomInsetLayout extends LinearLayout {

    /**
     * Holds left, top, right and bottom in that order. This class never writes index 3, so it
     * stays 0. getInsets returns this same array.
     */
    public int[] insets = new int[4];

    public CustomInsetLayout(Context context) {
        super(context);
    }

    public CustomInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomInsetLayout(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean fitSystemWindows(Rect rect) {
        // Below KitKat the rect passes through unchanged and the array stays all zeros.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            insets[0] = rect.left;
            insets[1] = rect.top;
            insets[2] = rect.right;

            // After zeroing, super.fitSystemWindows sees only the bottom inset.
            rect.left = 0;
            rect.top = 0;
            rect.right = 0;
        }
        return super.fitSystemWindows(rect);
    }

    public final int[] getInsets() {
        return insets;
    }

}
