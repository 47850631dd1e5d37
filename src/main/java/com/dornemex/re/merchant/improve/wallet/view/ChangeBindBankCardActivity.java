/*
 * Collects and submits a bank card binding: account name, card number, bank, branch bank, and
 * branch region. If the launching intent carries a bank number, the card is being changed;
 * otherwise it is a first binding. This choice sets both the title and the modifyFlag that is
 * sent. The bank and the branch are chosen in BankSelectActivity and come back through
 * onActivityResult, and the region comes from a lazily built RegionPickerPopup. The submit button
 * runs checkInput and then posts the fields through RetrofitManager. The screen also closes when
 * an UpdateBankCardSuccessEvent arrives on EventBus while it is registered.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.hsbank.bean.BankBean;
import com.dornemex.re.merchant.improve.hsbank.view.activity.BankSelectActivity;
import com.dornemex.re.merchant.improve.wallet.bean.MyBankInfo;
import com.dornemex.re.merchant.improve.wallet.event.UpdateBankCardSuccessEvent;
import com.dornemex.re.merchant.model.RegionListEntity;

import app.popup.RegionPickerPopup;
import app.common.LifecycleBinder;
import app.common.util.OpenAccountPopups;
import ebuy.merchant.api.MerchantCheckManager;
import app.lifecycle.Startable;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 绑定银行卡。
 */
