/*
 * Withdrawal form that takes the withdrawable balance from the "amount" extra, shows the bank card
 * with its number grouped by four, and prefills the amount field with that balance. A text watcher
 * keeps amount in sync with the field, and the next button checks amount before starting
 * CheckPayPasswordActivity. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and it finishes when a WithdrawalSuccessEvent arrives.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.wallet.bean.MyBankInfo;
import com.dornemex.re.merchant.improve.wallet.contract.MyBankCardContract;
import com.dornemex.re.merchant.improve.wallet.event.WithdrawalSuccessEvent;

import app.util.WindowAlphaHelper;
import app.util.StringUtils;
import app.common.DateUtils;
import app.common.ToastUtils;
import app.common.DecimalDigitsFilter;
import app.wallet.presenter.MyBankCardPresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawalActivity extends BaseActivity<MyBankCardPresenter> implements MyBankCardContract.View, View.OnClickListener,
        TextWatcher {
    @BindView(R.id.tvBankName)
    public TextView tvBankName;
    @BindView(R.id.tvBankNo)
    public TextView tvBankNo;
    @BindView(R.id.etAmount)
    public EditText etAmount;
    /**
     * Stays 0 when the "amount" extra is missing or empty.
     */
    public double withdrawableAmount;//可提现金额
    /**
     * Validation in onClick reads this field rather than the text, so afterTextChanged must run on
     * every edit.
     */
    public double amount;//提现金额

    /*判断当前时间是否在上午9点到下午5点钟*/
    private boolean isWithdrawalTime() {
        boolean isBetween = false;
        // Formatting the current time and parsing it back drops the date, so only the time of day
        // is compared with the 09:00:00 and 17:00:00 bounds.
        String nowTime = (new SimpleDateFormat("HH:mm:ss")).format(new Date());
        try {
            isBetween = DateUtils.isBetween((new SimpleDateFormat("HH:mm:ss")).parse(nowTime), (new SimpleDateFormat("HH:mm:ss")).parse(
                    "09:00:00"), (new SimpleDateFormat("HH:mm:ss")).parse("17:00:00"));
        } catch (ParseException e) {
            // If parsing fails, isBetween stays false and the time counts as outside the window.
            e.printStackTrace();
        }
        if (isBetween) {
            return true;
        } else {
            return false;
        }
    }

    private void showWrongTimeDialog() {
        final Dialog confirmClearDialog = new Dialog(WithdrawalActivity.this, R.style.round_corner_mask_dialog);
        View confirmClearContent = LayoutInflater.from(WithdrawalActivity.this).inflate(R.layout.dialog_withdrawal_at_wrong_time, null);

        TextView tvCancel = confirmClearContent.findViewById(R.id.tvCancel);
        // Back and outside touches are disabled below, so tvCancel is the only way to close this
        // dialog.
        tvCancel.setOnClickListener(v -> confirmClearDialog.dismiss());

        confirmClearDialog.setContentView(confirmClearContent, new ViewGroup.LayoutParams(WindowAlphaHelper.getScreenWidth(WithdrawalActivity.this) - 300,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        confirmClearDialog.setCanceledOnTouchOutside(false);
        confirmClearDialog.setCancelable(false);
        confirmClearDialog.show();
    }

    /**
     * 输入为空或仅为小数点时，提现金额视为0
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // A lone "." would make Double.parseDouble throw; inputs such as "12." parse to 12.0 and
        // "1.5" to 1.5.
        if (TextUtils.isEmpty(text) || text.equals(".")) {
            amount = 0.00D;
        } else {
            amount = Double.parseDouble(text);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void beforeInit() {
        String money = getIntent().getStringExtra("amount");
        if (!StringUtils.isEmpty(money)) {
            // Non-numeric text in the extra makes parseDouble throw NumberFormatException.
            withdrawableAmount = Double.parseDouble(money);
        }
    }

    @Override
    public void initData() {
        etAmount.addTextChangedListener(this);
    }

    @Override
    public void initViews() {
        toolbarTitle.setText("提现");
        /**
         * 限制只能输入两位小数
         */
        etAmount.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the activity stops receiving events once it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WithdrawalSuccessEvent event) {
        finish();
    }

    @Override
    public void loadData() {
        presenter.unbindBankCard();
    }

    @Override
    public MyBankCardPresenter createPresenter() {
        return new MyBankCardPresenter(this);
    }

    @Override
    public void showMyBankCard(MyBankInfo bean) {
        tvBankName.setText(bean.getBankName());
        String card = bean.getBankNo();
        StringBuffer buffer = new StringBuffer();
        // Adds a space after every fourth character; "6222020200001234" becomes "6222 0202 0000
        // 1234 ", with a trailing space.
        for (int j = 0; j < card.length(); j++) {
            buffer.append(card.charAt(j));
            if ((j + 1) % 4 == 0) {
                buffer.append(' ');
            }
        }
        tvBankNo.setText(buffer.toString());

        // Double concatenation gives text such as "100.0". Setting it fires afterTextChanged, so
        // amount becomes withdrawableAmount.
        String money = withdrawableAmount + "";
        etAmount.setText(money);
        // Puts the cursor at the end of the prefilled amount.
        etAmount.setSelection(money.length());
    }

    @Override
    public void showEmpty() {

    }

    @Override
    @OnClick({R.id.tvGoNext})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGoNext:
                // Empty text is checked first; amount alone could not tell an empty field from an
                // entered "0".
                if (StringUtils.isEmpty(etAmount.getText().toString())) {
                    ToastUtils.showToast("请输入提现金额");
                } else if (amount == 0.00D) {
                    ToastUtils.showToast("提现金额应大于0");
                } else if (!StringUtils.isEmpty(getIntent().getStringExtra("amount")) && amount > withdrawableAmount) {
                    ToastUtils.showToast("输入金额已超过可提现金额");
                } else {
                    Intent intent = new Intent(WithdrawalActivity.this, CheckPayPasswordActivity.class);
                    intent.putExtra("from", 2);
                    // The amount is passed as text, e.g. 12.5 becomes "12.5".
                    intent.putExtra("amount", amount + "");
                    startActivity(intent);
                }
                break;
        }
    }
}
