/*
 * Shows short text or a custom view as a Toast from one shared instance. getInstance refreshes the
 * static application context and the overlay-permission flag on every call, and creates the
 * instance only once. Callers must go through getInstance so the constructor can read context.
 * showText and showView set contentView, and displayWithDuration hands it to a reused Toast with a
 * duration mapped to the Toast constants. initLayoutParams prepares window parameters, and
 * removeView detaches contentView from the window manager when the overlay flag is set.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.common.util.AppState;
import app.common.DeviceInfo;
import app.gesture.util.ScreenUtils;

public class ToastHelper {

    /**
     * Durations are in milliseconds. displayToast maps any value of at least LENGTH_LONG, or
     * Toast.LENGTH_LONG itself, to the long toast.
     */
    public static final int LENGTH_SHORT = 2000;
    public static final int LENGTH_LONG = 3500;

    public static final int MESSAGE_ID = 101;
    /**
     * Recomputed from DeviceInfo on every getInstance call, so it reflects the permission at the
     * latest lookup.
     */
    public static boolean canUseWindow = false;
    public static ToastHelper instance;
    public static Context context;
    public WindowManager windowManager;
    public Handler handler;
    public View contentView;
    public Toast toast;
    public WindowManager.LayoutParams layoutParams;

    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            removeView();
        }
    };
    /**
     * Reads the static context, so it must run after getInstance has set it.
     */
    public ToastHelper() {
        handler = new Handler(Looper.getMainLooper());

        if (windowManager == null)
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (layoutParams == null)
            initLayoutParams();
    }

    public static ToastHelper getInstance() {
        context = AppState.getApplication();
        canUseWindow = DeviceInfo.getInstance().hasOverlayPermission();
        if (instance == null) {
            // The second null test inside the lock stops two threads that both passed the first
            // test from each creating an instance.
            synchronized (ToastHelper.class) {
                if (instance == null) {
                    instance = new ToastHelper();
                }
            }
        }
        return instance;
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Window type depends on API level: below 25 it is TYPE_TOAST, at exactly 25 TYPE_PHONE,
        // and above 25 TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }

        layoutParams.packageName = context.getPackageName();
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        // With CENTER gravity this shifts the window down by a fifth of the screen height, e.g.
        // 384 px on a 1920 px display.
        layoutParams.y = context.getResources().getDisplayMetrics().heightPixels / 5;
    }

    private void removeView() {
        if (contentView != null && contentView.getParent() != null) {
            if (canUseWindow) {
                windowManager.removeView(contentView);
                handler.removeCallbacks(hideRunnable);
            }
        }
    }

    private View createTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setTextColor(Color.WHITE);
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setFocusableInTouchMode(false);
        textView.setBackgroundColor(Color.parseColor("#B2000000"));
        textView.setLineSpacing(ScreenUtils.dpToPx(2f), 1);
        textView.setPadding(ScreenUtils.dpToPx(20f), ScreenUtils.dpToPx(10f), ScreenUtils.dpToPx(20f), ScreenUtils.dpToPx(10f));
        // Caps the width at 80% of the shorter screen side so long text wraps, e.g. 864 px when
        // that side is 1080 px.
        textView.setMaxWidth((int) (ScreenUtils.getScreenShortSide() * 0.8));
        return textView;
    }

    private void displayToast(int duration) {
        if (toast == null) {
            toast = new Toast(context);
        }

        toast.setView(contentView);
        // For example, 1, 3500 or 5000 gives Toast.LENGTH_LONG, while 0 or 2000 gives
        // Toast.LENGTH_SHORT.
        toast.setDuration(duration == Toast.LENGTH_LONG || duration >= LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }


    public void showResource(int textId, int duration) {
        showText(context.getString(textId), duration);
    }

    public void showText(String text, int duration) {
        // Calls from any thread other than the main one return silently without showing anything.
        if (Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId()) 
            return;

        // A custom view left by showView is detached and replaced by a new TextView. An existing
        // TextView is reused.
        if (contentView == null || !(contentView instanceof TextView)) {
            removeView();
            contentView = createTextView();
        }

        if (contentView instanceof TextView) {
            ((TextView) contentView).setText(text);
        }

        displayWithDuration(duration);
    }


    /**
     * 显示一个自定义view
     */
    public void showView(View view, int duration) {
        removeView();
        this.contentView = view;
        displayWithDuration(duration);
    }


    private void displayWithDuration(int duration) {
        displayToast(duration);

    }
}
