/*
 * Collects what is needed to open an account (name, identity number, identity validity dates with
 * a permanent flag, and phone number), prefilled from an AccountInfo passed in the intent or later
 * delivered by the presenter. Pressing tvGoNext runs validateInput, which builds a fresh
 * AccountInfo from the form, and hands it to presenter.openBankAccount. The presenter answers
 * through the View callbacks: showOpenAccountResult and showStatusMessage both call
 * requestOpenCardSms, showTip opens the failure dialog, and showOpenAccountSuccess moves on to
 * ChangeBindBankCardActivity. accountId outlives each rebuild of accountInfo and can be set from
 * the earlier accountInfo, onActivityResult or keepAccountId.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.wallet.bean.AccountInfo;
import com.dornemex.re.merchant.improve.wallet.contract.OpenBankContract;
import com.dornemex.re.merchant.improve.wallet.contract.UserSettingContract;

import com.bigkoo.pickerview.view.WheelTime;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import app.util.WindowAlphaHelper;
import app.util.ConfigStore;
import app.util.DateUtils;
import app.util.TargetDetailLauncher;
import app.util.AppConfig;
import app.dialog.DatePickerDialog;
import app.util.ToastUtil;
import app.util.StringUtils;
import app.common.ToastUtils;
import app.wallet.presenter.OpenBankPresenter;
import ebuy.merchant.api.MerchantCheckManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OpenBankCardActivity extends BaseActivity<OpenBankPresenter> implements OpenBankContract.View, View.OnClickListener, UserSettingContract.View {
    /**
     * Request code whose result carries an "accountID" extra; onActivityResult reads it only for
     * this code.
     */
    public static final int REQUEST_CODE_ACCOUNT = 1001;
    @BindView(R.id.etUserName)
    public EditText etUserName;
    @BindView(R.id.etIdentityNumber)
    public EditText etIdentityNumber;
    @BindView(R.id.etPhonenumber)
    public EditText etPhonenumber;
    @BindView(R.id.tvGoNext)
    public TextView tvGoNext;
    @BindView(R.id.cbProtocol)
    public CheckBox cbProtocol;
    @BindView(R.id.tvProtocolBaiXin)
    public TextView tvProtocolBaiXin;
    @BindView(R.id.tvProtocolIndustry)
    public TextView tvProtocolIndustry;
    @BindView(R.id.container)
    public View mContainerView;
    @BindView(R.id.scrollView)
    public ScrollView mScrollView;
    @BindView(R.id.tv_id_card_permanent)
    public TextView mTvIDCardPer;
    @BindView(R.id.tvProtocolPerson)
    public TextView tvProtocolPerson;
    /**
     * Starts as the "accountInfo" intent extra, may be replaced by showAccountInfo or
     * showUserAccount, and is replaced by a new object on each valid submit.
     */
    public AccountInfo accountInfo;
    /**
     * Holds whichever result dialog was shown last, success or failure.
     */
    public Dialog resultDialog;
    /**
     * Set by the two result dialogs and read by the tvAction branch of onClick to choose between
     * moving on and staying to edit.
     */
    public boolean openSuccess;
    public String accountId;
    public boolean selectOpenStatus;//选择开户状态
    /**
     * Filled in loadData with "是" (yes) at index 0 and "否" (no) at index 1; the index picked in
     * showOptionPicker sets idCardPermanent.
     */
    public List<String> options;
    public OptionsPickerView<String> optionPicker;
    /**
     * Defaults to false; showDatePicker also uses it to decide whether the date range is shown.
     */
    public boolean idCardPermanent;
    @BindView(R.id.tvExpireDate)
    public TextView tvExpireDate;
    public DatePickerDialog datePicker;
    /**
     * Set only by the date picker listener; validateInput refuses to submit while idCardStartDate
     * is null, whatever the permanent flag says.
     */
    public Date idCardStartDate;
    public Date idCardEndDate;
    public final int bankRequestCode = 1;
    public boolean firstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_bank_card;
    }

    @Override
    public void beforeInit() {
        accountInfo = getIntent().getParcelableExtra("accountInfo");
        selectOpenStatus = getIntent().getBooleanExtra("selectOpenStatus", false);
    }

    @Override
    public void initData() {
        tvExpireDate.setOnClickListener(this);
        tvGoNext.setOnClickListener(this);
        tvProtocolPerson.setOnClickListener(this);
        tvProtocolBaiXin.setOnClickListener(this);
        tvProtocolIndustry.setOnClickListener(this);
        mTvIDCardPer.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        toolbarTitle.setText(getResources().getString(R.string.open_account));
        if (accountInfo != null) {
            fillAccountInfo();
        }
    }

    @Override
    public void loadData() {
        presenter.checkOpenBankStatus();
        // showOptionPicker hands this list to the picker and indexes into it, so it has to be
        // filled first.
        options = new ArrayList<>();
        options.add("是");
        options.add("否");
    }

    /**
     * Returns true when the input is invalid, after a toast for the first problem found, so
     * callers submit only on false. Checks run in the order name, ID number, ID length, start
     * date, phone; once all pass, accountInfo is rebuilt from the form.
     */
    private boolean validateInput() {
        String username = etUserName.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            ToastUtil.showToast2(this, "请输入您的姓名");
            return true;
        }
        String idnumber = etIdentityNumber.getText().toString().trim();
        if (StringUtils.isEmpty(idnumber)) {
            ToastUtil.showToast2(this, "请输入身份证号");
            return true;
        }
        // Uses the trimmed length: an 18- or 15-character ID passes, while a 17-character one
        // stops with the format message.
        if (idnumber.length() != 15 && idnumber.length() != 18) {
            ToastUtil.showToast2(this, "身份证号格式有误");
            return true;
        }
        if (idCardStartDate == null) {
            showToast("请选择身份证有效期!");
            return true;
        }
        String phonenumber = etPhonenumber.getText().toString().trim();
        if (StringUtils.isEmpty(phonenumber)) {
            ToastUtil.showToast2(this, "请输入手机号码");
            return true;
        }
        // Keeps an existing account id before accountInfo is replaced below. accountId may also
        // have been set by onActivityResult or keepAccountId.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getAccountId())) {
            accountId = accountInfo.getAccountId();
        }
        // The old object is dropped here, so no field of it survives except the account id kept
        // just above.
        accountInfo = new AccountInfo();
        accountInfo.setPersonname(etUserName.getText().toString());
        accountInfo.setIdnumber(etIdentityNumber.getText().toString());
        accountInfo.isIDCardPermanent = idCardPermanent;
        accountInfo.idCardStartDate = idCardStartDate;
        accountInfo.idCardEndDate = idCardEndDate;
        // The trimmed phone number goes into the linked bank code; the linked phone below takes
        // the field text as typed.
        accountInfo.setLinkedBankCode(phonenumber);
        // The account id is attached only when non-empty, so a first submit with none leaves it
        // unset.
        if (!TextUtils.isEmpty(accountId)) {
            accountInfo.setAccountId(accountId);
        }
        accountInfo.setLinkedPhone(etPhonenumber.getText().toString());
        return false;
    }


    @Override
    public void keepAccountId(String accountId) {
        // Sent with the next submit.
        this.accountId = accountId;
    }

    @Override
    public void showOpenAccountResult(String msg, int code, String linkedBankCode) {
        // After the toast, the same linkedBankCode and code are passed on to requestOpenCardSms.
        ToastUtils.showToast(msg);
        presenter.requestOpenCardSms(linkedBankCode, code);
    }

    @Override
    public void showTip(String msg) {
        showOpenFailDialog(msg);

    }

    @Override
    public void showWalletSetting(int code, String linkedBankCode) {

    }

    @Override
    public void showSmsRequested(String msg, int code) {

    }

    private void showAlert(String title, String msg) {
        // Posts the dialog to the UI thread, so it can be called from any thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(OpenBankCardActivity.this);
                builder.setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
            }
        });
    }

    @Override
    public void showSuccess(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 0 that brings data for REQUEST_CODE_ACCOUNT updates accountId;
        // results for other request codes change nothing here.
        if (0 == resultCode) {
            if (data != null && REQUEST_CODE_ACCOUNT == requestCode) {
                accountId = data.getStringExtra("accountID");
            }
        }

    }

    @Override
    public void showAccountInfo(AccountInfo accountInfo) {
        // Ends the loading state; a null argument keeps the accountInfo already held and refills
        // the form from it.
        loadSirHelper.showSuccess();
        if (accountInfo != null) {
            this.accountInfo = accountInfo;
        }
        fillAccountInfo();
    }

    @Override
    public void showUserAccount(AccountInfo accountInfo) {
        // Only an account with certificate status 2 replaces accountInfo and refills the form;
        // null or any other status leaves the form as it is.
        if (accountInfo != null && accountInfo.getCertificateStatus() == 2) {
            this.accountInfo = accountInfo;
            fillAccountInfo();
        }
    }

    private void showOptionPicker() {
        // Built once and reused; picking index 0 sets idCardPermanent true, index 1 sets it false,
        // and the label shows the chosen text.
        if (optionPicker == null) {
            optionPicker = new OptionsPickerBuilder(this, (options1, option2, option3, v) -> {
                String value = options.get(options1);
                mTvIDCardPer.setText(value);
                idCardPermanent = options1 == 0;
            }).build();
            optionPicker.setPicker(options);
        }
        optionPicker.show();
    }

    //显示时间选择器
    private void showDatePicker() {
        // The picker and its listener are built once, but setRangeVisible is applied on every
        // show, so a later change of idCardPermanent takes effect.
        if (datePicker == null) {
            datePicker = new DatePickerDialog(this);
            datePicker.setListener((leftTime, rightTime) -> {
                try {
                    // Both texts are parsed with WheelTime.dateFormat and shown joined by "至" (to)
                    // in DateUtils.DATE_FORMAT; if the second parse fails, the start date is
                    // already updated while the end date and the label keep their old values.
                    idCardStartDate = WheelTime.dateFormat.parse(leftTime);
                    idCardEndDate = WheelTime.dateFormat.parse(rightTime);
                    tvExpireDate.setText(String.format("%s至%s", DateUtils.DATE_FORMAT.format(idCardStartDate),
                            DateUtils.DATE_FORMAT.format(idCardEndDate)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            });
        }
        datePicker.setRangeVisible(!idCardPermanent);
        datePicker.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGoNext:
                if (!validateInput()) {
                    // The loading dialog is shown only for valid input and stays up until
                    // something dismisses it, such as the success branch of tvAction.
                    showLoadingDialog();
                    presenter.openBankAccount(accountInfo);
                }
                break;
            case R.id.tvAction:
                // tvAction belongs to the result dialog: after success it opens
                // SetPayPasswordActivity with "from" 4 and closes this screen; after failure it
                // only closes the dialog so the form can be edited.
                if (openSuccess) {
                    dismissLoadingDialog();
                    Intent intent = new Intent(this, SetPayPasswordActivity.class);
                    intent.putExtra("from", 4);
                    startActivity(intent);
                    finish();
                } else {
                    if (resultDialog != null) {
                        resultDialog.dismiss();
                    }
                }
                break;
            case R.id.tvProtocolPerson:
                // Channel status 1 picks protocol 1 and any other value picks protocol 2; with
                // status 1 the opened address is the base URL + "/mobile?access_token=" + the
                // stored token + "#/accountProtocol/1".
                String url = MerchantCheckManager.merchantChannelStatus == 1 ? "#/accountProtocol/1"
                        : "#/accountProtocol/2";
                TargetDetailLauncher.openUrl(this, AppConfig.getBaseUrl() + "/mobile?access_token=" + ConfigStore.getAccessToken(this) + url);
                break;
            case R.id.tvBankName:
                Intent intent = new Intent(this, BankListActivity.class);
                // Uses request code 1, the same value as bankRequestCode.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_id_card_permanent:
                showOptionPicker();
                break;
            case R.id.tvExpireDate:
                showDatePicker();
                break;
            default:
                break;
        }
    }


    private void showOpenSuccessDialog() {
        // openSuccess is set before the dialog is shown, so its action button routes to password
        // setup.
        openSuccess = true;
        resultDialog = new Dialog(this, R.style.round_corner_mask_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_open_card_result, null);
        TextView tvAction = view.findViewById(R.id.tvAction);
        tvAction.setOnClickListener(this);
        tvAction.setText("设置交易密码");
        TextView tvResult = view.findViewById(R.id.tvResult);
        tvResult.setText("开户成功");
        tvResult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_open_card_success, 0, 0);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.GONE);

        // The dialog is 300 pixels narrower than the screen, and it ignores back and outside taps,
        // so it closes through tvAction.
        int width = WindowAlphaHelper.getScreenWidth(this) - 300;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        resultDialog.setContentView(view, params);
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setCancelable(false);
        resultDialog.show();

    }

    private void showOpenFailDialog(String msg) {
        // Same layout as the success dialog, but the message line is shown with msg, and
        // openSuccess false makes tvAction just dismiss it.
        openSuccess = false;
        resultDialog = new Dialog(this, R.style.round_corner_mask_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_open_card_result, null);
        TextView tvAction = view.findViewById(R.id.tvAction);
        tvAction.setOnClickListener(this);
        tvAction.setText("重新编辑");
        TextView tvResult = view.findViewById(R.id.tvResult);
        tvResult.setText("开户失败");
        tvResult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_open_card_fail, 0, 0);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(msg);
        int width = WindowAlphaHelper.getScreenWidth(this) - 300;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        resultDialog.setContentView(view, params);
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setCancelable(false);
        resultDialog.show();
    }


    @Override
    public void showOpenAccountSuccess() {
        // Opens ChangeBindBankCardActivity with no extras and finishes this screen.
        Intent intent = new Intent(this, ChangeBindBankCardActivity.class);
        startActivity(intent);
        finish();
    }

    private void fillAccountInfo() {
        // accountInfo must be non-null here.
        etUserName.setText(accountInfo.getPersonname());
        etIdentityNumber.setText(accountInfo.getIdnumber());
        etPhonenumber.setText(accountInfo.getLinkedPhone());
    }

    @Override
    public void showOpenError(String msg) {
        ToastUtil.showToast2(this, msg);
    }

    @Override
    public void showSettingError(String msg) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View getLoadingTargetView() {
        // The loading states cover the scroll view that holds the form.
        return mScrollView;
    }

    @Override
    public void showStatusMessage(int status, String alertMessage) {
        // Forwards alertMessage and status to requestOpenCardSms, in that order.
        presenter.requestOpenCardSms(alertMessage, status);
    }

    @Override
    public OpenBankPresenter createPresenter() {
        return new OpenBankPresenter(this);
    }

}
