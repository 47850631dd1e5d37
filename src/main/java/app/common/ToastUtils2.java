package app.common;

import android.text.TextUtils;
import android.view.View;

import app.popup.ToastHelper;

/**
 * Short toasts last 2000 ms, long ones 3500 ms. Null or empty text and resource id 0 show nothing;
 * showViewToast has no such check.
 */
public class ToastUtils2 {

    public static void showToast(String content) {
        showShortToast(content);
    }

    public static void showToastRes(int resId) {
        showShortToastRes(resId);
    }

    public static void showShortToast(String content) {
        if (!TextUtils.isEmpty(content)) {
            ToastHelper.getInstance().showText(content, 2000);
        }
    }

    public static void showShortToastRes(int resId) {
        if (resId != 0) {
            ToastHelper.getInstance().showResource(resId, 2000);
        }
    }

    public static void showLongToast(String content) {
        if (!TextUtils.isEmpty(content)) {
            ToastHelper.getInstance().showText(content, 3500);
        }
    }

    public static void showViewToast(View view, int durationMillis) {
        ToastHelper.getInstance().showView(view, durationMillis);
    }
}
