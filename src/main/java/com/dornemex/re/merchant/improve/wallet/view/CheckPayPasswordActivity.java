/*
 * Collects the pay password to confirm a top-up (fromType 1) or a withdrawal (fromType 2) of the
 * amount passed in the intent. Each change that leaves six or more characters in the field shows
 * the loading dialog and sends the password and amount to the presenter. The presenter answers
 * through onPasswordSuccess, which posts a success event and closes, or through showVerifyResult,
 * where each -1 result raises errorCount and picks one of two error dialogs. The error dialogs and
 * the forgot-password link lead to CheckCodeActivity with from 3 or 4 to recover the password by
 * SMS.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.wallet.contract.CheckPayPasswordContract;
import com.dornemex.re.merchant.improve.wallet.event.ChargeSuccessEvent;
import com.dornemex.re.merchant.improve.wallet.event.WithdrawalSuccessEvent;
import com.dornemex.re.merchant.improve.widget.PasswordEditText;

import app.util.WindowAlphaHelper;
import app.ui.KeyboardUtils;
import app.util.ConfigStore;
import app.common.ToastUtils;
import app.util.MerchantPrefs;
import app.wallet.presenter.CheckPayPasswordPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens to its own password field and to clicks from both error dialogs, so onClick tells the
 * sources apart by view id.
 */
public class CheckPayPasswordActivity extends BaseActivity<CheckPayPasswordPresenter> implements CheckPayPasswordContract.View, TextWatcher, View.OnClickListener {
    @BindView(R.id.etPassword)
    public PasswordEditText etPassword;
    @BindView(R.id.tvChargeAmount)
    public TextView tvChargeAmount;

    public int fromType;//1充值，2提现
    public String amount;

    /**
     * Wrong-password results over the life of this screen; never reset here, so once it reaches 3
     * every further failure gets the three-times dialog.
     */
    public int errorCount;
    public Dialog errorDialog;

