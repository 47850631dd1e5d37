/*
 * Shows a popup with an account holder's name, bank and card number from a
 * DealDefaultSubmitEntity, and offers to go on to OpenAnAccountCodeActivity. The constructor
 * inflates the layout, sets up the window and fills in the texts in one pass, so the entity is
 * read once and then held by the continue button's listener. Showing dims the activity window to
 * half alpha, or the parent activity's window when useParentWindow is set, and dismiss restores
 * full alpha on that same window.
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
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.DealDefaultSubmitEntity;
import com.dornemex.re.merchant.ui.OpenAnAccountCodeActivity;

import app.util.WindowAlphaHelper;

public class AccountTipsPopup extends PopupWindow {

    public Activity activity;
    /**
     * Chooses which window show and dismiss act on; it is read at each call, so changing it
     * between show and dismiss would restore a different window from the one that was dimmed.
     */
    public boolean useParentWindow = false;
    public View contentView;

    public AccountTipsPopup(Activity activity, boolean useParentWindow, final DealDefaultSubmitEntity entity) {
        super(activity);
        this.activity = activity;
        this.useParentWindow = useParentWindow;
        initView(entity);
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
        View view = inflater.inflate(R.layout.popup_open_an_account_tips, null);
        return view;
    }

    private void initView(final DealDefaultSubmitEntity entity) {
        contentView = inflateContentView();
        this.setContentView(contentView);

        // An empty BitmapDrawable gives the popup a transparent, non-null background, which the
        // outside-touch setting below needs on older platform versions.
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        this.setBackgroundDrawable(bitmapDrawable);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        fillData(entity);
    }

    private void fillData(final DealDefaultSubmitEntity entity) {
        View btnCancel = contentView.findViewById(R.id.btn_cancel);
        View btnCall = contentView.findViewById(R.id.btn_call);

        TextView tvAccountName = contentView.findViewById(R.id.tv_account_name);
        TextView tvBankName = contentView.findViewById(R.id.tv_bank_name);
        TextView tvBankNumber = contentView.findViewById(R.id.tv_bank_number);

        // The entity must not be null, because its fields are read directly; a null field still
        // renders, since string concatenation gives the label followed by "null".
        tvAccountName.setText("姓名:" + entity.accountName);
        tvBankName.setText("开户行:" + entity.bankName);
        tvBankNumber.setText("卡号:" + entity.bankNumber);

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, OpenAnAccountCodeActivity.class);
                // The whole entity travels as an extra, so its type must be one that putExtra
                // accepts, and the result comes back to the activity's onActivityResult under
                // request code 52.
                intent.putExtra("DealDefaultSubmitEntity", entity);
                // 52: request code for the account code screen
                activity.startActivityForResult(intent, 52);
                // Dismissing after the launch returns the dimmed window to full alpha.
                dismiss();
            }
        });


    }
}
