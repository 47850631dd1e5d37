/*
 * Base dialog that removes the title bar and the default background and stores the context and the
 * window attributes. It offers helpers that size the window (wrap width, full screen, wrap
 * height), switch it to an overlay window type or set the fullscreen flag. Most constructors call
 * initWindow, which centers the window. The alpha and gravity form repeats those steps with the
 * given gravity.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dornemex.re.merchant.R;

public class FullScreenDialog extends Dialog {
    public Context context;
    /**
     * Window attributes read at construction and returned by getLayoutParams; the sizing helpers
     * fetch the attributes again instead of using this field.
     */
    public WindowManager.LayoutParams lp;

    public FullScreenDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow(context);
    }

    public FullScreenDialog(Context context) {
        super(context);
        initWindow(context);
    }

    public FullScreenDialog(Context ctx, float alpha, int gravity) {
        super(ctx);
        // requestWindowFeature must run before any content view is set, so it is done here, before
        // subclasses call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除白色或黑色背景
        getWindow().setBackgroundDrawableResource(R.drawable.shape_transparent);
        context = ctx;
        lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        // 0为完全透明,1为完全不透明
        getWindow().setAttributes(lp);
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The gravity passed in replaces the CENTER that initWindow uses; for example,
            // DatePickerDialog passes Gravity.BOTTOM.
            lp.gravity = gravity;
        }
    }

    public FullScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWindow(context);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return lp;
    }

    /**
     * Column-shaped window: the three sizing helpers differ only in which of width and height gets
     * MATCH_PARENT and which gets WRAP_CONTENT.
     */
    public void setWrapWidth() {
        Window window = getWindow();

        //去掉Dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);

        //设置Dialog的宽高
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * With the padding removed and both dimensions set to MATCH_PARENT, the dialog covers the
     * whole window area.
     */
    public void setFullScreen() {
        Window window = getWindow();

        //去掉Dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);

        //设置Dialog的宽高
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Full width and content height, so the gravity set at construction decides where the strip
     * sits.
     */
    public void setWrapHeight() {
        Window window = getWindow();

        //去掉Dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);

        //设置Dialog的宽高
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void setOverlayType() {
        Window window = getWindow();
        // From API 26 (O), overlay windows must use TYPE_APPLICATION_OVERLAY. Either type needs
        // the overlay permission granted before show().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    public void setFullscreenFlag() {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initWindow(Context ctx) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除白色或黑色背景
        getWindow().setBackgroundDrawableResource(R.drawable.shape_transparent);
        context = ctx;
        lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        // 0为完全透明,1为完全不透明
        getWindow().setAttributes(lp);
        // Height fills the parent and gravity is centered; width is left at the window default.
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
        }
    }

}