    public String password;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_pay_password;
    }

    @Override
    public void beforeInit() {
        // A missing "from" gives 0, which initViews labels the same way as 2.
        fromType = getIntent().getIntExtra("from", 0);
        amount = getIntent().getStringExtra("amount");
    }

    @Override
    public void initViews() {
        if (fromType == 1) {
            toolbarTitle.setText("充值");
            // amount must parse as a double: a null or non-numeric extra throws here; "12.5" is
            // shown as 12.50.
            tvChargeAmount.setText(Html.fromHtml("<font color='#0FC1AF'>"
                    + String.format("%.2f", Double.parseDouble(amount)) + "</font>元充值至个人账户"));
        } else {
            toolbarTitle.setText("提现");
            tvChargeAmount.setText(Html.fromHtml("<font color='#0FC1AF'>"
                    + String.format("%.2f", Double.parseDouble(amount)) + "</font>元提现至个人账户"));
        }
    }

    @Override
    public void initData() {
        etPassword.addTextChangedListener(this);
    }

    @Override
    public CheckPayPasswordPresenter createPresenter() {
        return new CheckPayPasswordPresenter(this);
    }

    @Override
    public void loadData() {

    }

    /**
     * 显示完成
     *
     */
    @Override
    public void onPasswordSuccess() {
        // fromType 1 and 2 each get their own toast and event; the keyboard is hidden before
        // finishing in every case.
        if (fromType == 1) {
            ToastUtils.showSuccessToast(this, "充值成功");
            EventBus.getDefault().post(new ChargeSuccessEvent());
        } else if (fromType == 2) {
            ToastUtils.showSuccessToast(this, "提现申请已提交");
            EventBus.getDefault().post(new WithdrawalSuccessEvent());
        }

        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    /**
     * 显示验证结果
     *
     * @param code 结果码
     * @param msg  消息
     */
    @Override
    public void showVerifyResult(int code, String msg) {
        // -1 marks a wrong password: failures one and two show the retry dialog, the third and
        // later the three-times dialog; any other code just shows msg.
        if (code == -1) {
            errorCount += 1;
            if (errorCount >= 3) {
                showPasswordErrorThreeTimesDialog();
            } else {
                showPasswordErrorDialog();
            }
        } else {
            ToastUtils.showToast(msg);
        }
    }

    /**
     * Only tvForgetPassword is bound through the annotation; tvCancel and tvAction get this
     * listener in the dialog builders.
     */
    @OnClick({R.id.tvForgetPassword})
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tvForgetPassword:
                // The stored flag is keyed by the phone plus "setPayPwdStatus"; status 0 opens
                // CheckCodeActivity with from 4, while any other value, including the -1 default,
                // uses from 3. Both reach CheckCodeActivity's third flow, which forwards the type
                // to SetPayPasswordActivity.
                if (MerchantPrefs.getInt(ConfigStore.getPhone(this) + "setPayPwdStatus", -1) == 0) {
                    intent = new Intent(this, CheckCodeActivity.class);
                    intent.putExtra("from", 4);
                    startActivity(intent);
                } else {
                    intent = new Intent(CheckPayPasswordActivity.this, CheckCodeActivity.class);
                    intent.putExtra("from", 3);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.tvCancel:
                KeyboardUtils.hideSoftInput(this);
                // Dismissing first keeps the dialog from outliving the finished screen.
                if (errorDialog != null && errorDialog.isShowing()) {
                    errorDialog.dismiss();
                }
                finish();
                break;
            case R.id.tvAction:
                // At three or more failures the action goes to SMS verification with from 3
                // instead of allowing another try.
                if (errorCount >= 3) {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                    intent = new Intent(CheckPayPasswordActivity.this, CheckCodeActivity.class);
                    intent.putExtra("from", 3);
                    startActivity(intent);
                    finish();
                } else {
                    // Clearing the field fires onTextChanged with an empty string, below six
                    // characters, so nothing is submitted; the old dialog is then dismissed unless
                    // the screen is finishing.
                    etPassword.setText("");
                    etPassword.requestFocus();
                    KeyboardUtils.toggleKeyboard(this);
                    if (errorDialog != null && !isFinishing()) {
                        errorDialog.dismiss();
                    }
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so a password is sent as soon as the sixth character lands; fromType
        // 1 uses resetPayPassword and 2 uses verifyPayPassword, both with the intent amount.
        password = s.toString();
        if (password.length() >= 6) {
            showLoadingDialog();
            if (fromType == 1) {//充值
                presenter.resetPayPassword(password, amount);
            } else if (fromType == 2) {
                presenter.verifyPayPassword(password, amount);
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 支付密码输入错误
     */
    private void showPasswordErrorDialog() {
        // A new dialog replaces errorDialog on every failure; it cannot be cancelled, so tvAction
        // or tvCancel must close it.
        errorDialog = new Dialog(CheckPayPasswordActivity.this, R.style.round_corner_mask_dialog);
        View view = LayoutInflater.from(CheckPayPasswordActivity.this).inflate(R.layout.dialog_pay_password_error, null);
        TextView tvAction = view.findViewById(R.id.tvAction);
        tvAction.setOnClickListener(this);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(WindowAlphaHelper.getScreenWidth(this) - 300, ViewGroup.LayoutParams.WRAP_CONTENT);
        errorDialog.setContentView(view, params);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    /**
     * 3次输入密码错误
     */
    private void showPasswordErrorThreeTimesDialog() {
        // Same sizing and buttons as the retry dialog with its own layout; its tvAction click goes
        // to SMS verification because errorCount is already 3 or more.
        errorDialog = new Dialog(CheckPayPasswordActivity.this, R.style.round_corner_mask_dialog);
        View view = LayoutInflater.from(CheckPayPasswordActivity.this).inflate(R.layout.dialog_pay_password_error_three_times, null);
        TextView tvAction = view.findViewById(R.id.tvAction);
        tvAction.setOnClickListener(this);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(WindowAlphaHelper.getScreenWidth(this) - 300, ViewGroup.LayoutParams.WRAP_CONTENT);
        errorDialog.setContentView(view, params);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        errorDialog.show();
    }
}
