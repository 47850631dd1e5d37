/*
 * Blocking loading indicator that starts out non-cancelable. After five seconds, a delayed task on
 * its own Handler lets back presses and outside touches cancel it. Stopping the dialog removes
 * that pending task.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.TextView;

import com.dornemex.re.merchant.R;

public class LoadingDialog extends FullScreenDialog {

    /**
     * Bound to the Looper of the constructing thread, so the dialog has to be created on a thread
     * that has one.
     */
    public final Handler handler = new Handler();
    public TextView messageView;
    public DialogInterface.OnCancelListener cancelListener;


    public LoadingDialog(Context ctx) {
        super(ctx);
        initLoadingView();
    }

    public LoadingDialog(Context ctx, String msg) {
        super(ctx);
        initLoadingView();
        // messageView is assigned in initLoadingView, so the text can only be set after that call.
        messageView.setText(msg);
    }

    public LoadingDialog(Context ctx, int themeId) {
        super(ctx, themeId);
        initLoadingView();
    }

    private void initLoadingView() {
        setContentView(R.layout.dialog_loading);
        messageView = findViewById(R.id.tv_loading_hint);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 5秒后允许取消
        handler.postDelayed(() -> {
            try {
                setCancelable(true);
                setCanceledOnTouchOutside(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 5000);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

}
