/*
 * Switches an activity's status bar between styles by changing window flags and the decor view's
 * system UI flags. setTranslucent adds the system's translucent flag, so the system tints the bar.
 * setTransparent, and the several methods that only forward to it, clear that flag, let the window
 * paint its own bar background, lay content out beneath the bar and paint the bar clear.
 * setLightStatusBarText changes only the text colour flag, so it can be combined with either
 * style.
 */
package app.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styles: translucent (system tinted, content drawn below it), transparent/immersive
 * (fully clear, content drawn below it), and light text on a dark page.
 */
public class StatusBarHelper {

    public static void setTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared first because while it is set the system draws its own
        // tinted bar and the clear colour set below would not show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // OR-ing into the current visibility keeps flags set elsewhere, such as the
        // light-status-bar flag; LAYOUT_STABLE keeps the content insets steady when system bars
        // change.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setup(Activity activity) {
        setTransparent(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void apply(Activity activity) {
        setTransparent(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void applyImmersive(Activity activity) {
        setTransparent(activity);
    }

    /**
     * White status bar icons and text, for pages whose top is dark.
     */
    public static void setLightStatusBarText(Activity activity) {
        // The light-status-bar flag exists only from API 23; on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // AND-ing with the complement removes only that one flag and leaves every other
            // visibility flag as it was.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
