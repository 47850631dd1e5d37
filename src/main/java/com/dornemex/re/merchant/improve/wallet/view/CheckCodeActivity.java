/*
 * Runs the SMS code check for flows chosen by the "from" extra: 1 verifies an account, 2 verifies
 * a bank card, and any other value verifies the merchant's own phone before a pay password is set.
 * loadData asks the presenter to send a code and shows the phone that requestVerifyCode picked.
 * The presenter then calls back to start the countdown, keep the trade sequence number, report
 * success or failure, or show an error. Submitting the typed code is routed by fromType and by the
 * channel status held in MerchantCheckManager. All three result dialogs share one action button,
 * and its click reads fromType and resultSuccess to decide where to go next.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.wallet.bean.AccountInfo;
import com.dornemex.re.merchant.improve.wallet.bean.MyBankInfo;
import com.dornemex.re.merchant.improve.wallet.bean.OpenCardSmsEntity;
import com.dornemex.re.merchant.improve.wallet.contract.CheckCodeContract;
import com.dornemex.re.merchant.improve.wallet.event.OpenBankCardSuccessEvent;
import com.dornemex.re.merchant.improve.wallet.event.UpdateBankCardSuccessEvent;

import app.util.ConfigStore;
import app.util.WindowAlphaHelper;
import app.util.ToastUtil;
import app.common.SmsCodeCountdown;
import app.util.StringUtils;
import ebuy.merchant.api.MerchantCheckManager;
import app.paypassword.PayPasswordSetup;
import app.wallet.presenter.CheckCodePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view and as the click listener for the commit button, the resend button
 * and each result dialog's action button, so onClick tells them apart by view id.
 */
public class CheckCodeActivity extends BaseActivity<CheckCodePresenter> implements CheckCodeContract.View, View.OnClickListener {

    @BindView(R.id.tvHasSendTag)
    public TextView tvHasSendTag;
    @BindView(R.id.btnGetCode)
    public Button btnGetCode;
    @BindView(R.id.etCode)
    public EditText etCode;
    @BindView(R.id.tvCommit)
    public TextView tvCommit;
    @BindView(R.id.tv_set_pwd)
    public TextView tvSetPwd;

    /**
     * Replaced by a new instance after each successful send; onDestroy cancels whichever one is
     * current.
     */
    public SmsCodeCountdown countDownTimer;
    /**
     * Length of the resend countdown in seconds; both timer sites turn it into 60 * 1000 = 60000
     * ms with a 1000 ms tick.
     */
    public static final int countdownSeconds = 60;
    public boolean timerRunning = false;

    /**
     * Number the code goes to; set by requestVerifyCode, read by loadData for the prompt and by
     * onClick when the code is sent through requestSmsCode.
     */
    public String phone;
    public AccountInfo accountInfo;
    public MyBankInfo bankInfo;
    public int fromType;
    /**
     * Sequence number from the last send response; it is passed on only when verifying an account
     * (fromType 1) and stays as it was if the response was null.
     */
    public String tradeSeqNo;

    /**
     * Last result dialog shown; resultSuccess records whether it was the open-success (true) or
     * open-failure (false) dialog, which picks the tvAction branch for fromType 1.
     */
    public Dialog resultDialog;
    public boolean resultSuccess;

