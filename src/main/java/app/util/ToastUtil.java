/*
 * Shows short, centered, styled toasts from a resource id or a string, falling back to a plain
 * system toast.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import custom.toast.widget.StyledToast;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ToastUtil {
    public static void showToast(Context context, int resId) {
        showToastWithDuration(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast2(Context context, String text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The styled toast is built inside the Observable on the main thread. Any exception it throws
     * reaches onErrorResumeNext, which shows a plain system Toast with the same text and duration.
     */
    public static void showToastWithDuration(final Context context, final String text, int duration) {

        // 居中显示，失败时退回系统Toast
        Observable.create(e -> StyledToast.makeText(context, text, duration, 1).setGravity(17, 0, 0).show())
                .subscribeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(observer -> {
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }).subscribe();

    }

}
