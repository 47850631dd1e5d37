/*
 * Dims a whole activity window and restores it, and reads the display size in pixels.
 * dimBackground walks from a view's context to its Activity and sets that window's alpha to 0.5
 * through setWindowAlpha. It then adds a focus listener to the view's tree observer that sets
 * alpha back to 1 the first time the view's window regains focus, and then removes itself.
 * setBackgroundAlpha only forwards to setWindowAlpha, and the size getters read the resources'
 * DisplayMetrics.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Dims an activity window behind a popup (alpha 0.5f) and restores it (1f); screen size in pixels.
 */
public class WindowAlphaHelper {

    /**
     * Alpha runs from 0 (transparent) to 1 (opaque) and applies to the whole window. Editing the
     * params object alone does not redraw the window, so setAttributes must follow.
     */
    public void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public void setBackgroundAlpha(Activity activity, float alpha) {
        setWindowAlpha(activity, alpha);
    }

    /**
     * Dims the view's activity while a dialog covers it; full alpha returns when the activity
     * window gets the focus back.
     */
    public static void dimBackground(View view) {
        Context context = view.getContext();
        // A view's context may be a ContextWrapper around the activity, such as a themed wrapper.
        // Unwrapping stops at the first Activity or at a context that is not a wrapper.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // With no Activity there is no window to dim, so alpha stays as it was and no listener is
        // added.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        final WindowAlphaHelper helper = new WindowAlphaHelper();
        helper.setWindowAlpha(activity, 0.5f);
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // Losing focus is ignored, so the dim holds while the dialog has focus.
                if (hasFocus) {
                    helper.setWindowAlpha(activity, 1f);
                    // A ViewTreeObserver that is no longer alive throws IllegalStateException on
                    // removal, so the listener is removed only from a live one.
                    if (observer.isAlive()) {
                        observer.removeOnWindowFocusChangeListener(this);
                    }
                }
            }
        });
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
