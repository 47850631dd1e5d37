// Stand-in for Tencent TPNS push SDK's XGPushManager (not served by any registry): registration issues
// a device token of this install (kept in prefs) and reports it through the callback on the main thread.
package com.tencent.android.tpush;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        final String issued = token;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(issued, 0));
    }

    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE).edit().remove("token").apply();
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(null, 0));
    }

    /** The notification click that opened this activity; no push service runs here, so none. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    public static void createNotificationChannel(Context context, String channelId, String channelName,
                                                 boolean enableVibration, boolean enableLights, boolean enableSound, Uri soundUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(enableVibration);
            channel.enableLights(enableLights);
            if (!enableSound) {
                channel.setSound(null, null);
            }
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
