/*
 * Shows the merchant's linked bank card, or an add-card prompt when there is none, and sends the
 * user on to change the card, unbind it, or set or reset the payment password. Every onResume
 * makes a presenter call, and the View callbacks showMyBankCard and showEmpty switch between the
 * two layouts. showMyBankCard stores the card in bankInfo, which the click handlers later pass on
 * to other screens; amount and linkedBankCode come from the launching intent in beforeInit. Clicks
 * arrive two ways: onClick for the listeners set in initData, and onViewClicked for the views
 * bound by annotation.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.wallet.bean.MyBankInfo;
import com.dornemex.re.merchant.improve.wallet.contract.MyBankCardContract;
import com.dornemex.re.merchant.widget.dialog.ConfirmDialog;

import app.util.AppConfig;
import app.wallet.presenter.MyBankCardPresenter;
import app.common.util.OpenAccountPopups;
import app.ui.state.LoadingStateView;
import app.paypassword.PayPasswordSetup;
import app.checkcode.PayPwdNavigator;
import ebuy.merchant.api.MerchantCheckManager;
import com.bumptech.glide.Glide;
import app.loadstate.core.callback.PageTracker;

public class MyBankCardActivity extends BaseActivity<MyBankCardPresenter> implements MyBankCardContract.View, View.OnClickListener {


    @BindView(R.id.rlBankCard)
    public RelativeLayout rlBankCard;
    @BindView(R.id.ivBankLogo)
    public ImageView ivBankLogo;
    @BindView(R.id.tvBankName)
    public TextView tvBankName;
    @BindView(R.id.tvBankNo)
    public TextView tvBankNo;
    @BindView(R.id.iv_add_bank_card)
    public ImageView ivAddBankCard;
    @BindView(R.id.tv_add_bank_card)
    public TextView tvAddBankCard;
    @BindView(R.id.tv_unbind_card)
    public TextView tvUnbindCard;
    @BindView(R.id.tvModifyPayPassword)
    public TextView tvModifyPayPassword;
    /**
     * Built in initViews; the tvAction branch of onClick dismisses it after starting
     * CheckCodeActivity.
     */
    public Dialog dialog;
    @BindView(R.id.container)
    public View container;
    /**
     * Extra "linkedBankCode" from the launching intent; when non-null, showMyBankCard copies it
     * onto each card it receives.
     */
    public String linkedBankCode;
    /**
     * Extra "amount" from the launching intent, kept as text; the unbind branch parses it to
     * decide whether unbinding may go ahead.
     */
    public String amount;
    /**
     * Last card passed to showMyBankCard, possibly null; sent as the "myBankInfo" extra, and read
     * for its phone and id by the click handlers.
     */
    public MyBankInfo bankInfo;

    /**
     * The card view and the add-card icon and label are shown in turn, never together; these two
     * helpers flip all three views at once.
     */
    private void showBankCard() {
        rlBankCard.setVisibility(View.VISIBLE);
        ivAddBankCard.setVisibility(View.GONE);
        tvAddBankCard.setVisibility(View.GONE);
    }

    private void showAddBankCard() {
        rlBankCard.setVisibility(View.GONE);
        ivAddBankCard.setVisibility(View.VISIBLE);
        tvAddBankCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        toolbarRightText.setOnClickListener(this);
        tvModifyPayPassword.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        toolbarTitle.setText("银行卡");
        toolbarRightText.setText("更换");
        tvUnbindCard.setVisibility(View.GONE);
        dialog = new Dialog(this, R.style.round_corner_mask_dialog);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void showMyBankCard(MyBankInfo myBankInfo) {
        // The card layout is shown first and replaced below by the add-card prompt when the data
        // is null or lacks a bank name or number, so a card with a name but an empty number ends
        // on the prompt.
        showBankCard();
        loadSirHelper.showCallback(PageTracker.class);
        if (myBankInfo != null && linkedBankCode != null) {
            // The intent's linkedBankCode overrides whatever the received card carried.
            myBankInfo.setLinkedBankCode(linkedBankCode);
        }
        bankInfo = myBankInfo;
        if (myBankInfo == null || TextUtils.isEmpty(myBankInfo.getBankName())
                || TextUtils.isEmpty(myBankInfo.getBankNo())) {
            showAddBankCard();
        } else {
            if (!TextUtils.isEmpty(myBankInfo.getBankColor())) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                // The color text is trimmed and must be a form Color.parseColor accepts, such as
                // "#1A6FD8"; the corner radius of 14 is in pixels.
                gradientDrawable.setColor(Color.parseColor(myBankInfo.getBankColor().trim()));
                gradientDrawable.setCornerRadius(14);
                rlBankCard.setBackgroundDrawable(gradientDrawable);
            }
            if (!TextUtils.isEmpty(myBankInfo.getBankLogo())) {
                // getBankLogo is a path joined onto AppConfig.getBaseUrl(); image_default is shown
                // until Glide has loaded the image.
                Glide.with(this).load(AppConfig.getBaseUrl() + myBankInfo.getBankLogo())
                        .placeholder(R.drawable.image_default).into(ivBankLogo);
            }
            tvBankName.setText(myBankInfo.getBankName());
            tvBankNo.setText(myBankInfo.getBankNo());
            // The toolbar change button is made visible once a complete card is shown.
            toolbarRightText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        showAddBankCard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarRightTv:
                Intent intent1 = new Intent(this, ChangeBindBankCardActivity.class);
                // bankInfo may still be null here if no card has arrived yet.
                intent1.putExtra("myBankInfo", bankInfo);
                startActivity(intent1);
                break;
            case R.id.tvAction:
                Intent intent = new Intent(this, CheckCodeActivity.class);
                intent.putExtra("from", 4);
                if (null != bankInfo) {
                    // The phone extra is added only when a card is known.
                    intent.putExtra("phone", bankInfo.getPhone());
                }
                startActivity(intent);
                dialog.dismiss();
                break;
            case R.id.tvModifyPayPassword:
                // Unless passwordSettingStatus is 1, the open-account popup is anchored on
                // lyt_parent and no password screen opens; with status 1, merchantChannelStatus 1
                // selects PayPasswordSetup with mode 2, and any other value opens
                // SetPayPasswordActivity with "from" 3.
                if (MerchantCheckManager.passwordSettingStatus != 1) {
                    OpenAccountPopups.showOpenAccountPopup(this, findViewById(R.id.lyt_parent), false, true);
                    return;
                }
                if (MerchantCheckManager.merchantChannelStatus == 1) {
                    PayPasswordSetup.openPasswordPage(this, 2, () -> showLoadingDialog(), () -> dismissLoadingDialog());
                } else {
                    Intent intent2 = new Intent(this, SetPayPasswordActivity.class);
                    intent2.putExtra("from", 3);
                    startActivity(intent2);
                }
                break;
            default:

        }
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
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the screens this activity starts, so the
        // presenter call repeats each time the page comes back.
        presenter.unbindBankCard();
    }


    @OnClick({R.id.iv_add_bank_card,R.id.tv_unbind_card,
            R.id.tvForgetPassword})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_unbind_card:
                // Unbinding is refused while the balance is positive: amount "12.50" parses to
                // 12.5 and shows the withdraw-first notice, while "0", null, empty or unparsable
                // text such as "abc" fall through to the confirmation dialog.
                if (!TextUtils.isEmpty(amount)){
                    try {
                        double d = Double.parseDouble(amount);
                        if (d>0d){
                            new ConfirmDialog.Builder()
                                    .setContent("余额为0才可解绑，请先进行提现")
                                    .setHideCancel(true)
                                    .build(this).show();
                            return;
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                }
                new ConfirmDialog.Builder()
                        .setContent("是否确定要解绑当前银行卡？")
                        .setListener(() -> presenter.loadMyBankCard(bankInfo.getId()))
                        .build(this).show();
                break;
            case R.id.iv_add_bank_card:
                Intent intent = new Intent(this, ChangeBindBankCardActivity.class);
                intent.putExtra("myBankInfo", bankInfo);
                startActivity(intent);
                break;
            case R.id.tvForgetPassword:
                // The check-code screen opens only when checkPaymentPassword returns true; with no
                // card known, a null phone is sent.
                if (PayPwdNavigator.checkPaymentPassword(this,
                        () -> showLoadingDialog(), () -> dismissLoadingDialog())){
                    PayPwdNavigator.openCheckCode(this, bankInfo != null ? bankInfo.getPhone() : null,
                            () -> showLoadingDialog(), () -> dismissLoadingDialog());
                }
                break;
        }
    }

    @Override
    public View getLoadingTargetView() {
        return container;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // After the base handling, the target view switches to the LoadingStateView state.
        loadSirHelper.showCallback(LoadingStateView.class);
    }

    @Override
    public void beforeInit() {
        linkedBankCode = getIntent().getStringExtra("linkedBankCode");
        amount = getIntent().getStringExtra("amount");
    }

    @Override
    public MyBankCardPresenter createPresenter() {
        return new MyBankCardPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bank_card;
    }
}
