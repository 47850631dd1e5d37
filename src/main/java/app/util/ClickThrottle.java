package app.util;

import android.util.LruCache;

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

    /**
     * At most 30 ids are tracked. An id evicted from the cache counts as a first click again.
     */
    public static final LruCache<Integer, Long> lastClickTimes = new LruCache<>(30);

    public static boolean isRapidRepeat(int id) {
        Long lastTime = lastClickTimes.get(id);
        long now = System.currentTimeMillis();
        // The time is recorded even for a click that gets rejected. Taps every 500 ms therefore
        // stay blocked until a gap longer than 800 ms.
        lastClickTimes.put(id, now);
        return lastTime != null && (now - lastTime) <= MIN_INTERVAL_MS;

    }
}