public class ChangeBindBankCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root view; it anchors the region picker and the post-success popup at the bottom of the
     * screen.
     */
    @BindView(R.id.container)
    public View mContainerView;
    @BindView(R.id.tv_branch_bank_region)
    public TextView mTvBankRegion;
    @BindView(R.id.et_bank_account_name)
    public EditText mEtBankAccountName;
    @BindView(R.id.et_bank_number)
    public EditText mEtBankNumber;

    @BindView(R.id.container_bank_name)
    public View mContainerName;
    @BindView(R.id.tv_bank_name)
    public TextView mTvBankName;
    @BindView(R.id.tv_branch_bank_name)
    public TextView mTvBranchBankName;


    @BindView(R.id.ll_bank_name)
    public LinearLayout mLlBankName;
    @BindView(R.id.tvGoNext)
    public TextView tvGoNext;

    /**
     * Read from the "myBankInfo" intent extra in beforeInit and may be null; a non-empty bank
     * number means change mode.
     */
    public MyBankInfo bankInfo;

    /**
     * Created on the first region click and then reused, so the same listener and state persist
     * across later opens.
     */
    public RegionPickerPopup regionPicker;

    /**
     * Set only by the region picker's listener; checkInput rejects submission while either one is
     * still null.
     */
    public RegionListEntity.RegionEntity province;
    public RegionListEntity.RegionEntity city;
    /**
     * The bank chosen in BankSelectActivity; its code scopes the branch list and is sent as
     * bankCode.
     */
    public BankBean selectedBank;
    /**
     * Cleared whenever the selected bank changes, so the branch always belongs to selectedBank.
     */
    public BankBean selectedBranchBank;


    public final static int REQUEST_CODE_RESERVED = 0x106;
    public final static int REQUEST_CODE_RESERVED_2 = 0X127;
    /**
     * Sent with the bank picker launch and matched in onActivityResult to tell a bank result from
     * a branch result.
     */
    public static final int REQUEST_CODE_BANK = 0x3EC;
    public static final int REQUEST_CODE_BRANCH_BANK = 10045;


    @Override
    public int getLayoutId() {
        return R.layout.activity_change_bind_bank_card;
    }

    @Override
    public Startable createPresenter() {
        return null;
    }

    @Override
    public void initViews() {

        // Depends on bankInfo already being filled from the intent; with no extra, or with an
        // empty bank number, the bind title is shown.
        if (bankInfo != null && !TextUtils.isEmpty(bankInfo.getBankNo()))
            toolbarTitle.setText("更换银行卡");
        else
            toolbarTitle.setText("绑定银行卡");

        mContainerName.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeInit() {
        bankInfo = getIntent().getParcelableExtra("myBankInfo");
    }

    @Override
    public void initData() {
        // All four targets share onClick, which dispatches on the view id.
        tvGoNext.setOnClickListener(this);
        findViewById(R.id.ll_branch_bank_region).setOnClickListener(this);
        findViewById(R.id.ll_branch_bank_name).setOnClickListener(this);
        mLlBankName.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Fills both inputs with fixed values picked by the merchant approval check, replacing any
        // typed text; the user can still edit them before submitting.
        if(MerchantCheckManager.isMerchantTypeApproved()){
            mEtBankAccountName.setText("张三");
            mEtBankNumber.setText("0000000000000000000");
        }else{
            mEtBankAccountName.setText("测试商户");
            mEtBankNumber.setText("000000000000000");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bank_name:
                // A null bank code makes the picker list banks instead of branches.
                BankSelectActivity.startFromActivity(this, null, REQUEST_CODE_BANK);
                break;
            case R.id.ll_branch_bank_name:
                // The branch list needs the parent bank's code, so the branch picker cannot open
                // before a bank is chosen.
                if (selectedBank == null) {
                    showToast("请先选择银行名称!");
                    return;
                }
                BankSelectActivity.startFromActivity(this, selectedBank.code, REQUEST_CODE_BRANCH_BANK);
                break;
            case R.id.ll_branch_bank_region:
                if (regionPicker == null) {
                    regionPicker = new RegionPickerPopup(this, false);
                    // Stores both levels and shows their full names joined with no separator; for
                    // example, province "A" and city "B" display as "AB".
                    regionPicker.setSelectionListener((province, city, entity) -> {
                        this.province = province;
                        this.city = city;
                        mTvBankRegion.setText(String.format("%s%s", province.fullName, city.fullName));
                        mTvBankRegion.setTextColor(getResources().getColor(R.color.color_item_title_3));
                    });
                }
                regionPicker.showAtLocation(mContainerView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tvGoNext:
                // checkInput returns true on an error, having already shown a toast, so submission
                // stops here.
                if (checkInput()) return;
                Map<String, String> params = new HashMap<>();
                params.put("cardName", mEtBankAccountName.getText().toString());
                params.put("cardNo", mEtBankNumber.getText().toString());
                // province, city, selectedBank and selectedBranchBank cannot be null here, because
                // checkInput has just checked all four.
                params.put("provId", province.code);
                params.put("areaId", city.code);
                // Sent as the text "true" or "false", using the same test that chose the title.
                params.put("modifyFlag", Boolean.toString(bankInfo != null && !TextUtils.isEmpty(bankInfo.getBankNo())));
                params.put("bankCode", selectedBank.code);
                params.put("branchCode", selectedBranchBank.code);
                // The request runs on an io thread and its results come back on the main thread.
                // The loading dialog opens on subscribe and closes in doFinally after success or
                // failure. bindUntilDestroy ties the request to this activity's lifecycle.
                RetrofitManager.getService()
                        .bindBankCard(params)
                        .compose(LifecycleBinder.bindUntilDestroy(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> showLoadingDialog())
                        .doFinally(this::dismissLoadingDialog)
                        .subscribe(new BaseObserver() {
                            @Override
                            public void onFailure(int code, String message) {
                                // Shows the server's message after the base observer has handled
                                // the failure; the form stays filled so the user can retry.
                                super.onFailure(code, message);
                                showToast(message);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                showToast("银行卡绑定成功");

                                // If passwordSettingStatus is anything other than 1, an account
                                // popup is shown and the activity stays open; only a status of
                                // exactly 1 closes it at once.
                                if (MerchantCheckManager.passwordSettingStatus != 1){
                                    OpenAccountPopups.showOpenAccountPopup(ChangeBindBankCardActivity.this, mContainerView,false, true);
                                } else {
                                    ChangeBindBankCardActivity.this.finish();
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and shows one toast for the first problem only. Name and
     * number are checked after trimming, but the request sends the untrimmed text.
     */
    private boolean checkInput() {
        final String name = mEtBankAccountName.getText().toString().trim();
        final String number = mEtBankNumber.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请填写银行卡账户名称!");
            return true;
        }
        if (TextUtils.isEmpty(number)) {
            showToast("请填写银行卡号码!");
            return true;
        }

        // A card number of 65 or more characters after trimming is rejected; 64 characters passes.
        if(number.length() > 64){
            showToast("银行卡号超过最大长度!");
            return true;
        }

        if (selectedBank == null) {
            showToast("请选择银行名称!");
            return true;
        }
        if (selectedBranchBank == null) {
            showToast("请选择支行银行名称!");
            return true;
        }
        if (province == null || city == null) {
            showToast("请选择支行所在地");
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled picker, is ignored, so earlier selections
        // stay as they were.
        if (Activity.RESULT_OK != resultCode)
            return;
        switch (requestCode) {
            case REQUEST_CODE_BANK:
                BankBean newBank = (BankBean) data.getSerializableExtra("bank");
                // The branch is reset on the first bank choice and whenever the code differs.
                // Picking the same bank again, for example code "X" then "X", keeps the chosen
                // branch.
                if (selectedBank == null || !TextUtils.equals(selectedBank.code, newBank.code)) {
                    selectedBranchBank = null;
                    mTvBranchBankName.setText("");
                }
                selectedBank = newBank;
                mTvBankName.setText(selectedBank.name);
                mTvBankName.setTextColor(getResources().getColor(R.color.color_item_title_3));
                break;
            case REQUEST_CODE_BRANCH_BANK:
                selectedBranchBank = (BankBean) data.getSerializableExtra("bank");
                mTvBranchBankName.setText(selectedBranchBank.name);
                mTvBranchBankName.setTextColor(getResources().getColor(R.color.color_item_title_3));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy limits event delivery to the
        // activity's lifetime; without the unregister call, EventBus would keep holding the
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes this screen whenever any UpdateBankCardSuccessEvent is posted while it is registered,
     * whatever the event's source.
     */
    @Subscribe
    public void onEventMainThread(UpdateBankCardSuccessEvent event) {
        finish();
    }
}
