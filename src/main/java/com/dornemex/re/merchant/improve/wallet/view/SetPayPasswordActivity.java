/*
 * Collects a six-digit pay password twice in one PasswordEditText and submits it only when both
 * entries match. The text watcher stores the first entry in firstPassword and switches to confirm
 * mode; on a match it hands the password to the presenter. Each switch runs 200 ms after the sixth
 * digit through the handler, and onDestroy clears any switch still pending. On success a per-phone
 * flag is saved, a SetPayPasswordSuccessEvent is posted, and a dialog that cannot be cancelled
 * offers the only way out, which finishes the activity.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.wallet.contract.SetPayPasswordContract;
import com.dornemex.re.merchant.improve.wallet.event.SetPayPasswordSuccessEvent;
import com.dornemex.re.merchant.improve.widget.PasswordEditText;

import app.util.WindowAlphaHelper;
import app.util.ConfigStore;
import app.util.MerchantPrefs;
import app.wallet.presenter.SetPayPasswordPresenter;

import org.greenrobot.eventbus.EventBus;

public class SetPayPasswordActivity extends BaseActivity<SetPayPasswordPresenter> implements SetPayPasswordContract.View,
        TextWatcher, View.OnClickListener {
    @BindView(R.id.tvTag)
    public TextView tvTag;
    @BindView(R.id.etPassword)
    public PasswordEditText etPassword;
    @BindView(R.id.tvTips)
    public TextView tvTips;
    /**
     * Defaults to 0 when the intent has no "from" extra, which matches neither title case in
     * showResultDialog.
     */
    public int fromPage;//3：修改支付密码   4：设置支付密码
    public boolean confirming;//确认支付密码
    public String firstPassword;
    /**
     * Used only for postDelayed; handleMessage receives no messages of its own.
     */
    public PasswordHandler handler = new PasswordHandler();

    @Override
    public void showPasswordSetSuccess() {
        // The key is the stored phone followed by "setPayPwdStatus", so the flag is kept per
        // phone; 1 marks the password as set.
        MerchantPrefs.saveInt(ConfigStore.getPhone(SetPayPasswordActivity.this) + "setPayPwdStatus", 1);

        EventBus.getDefault().post(new SetPayPasswordSuccessEvent());

        showResultDialog();
    }

    /*成功弹框*/
    private void showResultDialog() {
        // Back and outside touches are disabled below, so the "back" button routed to onClick is
        // the only exit, and it finishes the activity.
        final Dialog confirmClearDialog = new Dialog(SetPayPasswordActivity.this, R.style.round_corner_mask_dialog);
        View confirmClearContent = LayoutInflater.from(SetPayPasswordActivity.this).inflate(R.layout.dialog_open_card_result, null);

        TextView tvAction = confirmClearContent.findViewById(R.id.tvAction);
        tvAction.setOnClickListener(this);
        tvAction.setText(getResources().getString(R.string.back));

        TextView tvResult = confirmClearContent.findViewById(R.id.tvResult);
        // Any fromPage other than 3 or 4 leaves tvResult with its layout text.
        if (fromPage == 3) {
            tvResult.setText(getResources().getString(R.string.modify_success));
        } else if (fromPage == 4) {
            tvResult.setText(getResources().getString(R.string.setup_success));
        }
        tvResult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_open_card_success, 0, 0);

        TextView tvMessage = confirmClearContent.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(getString(R.string.do_not_disclose_pay_password));

        // The dialog spans the screen width less 300, with height fitted to its content.
        confirmClearDialog.setContentView(confirmClearContent, new ViewGroup.LayoutParams(WindowAlphaHelper.getScreenWidth(SetPayPasswordActivity.this) - 300,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        confirmClearDialog.setCanceledOnTouchOutside(false);
        confirmClearDialog.setCancelable(false);
        confirmClearDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {//返回
            case R.id.tvAction:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        // start is the index where the change begins, so start >= 5 means a character landed at
        // index 5, the sixth digit; typing "6" after "12345" gives start 5.
        if (confirming) {//确认支付密码时
            if (start >= 5) {//输入6位数时延迟执行
                handler.postDelayed(() -> {
                    if (s.toString().equals(firstPassword)) {//两次密码一致，才设置密码
                        showLoadingDialog();
                        presenter.setPayPassword(firstPassword);
                    } else {//两次密码不一致，清空确认密码
                        // confirming is cleared before setText(""), so the watcher call that
                        // setText triggers (start 0) takes the entry branch and clears tvTips. The
                        // mismatch tip is therefore set last, or it would be wiped.
                        confirming = false;
                        toolbarTitle.setText(getResources().getString(R.string.set_pay_password));
                        tvTag.setText(getResources().getString(R.string.set_six_digit_pay_password));
                        etPassword.setText("");

                        tvTips.setText(getResources().getString(R.string.password_do_not_match));
                    }
                }, 200);
            }
        } else {//输入支付密码时
            // start is never negative, so every edit, including a clear, empties the tip.
            if (start >= 0) {//清空提示文字
                tvTips.setText("");
            }
            if (start >= 5) {//输入6位数时延迟执行
                handler.postDelayed(() -> {
                    // confirming is set before the field is cleared, so the resulting watcher call
                    // (start 0) enters the confirm branch and does nothing, because start < 5.
                    confirming = true;
                    firstPassword = s.toString();
                    toolbarTitle.setText(getResources().getString(R.string.confirm_pay_password));
                    tvTag.setText(getResources().getString(R.string.confirm_input_again));
                    etPassword.setText("");
                }, 200);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    public void beforeInit() {
        fromPage = getIntent().getIntExtra("from", 0);
    }

    /**
     * 静态内部类，避免内存泄漏；onDestroy中移除所有回调
     */
    public static class PasswordHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    @Override
    public void initData() {
        // Without this listener no digit is ever captured, so the flow depends on initData
        // running.
        etPassword.addTextChangedListener(this);
    }

    @Override
    public void initViews() {
        toolbarTitle.setText(getResources().getString(R.string.set_pay_password));
        tvTag.setText(getResources().getString(R.string.set_six_digit_pay_password));
    }

    @Override
    public void loadData() {

    }

    @Override
    public SetPayPasswordPresenter createPresenter() {
        return new SetPayPasswordPresenter(this);
    }
}
