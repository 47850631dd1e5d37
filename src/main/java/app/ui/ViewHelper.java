package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * View focus and layout-listener helpers for KeyboardUtils.
 */
public class ViewHelper {

    /**
     * Makes the view focusable in touch mode first, so a plain view can take the focus too.
     */
    public static void requestFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public static void addOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
}
