/*
 * Shows toasts in two ways. The Context overloads build a platform Toast centred on screen, and
 * some add an icon or a second line of text into the toast's default view. The context-free
 * overloads delegate to ToastHelper with a fixed duration in milliseconds and skip empty text or a
 * zero resource id.
 */
package app.common;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;

import app.popup.ToastHelper;

public class ToastUtils {

    public static void showToast(Context cxt, String message) {
        // showToast and showCenterToast do the same thing: long duration, centred, with the
        // message set after makeText.
        Toast toast = Toast.makeText(cxt,null, Toast.LENGTH_LONG);
        toast.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenterToast(Context cxt , String message){
        Toast toast = Toast.makeText(cxt,null, Toast.LENGTH_LONG);
        toast.setText(message);
        /*toast设置居中显示*/
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showSuccessToast(Context cxt, String message) {
        Toast toast = Toast.makeText(cxt, null, Toast.LENGTH_LONG);
        toast.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Relies on the toast's default view being a LinearLayout so the icon can be inserted into
        // it.
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView img = new ImageView(cxt);
        img.setImageResource(R.drawable.icon_toast_success);
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imgLayoutParams.setMargins(10, 30, 10, 40);
        img.setLayoutParams(imgLayoutParams);
        // Index 0 places the icon before the message text inside that layout.
        toastView.addView(img, 0);
        toast.show();
    }

    public static void showToastWithMessage(Context cxt, String message1, String message2) {
        Toast toast = Toast.makeText(cxt, null, Toast.LENGTH_LONG);
        // message1 is embedded in HTML and shown in white, so any markup in it is interpreted;
        // message2 is added after it as plain 12sp white text.
        toast.setText(Html.fromHtml("<font color='#ffffff'>" + message1 + "</font>"));
        toast.setGravity(Gravity.CENTER, 0, 0);

        LinearLayout toastView = (LinearLayout) toast.getView();
        TextView tv = new TextView(cxt);
        tv.setText(message2);
        tv.setTextSize(12);
        tv.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(20, 20, 20, 20);
        tv.setLayoutParams(textLayoutParams);
        toastView.addView(tv);
        toast.show();
    }


    public static void showToast(String content) {
        showShortToast(content);
    }

    public static void showToastRes(int resId) {
        showShortToastRes(resId);
    }

    public static void showShortToast(String content) {
        if (!TextUtils.isEmpty(content)) {
            // The short variants pass 2000 ms here, and showLongToast passes 3500 ms.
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
        // Has no emptiness check; the view and the duration go to ToastHelper unchanged.
        ToastHelper.getInstance().showView(view, durationMillis);
    }
}
