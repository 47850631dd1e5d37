/*
 * Opens web pages inside TargetDetailActivityV4 by putting the URL and display options into an
 * Intent. A variant builds an authenticated page URL from AppConfig and the stored access token.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dornemex.re.merchant.ui.TargetDetailActivityV4;
import com.tencent.android.tpush.XGPushManager;

/**
 * 详细信息页面跳转
 */

public class TargetDetailLauncher {

    /**
     * A target such as "order/1" becomes the fragment "#order/1", giving base plus index path plus
     * "?access_token=TOKEN&sysBrand=android#order/1".
     */
    public static void openAuthenticatedUrl(Context context, String targetUrl) {
        if (!TextUtils.isEmpty(targetUrl) && !targetUrl.startsWith("#")) {
            targetUrl = "#" + targetUrl;
        }
        String url = AppConfig.getBaseUrl() + AppConfig.getIndexPagePath()
                + "?" + buildAuthQuery(context) + targetUrl;
        openUrl(context, url);
    }

    public static void openNamedUrl(Context context, String targetUrl, String str, String z) {
        startDetailActivity(context, targetUrl, str, true, z);
    }

    public static void openUrl(Context context, String targetUrl) {
        startDetailActivity(context, targetUrl, "", true, "0");
    }

    public static String buildAuthQuery(Context context) {
        return "access_token=" + ConfigStore.getAccessToken(context) + "&sysBrand=android";
    }

    public static void startDetailActivity(Context context, String targetUrl, String name, boolean showBack, String isThird) {
        if (targetUrl.equals("")) {
            return;
        }
        // In the release environment, the API base address inside the URL is replaced by the site
        // address before the page is opened.
        if (AppConfig.getCurrentEnvironment() == AppConfig.Environment2.RELEASE) {
            targetUrl = targetUrl.replace(AppConfig.getApiBaseUrl(), AppConfig.getSiteUrl());
        }
        Intent intent = new Intent();
        intent.putExtra("targetUrl", targetUrl);
        intent.setClass(context, TargetDetailActivityV4.class);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showBack", showBack);
        intent.putExtra("name", name);
        intent.putExtra("isThird", isThird);
        context.startActivity(intent);
    }

    public static boolean finishOnPushStart(Activity activity) {
        // When the push SDK returns a non-null result for this start, the activity is finished and
        // true is returned.
        if (XGPushManager.onActivityStarted(activity) != null) {
            activity.finish();
            return true;
        }
        return false;
    }
}
