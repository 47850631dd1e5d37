package app.gesture.util;

import android.content.Context;
import android.view.WindowManager;

/**
 * Index 0 is the default display's width and index 1 its height, in pixels.
 */
public class ScreenUtils {
    // 屏幕大小 接口
    public static int[] getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return new int[] { manager.getDefaultDisplay().getWidth(),
                manager.getDefaultDisplay().getHeight() };
    }

}
