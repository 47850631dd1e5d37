/*
 * Full-screen dialog with a cancel button and a confirm button; either constructor inflates and
 * binds it. Cancel only dismisses. Confirm dismisses and then opens one of two screens, chosen by
 * MerchantCheckManager.merchantTypeStatus.
 */
package com.dornemex.re.merchant.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.hsbank.view.activity.OpenEntAccountActivity;
import com.dornemex.re.merchant.improve.wallet.view.OpenBankCardActivity;

import ebuy.merchant.api.MerchantCheckManager;

import app.dialog.FullScreenDialog;

/**
 * @Description: 未开户弹窗
 */
public class OpenAccFailedDialog extends FullScreenDialog {


    public OpenAccFailedDialog(@NonNull Context context) {
        super(context);
        // The layout is inflated and bound at construction, so the dialog is ready to show as soon
        // as it exists.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_open_acc_failed);
        // Binding has to follow setContentView, because the bindings look up views under the
        // window's decor view.
        ButterKnife.bind(this);
    }


    public OpenAccFailedDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // The dialog's context stays usable after dismiss, so it can still start the next
                // screen.
                dismiss();
                // Only a status of exactly 1 opens OpenBankCardActivity through an explicit
                // Intent; every other value goes to OpenEntAccountActivity.start.
                if (MerchantCheckManager.merchantTypeStatus == 1) {
                    //跳转到开通银行卡页面
                    Intent intent =new Intent();
                    intent.setClass(getContext(), OpenBankCardActivity.class);
                    getContext().startActivity(intent);
                } else {
                    //跳转到开户页面
                    OpenEntAccountActivity.start(getContext());
                }
                break;
        }
    }
}
