// Stand-in for Tencent TPNS push SDK's XGPushConfig (not served by any registry): keeps the settings
// it is given and the device token that XGPushManager.registerPush issued.
package com.tencent.android.tpush;

import android.content.Context;

import com.tencent.tpns.baseapi.base.logger.LoggerInterface;

import java.util.HashMap;
import java.util.Map;

public class XGPushConfig {

    static final Map<String, Object> settings = new HashMap<>();
    static final String PREFS = "tpns_stand_in";

    public static void enableDebug(Context context, boolean debug) {
        settings.put("debug", debug);
    }

    public static void setTPushLogger(LoggerInterface logger) {
        settings.put("logger", logger);
    }

    public static void setMiPushAppId(Context context, String id) {
        settings.put("miPushAppId", id);
    }

    public static void setMiPushAppKey(Context context, String key) {
        settings.put("miPushAppKey", key);
    }

    public static void setOppoPushAppId(Context context, String id) {
        settings.put("oppoPushAppId", id);
    }

    public static void setOppoPushAppKey(Context context, String key) {
        settings.put("oppoPushAppKey", key);
    }

    public static void setHuaweiDebug(boolean debug) {
        settings.put("huaweiDebug", debug);
    }

    public static void enableOppoNotification(Context context, boolean enable) {
        settings.put("oppoNotification", enable);
    }

    public static void enableOtherPush(Context context, boolean enable) {
        settings.put("otherPush", enable);
    }

    /** The token registerPush issued to this install, or "" before registration. */
    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", "");
    }
}
