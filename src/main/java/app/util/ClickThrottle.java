package app.util;

/**
 * Tells a repeated tap from a new one: a click within MIN_INTERVAL_MS of the last accepted click is fast.
 */
public class ClickThrottle {
    public static final long MIN_INTERVAL_MS = 800;
    public static long lastClickTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
