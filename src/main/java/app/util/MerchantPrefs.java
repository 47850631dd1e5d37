/*
 * Typed static accessors over one shared preferences file, "merchant_config", opened from the
 * application context on every call; writes use commit so they reach disk before returning, and a
 * missing string reads as empty.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.re.merchant.improve.common.MerchantAppLike;

public class MerchantPrefs {
    public static SharedPreferences getPrefs() {
        return MerchantAppLike.getContext().getSharedPreferences("merchant_config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static void saveBoolean(String key, boolean value) {
        // The success flag commit returns is discarded, so a failed write goes unreported.
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void saveInt(String key, int value) {
        getPrefs().edit().putInt(key, value).commit();
    }

    public static String getString(String key) {
        return getPrefs().getString(key, "");
    }

    public static void saveString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    /**
     * Must use the same file name as getPrefs for the early load to help later reads.
     */
    public static void init(Context context) {
        // Starts loading the file from disk early, so the first read on the UI thread finds it ready.
        context.getSharedPreferences("merchant_config", Context.MODE_PRIVATE);
    }

}