    public String intentPhone;
    /**
     * Account id the presenter delivers through showMessage; handed back to the caller only when
     * opening fails.
     */
    public String accountId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_code;
    }

    @Override
    public void beforeInit() {
        // A missing "from" falls back to 1, the account flow, which then needs the "accountInfo"
        // extra; fromType 2 needs "myBankInfo" instead, since requestVerifyCode reads them without
        // a null check.
        fromType = getIntent().getIntExtra("from", 1);
        accountInfo = getIntent().getParcelableExtra("accountInfo");
        bankInfo = getIntent().getParcelableExtra("myBankInfo");
        // Optional; used only outside fromType 1 and 2, where an empty value falls back to the
        // stored owner phone.
        intentPhone = getIntent().getStringExtra("phone");
    }

    @Override
    public void initViews() {
        toolbarTitle.setText("验证");
    }

    @Override
    public void initData() {
        tvCommit.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
    }

    /**
     * Sets phone for the current flow and asks the presenter to send a code; the resend button
     * runs it again.
     */
    private void requestVerifyCode() {
        if (fromType == 1) {//账户验证
            phone = accountInfo.getLinkedPhone();
            presenter.requestAccountSmsCode(accountInfo);
        } else if (fromType == 2) {//获取银行卡绑定的手机号
            phone = bankInfo.getPhone();
            // Channel status 1 sends through requestVerifyCode with a temporary AccountInfo built
            // from the card's phone and number; any other status uses the bank card SMS call.
            if (MerchantCheckManager.merchantChannelStatus == 1) {
                // This local shadows the accountInfo field, so the field keeps what the intent
                // gave.
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setLinkedPhone(phone);
                accountInfo.setBankNumber(bankInfo.getBankNo());
                presenter.requestVerifyCode(accountInfo, "2");
            } else {
                presenter.verifyBankCardSms(1, phone, "1");
            }
        } else {
            if (!TextUtils.isEmpty(intentPhone)) {
                phone = intentPhone;
            } else {
                phone = ConfigStore.getMerchantOwnerPhone(this);
            }
            presenter.verifyBankCardSms(1, phone, "3");
        }
    }

    @Override
    public void loadData() {
        // Must run before the prompt is built, because it is what fills phone; otherwise the text
        // would show null.
        requestVerifyCode();
        tvHasSendTag.setText(Html.fromHtml("已向手机号" +
                "<font color='#5F9DF0'>" + phone + "</font>" +
                "发送一条验证码，请输入"));
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        ToastUtil.showToast2(this, errorMessage);
    }

    @Override
    public void showSmsSent(OpenCardSmsEntity openCardSmsEntity) {
        // Same countdown start as startCountdown, plus keeping the trade sequence number when the
        // response carries one.
        btnGetCode.setEnabled(false);
        countDownTimer = new SmsCodeCountdown(countdownSeconds * 1000, 1000, etCode, btnGetCode);
        countDownTimer.start();
        if (openCardSmsEntity != null) {
            tradeSeqNo = openCardSmsEntity.getTradeSeqNo();
        }
    }

    @Override
    public CheckCodePresenter createPresenter() {
        return new CheckCodePresenter(this);
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so the timer and
        // the dialog are both cleared before super.onDestroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 按来源继续：校验银行卡短信或进入设置支付密码
     */
    @Override
    public void onSmsCodeSuccess() {
        // fromType 2 goes on to check the card with the code still in the field; 3 and 4 hand
        // their type to SetPayPasswordActivity and close this screen; fromType 1 does nothing
        // here.
        if (fromType == 2) {
            presenter.verifyMyBankSms(bankInfo, etCode.getText().toString());
        } else if (fromType == 3 || fromType == 4) {//账户修改支付密码
            Intent intent = new Intent(CheckCodeActivity.this, SetPayPasswordActivity.class);
            intent.putExtra("from", fromType);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 输入错误提示
     *
     */
    @Override
    public void showInputError(String msg) {
        ToastUtil.showToast2(this, msg);
    }

    /**
     * 保存返回的账户ID
     *
     * @param msg 账户ID
     */
    @Override
    public void showMessage(String msg) {
        accountId = msg;

    }

    /**
     * 银行卡绑定或更换成功后提示
     */
    @Override
    public void resetCountdown() {
        // Posts the card update event, then shows a non-cancelable dialog whose action button
        // closes the screen for fromType 2.
        EventBus.getDefault().post(new UpdateBankCardSuccessEvent());
        showBindSuccessDialog();
    }

    @Override
    public void startCountdown() {
        // Starts the countdown without a send response, so tradeSeqNo keeps its previous value.
        btnGetCode.setEnabled(false);
        countDownTimer = new SmsCodeCountdown(countdownSeconds * 1000, 1000, etCode, btnGetCode);
        countDownTimer.start();
    }

    @Override
    public void onOpenAccountSuccess() {
        // The event is posted before either branch, so subscribers get it even if no password is
        // set afterwards.
        EventBus.getDefault().post(new OpenBankCardSuccessEvent());
        if (MerchantCheckManager.merchantChannelStatus == 1) {
            // Channel status 1 skips the result dialog: it reveals tvSetPwd as a link to reopen
            // the password flow and opens that flow at once; otherwise the success dialog sets
            // resultSuccess and waits for its button.
            tvSetPwd.setVisibility(View.VISIBLE);
            tvSetPwd.setOnClickListener(v -> openSetPasswordFlow());
            openSetPasswordFlow();
        } else {
            showOpenSuccessDialog();
        }
    }

    /**
     * 显示错误信息
     *
     * @param errorMsg 错误信息
     */
    @Override
    public void showTipMessage(String errorMsg) {
        showOpenFailDialog(errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCommit:
                String code = etCode.getText().toString();
                // An empty code shows a toast and returns before the loading dialog, so no request
                // goes out.
                if (StringUtils.isEmpty(code)) {
                    ToastUtil.showToast2(this, "请输入验证码");
                    return;
                }
                showLoadingDialog();
                // fromType 1 also sends the trade sequence number from the last send; fromType 2
                // with channel status 1 checks the card directly, and every other case sends phone
                // and code to requestSmsCode.
                if (fromType == 1) {
                    presenter.verifyAccountSms(accountInfo, etCode.getText().toString(), tradeSeqNo);
                } else if (fromType == 2) {
                    if (MerchantCheckManager.merchantChannelStatus == 1) {
                        presenter.verifyMyBankSms(bankInfo, code);
                    } else {
                        presenter.requestSmsCode(phone, code);
                    }
                } else {
                    presenter.requestSmsCode(phone, code);
                }
                break;
            case R.id.btnGetCode:
                requestVerifyCode();
                break;
            // For fromType 1, a success dialog leads to password setup and a failure dialog
            // returns RESULT_CANCELED with the account id when one was saved; fromType 2 just
            // closes, and other types change nothing.
            case R.id.tvAction:
                if (fromType == 1) {//账户开户的验证
                    if (resultSuccess) {
                        if (MerchantCheckManager.merchantChannelStatus == 1) {
                            // The password page is given showLoadingDialog and a callback that
                            // dismisses the loading dialog and finishes this screen.
                            PayPasswordSetup.openPasswordPage(this, 1, this::showLoadingDialog, () -> {
                                dismissLoadingDialog();
                                finish();
                            });
                        } else {
                            Intent intent = new Intent(CheckCodeActivity.this, SetPayPasswordActivity.class);
                            // Other channel statuses open SetPayPasswordActivity with from 4 and
                            // report RESULT_OK to the caller.
                            intent.putExtra("from", 4);
                            startActivity(intent);
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    } else {
                        Intent data = new Intent();
                        if (!TextUtils.isEmpty(accountId)) {
                            data.putExtra("accountID", accountId);
                        }
                        setResult(Activity.RESULT_CANCELED, data);
                        finish();
                    }
                } else if (fromType == 2) {//银行卡绑定的验证
                    finish();
                }
        }
    }

    /**
     * Same call as the success branch of the tvAction click; used by onOpenAccountSuccess and by
     * the tvSetPwd link so the flow can be reopened.
     */
    private void openSetPasswordFlow() {
        PayPasswordSetup.openPasswordPage(this, 1, this::showLoadingDialog, () -> {
            dismissLoadingDialog();
            finish();
        });
    }

    private void showOpenFailDialog(String errorMessage) {
        // Set before the dialog shows, so the tvAction click takes the failure branch.
        resultSuccess = false;
        resultDialog = new Dialog(this, R.style.round_corner_mask_dialog);
        View view = LayoutInflater.from(CheckCodeActivity.this)
                .inflate(R.layout.dialog_open_card_result, null);
        TextView tvAction = view.findViewById(R.id.tvAction);
        tvAction.setOnClickListener(this);
        tvAction.setText("重新编辑");

        TextView tvResult = view.findViewById(R.id.tvResult);
        tvResult.setText("开户失败");
        tvResult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_open_card_fail, 0, 0);

        TextView tvMessage = view.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(errorMessage);

        // Width is the screen width less 300, e.g. 1080 gives 780; the height wraps the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                WindowAlphaHelper.getScreenWidth(this) - 300, ViewGroup.LayoutParams.WRAP_CONTENT);
        resultDialog.setContentView(view, params);
        // Neither an outside touch nor back closes it, so the tvAction button is the only way out.
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setCancelable(false);
        resultDialog.show();
    }

    private void showOpenSuccessDialog() {
        // Marks success so the tvAction click opens password setup instead of returning the cancel
        // result.
        resultSuccess = true;
        resultDialog = new Dialog(this, R.style.round_corner_mask_dialog);
        View view = LayoutInflater.from(CheckCodeActivity.this)
                .inflate(R.layout.dialog_open_card_result, null);
        TextView tvAction = view.findViewById(R.id.tvAction);
        tvAction.setOnClickListener(this);
        tvAction.setText("设置交易密码");

        TextView tvResult = view.findViewById(R.id.tvResult);
        tvResult.setText("开户成功");
        tvResult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_open_card_success, 0, 0);

        TextView tvMessage = view.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.GONE);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                WindowAlphaHelper.getScreenWidth(this) - 300, ViewGroup.LayoutParams.WRAP_CONTENT);
        resultDialog.setContentView(view, params);
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setCancelable(false);
        resultDialog.show();
    }

    private void showBindSuccessDialog() {
        // Leaves resultSuccess unchanged; its tvAction click is handled by the fromType 2 branch,
        // which closes the screen.
        resultDialog = new Dialog(this, R.style.round_corner_mask_dialog);
        View view = LayoutInflater.from(CheckCodeActivity.this)
                .inflate(R.layout.dialog_open_card_result, null);
        TextView tvAction = view.findViewById(R.id.tvAction);
        tvAction.setOnClickListener(this);
        tvAction.setText("返回");

        TextView tvResult = view.findViewById(R.id.tvResult);
        // The heading follows channel status 1 versus any other value, the same switch that chose
        // how the card was sent.
        if (MerchantCheckManager.merchantChannelStatus == 1) {
            tvResult.setText("绑定银行卡成功");
        } else {
            tvResult.setText("更换银行卡成功");
        }
        tvResult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_open_card_success, 0, 0);

        TextView tvMessage = view.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.GONE);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                WindowAlphaHelper.getScreenWidth(this) - 300, ViewGroup.LayoutParams.WRAP_CONTENT);
        resultDialog.setContentView(view, params);
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setCancelable(false);
        resultDialog.show();
    }
}
