package app.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.log.Logger;

public class UrlRouter {

    public static boolean openMerchantScheme(Context context, String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("merchant://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets a non-Activity context start it; a missing handler is caught, logged,
            // and returns false.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error(e, "跳转协议");
            return false;
        }
    }

}
