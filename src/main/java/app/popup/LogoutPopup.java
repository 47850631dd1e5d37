/*
 * Asks the user to confirm logging out. Confirming starts LoginActivity, clears stored login state
 * and finishes the current activity, while cancel only closes the popup. The constructor inflates
 * the layout, sets up the window and binds both buttons. Show and dismiss dim and restore either
 * the activity's window or its parent's, following useParentWindow.
 */
package app.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.login.view.LoginActivity;

import app.common.util.PermissionManager;
import app.util.ConfigStore;
import app.util.WindowAlphaHelper;

public class LogoutPopup extends PopupWindow {

    public Activity activity;
    /**
     * Decides whether dimming and restoring act on activity.getParent() instead of the activity
     * itself; it is read at each call, so set it before showing.
     */
    public boolean useParentWindow = false;
    public View contentView;

    public LogoutPopup(Activity activity, boolean useParentWindow) {
        super(activity);
        this.activity = activity;
        this.useParentWindow = useParentWindow;
        initView();
    }

    @Override
    public void dismiss() {
        WindowAlphaHelper windowAlphaHelper = new WindowAlphaHelper();
        if (useParentWindow) {
            windowAlphaHelper.setBackgroundAlpha(activity.getParent(), 1f);
        } else {
            windowAlphaHelper.setBackgroundAlpha(activity, 1f);
        }
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        WindowAlphaHelper windowAlphaHelper = new WindowAlphaHelper();
        if (useParentWindow) {
            windowAlphaHelper.setBackgroundAlpha(activity.getParent(), 0.5f);
        } else {
            windowAlphaHelper.setBackgroundAlpha(activity, 0.5f);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    private View inflateContentView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_logout, null);
        return view;
    }

    private void initView() {
        contentView = inflateContentView();
        this.setContentView(contentView);

        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        this.setBackgroundDrawable(bitmapDrawable);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        bindEvents();
    }

    private void bindEvents() {
        View btnCancel = contentView.findViewById(R.id.btn_cancel);
        View btnCall = contentView.findViewById(R.id.btn_call);

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnCall.setOnClickListener(new OnClickListener() {
            // Starts the login screen, clears stored state, then calls finish() last, because
            // every earlier call uses the activity as its context.
            private void logout() {
                Intent intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                activity.startActivity(intent);
                // Nulls the static funPermission field, which, as class-level state, outlives this
                // activity.
                PermissionManager.funPermission = null;
                ConfigStore.clearLoginData(activity);
                // Both values are overwritten with empty strings, apart from what clearLoginData
                // does.
                ConfigStore.setGesturePassword(activity, "");
                ConfigStore.setXgToken(activity, "");
                activity.finish();
            }

            @Override
            public void onClick(View v) {
                logout();
                // Runs after finish(); dismiss still restores the window alpha through the same
                // activity reference.
                dismiss();
            }
        });
    }
}
