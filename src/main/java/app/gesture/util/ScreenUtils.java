/*
 * Converts between density-independent units and pixels, and reports screen dimensions from either
 * the window manager's default display or the application's display metrics.
 */
package app.gesture.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.common.util.AppState;

public class ScreenUtils {
    // 屏幕大小 接口
    public static int[] getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return new int[] { manager.getDefaultDisplay().getWidth(),
                manager.getDefaultDisplay().getHeight() };
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * AppState.getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenShortSide() {
        DisplayMetrics dm = AppState.getApplication().getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }
}
