/*
 * Keeps one lazily created SharedPreferences store for the whole app and offers static typed
 * getters and setters that all go through getPrefs. On API 24 and later the store lives in
 * device-protected storage, so it stays readable before the user first unlocks the device. Writes
 * use apply, so they reach memory at once and disk later.
 */
package app.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class AegisPrefs
{
    public static final String PREFS_NAME = "aegis";

    /**
     * Cached after the first call, so later context arguments are ignored.
     */
    public static SharedPreferences prefs  = null;

    /**
     * Synchronized so that two threads making the first call at the same time cannot create two
     * instances.
     */
    public static synchronized SharedPreferences getPrefs(Context context)
    {
        if (prefs == null)
        {
            if (Build.VERSION.SDK_INT >= 24)
            {
                // Mode 0 is Context.MODE_PRIVATE.
                prefs = context.createDeviceProtectedStorageContext().getSharedPreferences("aegis", 0);
            }
            else
            {
                prefs = context.getApplicationContext().getSharedPreferences("aegis", 0);
            }
        }
        return prefs;
    }

    public static long getLong(String tag, long defaultValue, Context context)
    {
        return getPrefs(context).getLong(tag, defaultValue);
    }

    public static int getInt(String tag, int defaultValue, Context context)
    {
        return getPrefs(context).getInt(tag, defaultValue);
    }

    public static String getString(String tag, String defaultValue, Context context)
    {
        return getPrefs(context).getString(tag, defaultValue);
    }

    public static void remove(String tag, Context context)
    {
        // apply does not report disk write failures to the caller.
        getPrefs(context).edit().remove(tag).apply();
    }

    public static void clear(Context context)
    {
        getPrefs(context).edit().clear().apply();
    }

    public static void putLong(String tag, long value, Context context)
    {
        getPrefs(context).edit().putLong(tag, value).apply();
    }

    public static void putInt(String tag, int value, Context context)
    {
        getPrefs(context).edit().putInt(tag, value).apply();
    }

    public static void putString(String tag, String value, Context context)
    {
        getPrefs(context).edit().putString(tag, value).apply();
    }
}
