/*
 * Screen where a merchant binds a bank card: it collects account name, card number, bank, ID
 * number, transaction password and SMS code, plus uploaded photos of both ID sides, and passes
 * them to BindCardPresenter. loadData fetches the bank list, and the card-number watcher matches
 * the first six digits against it to fill in the bank; picking from BankListActivity sets the same
 * bankName and bankId fields. ID scans go through OcrScanner, which fills the ID number and
 * uploads the photo; the returned URL is stored in frontUrl or rearUrl. submitBindCard requires
 * all of these, and the presenter answers through onVerifyCodeSent and onBindCardSuccess.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.bean.SaveFileBean;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.wallet.bean.Bank;
import com.dornemex.re.merchant.improve.wallet.bean.BankList;
import com.dornemex.re.merchant.improve.wallet.bean.BindCardBean;
import com.dornemex.re.merchant.improve.wallet.contract.BindCardContract;

import app.wallet.presenter.BindCardPresenter;
import app.common.FileUtils;
import app.common.LifecycleBinder;
import app.common.ListUtils;
import app.common.OcrScanner;
import app.common.RxTransformers;
import app.util.StringUtils;
import app.common.ToastUtils;
import app.util.ConfigStore;
import app.util.BinNumLookup;
import app.widget.datetime.SpacedTextWatcher;
import app.util.ImageUploader;
import app.util.InputLengthWatcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.permission.helper.PermissionHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelfBindBankCardActivity extends BaseActivity<BindCardPresenter> implements BindCardContract.View {
    /**
     * Request code for BankListActivity; onActivityResult reads the bankName and bankId extras
     * only for this code.
     */
    public static final int REQUEST_BANK_LIST = 2001;
    public static final int REQUEST_SCAN_CARD = 2002;
    public static final int REQUEST_PICK_PHOTO = 2003;
    @BindView(R.id.et_account_name)
    public EditText mEtAccountName;
    @BindView(R.id.et_account_num)
    public EditText mEtAccountNum;
    @BindView(R.id.tv_bank_name)
    public TextView mTvBankName;
    @BindView(R.id.et_identification_num)
    public EditText mEtIdentificationNum;
    @BindView(R.id.iv_identity_rear)
    public ImageView mIvIdentityRear;
    @BindView(R.id.iv_identity_front)
    public ImageView mIvIdentityFront;
    @BindView(R.id.et_trans_pwd)
    public EditText mEtTransPwd;
    @BindView(R.id.et_verify_code)
    public EditText mEtVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    public TextView mTvGetVerifyCode;

    /**
     * Selected bank. It is set by the six-digit match or by the bank list screen, and cleared when
     * the card number drops below six characters; both values must be non-empty to submit.
     */
    public String bankName, bankId;
    /**
     * URLs of the uploaded ID photos, null until uploadImage succeeds for side 1 or 2; submission
     * is refused while either is null.
     */
    public String frontUrl, rearUrl;
    /**
     * Filled by loadData; until it arrives, the six-digit lookup has nothing to match against.
     */
    public List<Bank> bankList;
    public PermissionHelper permissionHelper;
    /**
     * Held so the countdown can dispose itself if the label view is gone.
     */
    public Disposable countdownDisposable;

    /**
     * 启动本界面
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SelfBindBankCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_self_bind_bank_card;
    }

    @Override
    public void initData() {
        // Two watchers sit on the same field; the second removes spaces before measuring, so
        // spaces in the text do not count toward the six characters.
        mEtAccountNum.addTextChangedListener(new SpacedTextWatcher(mEtAccountNum, null));
        mEtAccountNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str_bankCardNo = mEtAccountNum.getText().toString().trim().replace(" ", "");
                int len = str_bankCardNo.length();

                // The lookup runs only when the length is exactly 6, for example when the sixth
                // character of "123456" is typed; longer numbers keep whatever bank was chosen.
                // Long.parseLong turns the six characters into the number BinNumLookup expects.
                if (len == 6) {
                    String bankName = BinNumLookup.findBinName(SelfBindBankCardActivity.this, Long.parseLong(str_bankCardNo));
                    // Nothing is set when the list has not loaded yet or the lookup returns an
                    // empty name.
                    if (!ListUtils.isEmpty(bankList) && !InputLengthWatcher.isEmptyValue(bankName)) {
                        for (Bank bank : bankList) {
                            // Matches by substring of each bank's name; the loop does not stop, so
                            // if several names contain it, the last one in the list sets bankId.
                            if (!TextUtils.isEmpty(bank.getName()) && bank.getName().contains(bankName)) {
                                SelfBindBankCardActivity.this.bankName = bankName;
                                SelfBindBankCardActivity.this.bankId = bank.getBankNo();
                                // The label shows the looked-up name, not the list entry's full
                                // name.
                                mTvBankName.setText(bankName);
                            }
                        }

                    }
                } else if (len < 6) {
                    // The label and the selected bank are reset together, so a new card needs a
                    // new bank.
                    mTvBankName.setText("请选择银行");
                    SelfBindBankCardActivity.this.bankName = null;
                    SelfBindBankCardActivity.this.bankId = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initViews() {
        permissionHelper = new PermissionHelper(this);
    }

    @Override
    public void beforeInit() {

    }

    @Override
    public BindCardPresenter createPresenter() {
        return new BindCardPresenter(this);
    }

    @Override
    public void onBindCardSuccess() {
        showToast("绑定成功");
        finish();
    }

    @Override
    public void onVerifyCodeSent() {
        // 61 ticks make the label count from 60S down to 1S and then show the resend text; see
        // startCountdown.
        startCountdown(60 + 1);
        mEtVerifyCode.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that carries no intent is ignored, so the current bank choice stays.
        if (data == null) return;
        if (requestCode == REQUEST_BANK_LIST) {
            bankName = data.getStringExtra("bankName");
            bankId = data.getStringExtra("bankId");
            mTvBankName.setText(bankName);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the shared scanner before the base class tears down the screen.
        OcrScanner.getInstance().release();
        super.onDestroy();
    }

    @OnClick({R.id.tv_bank_name, R.id.btn_confirm, R.id.ll_identity_front, R.id.ll_identity_rear, R.id.tv_get_verify_code, R.id.iv_bank_rec})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bank_name:
                startActivityForResult(new Intent(this, BankListActivity.class), REQUEST_BANK_LIST);
                break;
            case R.id.btn_confirm:
                submitBindCard();
                break;
            case R.id.ll_identity_front:
                // Front side: asks for camera and storage, then scans with type 1. The photo is
                // shown from the file with Glide's disk and memory caches skipped, so a retake at
                // the same path is reloaded, and is then handed on for upload.
                permissionHelper.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
                    if (permission.granted) {
                        OcrScanner.getInstance().initWithScanType(1);
                        OcrScanner.getInstance().startScan(1, this, (result, filePath) -> {
                            Glide.with(this).load(new File(filePath)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mIvIdentityFront);
                            handleCameraResult(result, filePath, 1);
                        });
                    } else {
                        Toast.makeText(this, "请授予拍照权限,存储权限!", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.ll_identity_rear:
                // Same flow as the front, with type 2, the rear image view and the rear upload
                // slot.
                permissionHelper.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
                    if (permission.granted) {
                        OcrScanner.getInstance().initWithScanType(2);
                        OcrScanner.getInstance().startScan(2, this, (result, filePath) -> {
                            Glide.with(this).load(new File(filePath)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mIvIdentityRear);
                            handleCameraResult(result, filePath, 2);
                        });
                    } else {
                        Toast.makeText(this, "请授予拍照权限,存储权限!", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.tv_get_verify_code:
                sendVerifyCode();
                break;
            case R.id.iv_bank_rec:
                // The card scan needs only the camera. A non-empty card number replaces the field
                // text, which fires both watchers and may set the bank.
                permissionHelper.request(Manifest.permission.CAMERA).subscribe(permission -> {
                    if (permission.granted) {
                        OcrScanner.getInstance().initWithScanType(3);
                        OcrScanner.getInstance().startScan(3, this, (result, filePath) -> {
                            if (result != null) {
                                if (!TextUtils.isEmpty(result.cardNo))
                                    mEtAccountNum.setText(result.cardNo);
                            }
                        });
                    } else {
                        Toast.makeText(this, "请授予拍照权限权限!", Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }

    @Override
    public void loadData() {
        // The account name is prefilled from stored config.
        mEtAccountName.setText(ConfigStore.getOpenAccountUserName(this));
        //获取银行列表
        RetrofitManager.getService().getBankList()
                .compose(LifecycleBinder.bindUntilDestroy(this))
                .compose(RxTransformers.ioMainObservableTransformer())
                .doOnNext(httpResponse -> {
                    // Writes the list as JSON to a temporary cache file, only when it is
                    // non-empty, before the result reaches the observer.
                    if (httpResponse != null && httpResponse.getResult() != null && !ListUtils.isEmpty(httpResponse.getResult().getBankList())) {
                        FileUtils.writeTmpFile("bankList.cache", new Gson().toJson(httpResponse.getResult().getBankList()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BankList>() {
                    @Override
                    public void onSuccess(BankList bankList) {
                        // A null result leaves any earlier list in place.
                        if (bankList != null) {
                            SelfBindBankCardActivity.this.bankList = bankList.getBankList();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                    }
                });
    }

    private void sendVerifyCode() {
        // The code is sent to the stored owner phone, not to any field on this screen.
        String phone = ConfigStore.getMerchantOwnerPhone(this);
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, getString(R.string.login_phone_empty));
            return;
        }
        // Acts only when the label shows the get or resend text. During the countdown it shows a
        // number such as 42S, so taps are ignored.
        if (!mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_get_verify_code))
                && !mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_resend_verify_code))) {
            return;
        }
        showToast("正在向" + phone + "发送验证码,请注意查收");
        presenter.sendVerifyCode(phone);
    }

    private void submitBindCard() {
        String accountName = mEtAccountName.getText().toString().trim();
        String accountNum = mEtAccountNum.getText().toString().trim().replace(" ", "");
        String identifyNum = mEtIdentificationNum.getText().toString().trim();
        String transPwd = mEtTransPwd.getText().toString().trim();
        String verifyCode = mEtVerifyCode.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure with a single toast; the ID
        // length check comes last, after both photo checks.
        if (TextUtils.isEmpty(accountName)) {
            showToast("账户名不能为空!");
            return;
        }
        if (TextUtils.isEmpty(accountNum)) {
            showToast("账户号不能为空!");
            return;
        }
        if (TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankId)) {
            showToast("请选择银行!");
            return;
        }
        if (TextUtils.isEmpty(identifyNum)) {
            showToast("身份证号不能为空!");
            return;
        }
        if (TextUtils.isEmpty(transPwd)) {
            showToast("交易密码不能为空!");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            showToast("验证码不能为空!");
            return;
        }
        if (frontUrl == null) {
            showToast("请上传身份证正面照片");
            return;
        }
        if (rearUrl == null) {
            showToast("请上传身份证反面照片");
            return;
        }

        // Only the length is checked: 15 or 18 characters pass, while a 17-character entry is
        // refused.
        if (identifyNum.length() != 15 && identifyNum.length() != 18) {
            showToast("身份证号格式有误");
            return;
        }
        BindCardBean bindCardBean = new BindCardBean();
        bindCardBean.accountName = accountName;
        // The phone is read again from config, not from the form.
        bindCardBean.phone = ConfigStore.getMerchantOwnerPhone(this);
        bindCardBean.bankName = bankName;
        bindCardBean.bankID = bankId;
        bindCardBean.accountNum = accountNum;
        bindCardBean.identifyNum = identifyNum;
        bindCardBean.transPwd = transPwd;
        bindCardBean.verifyCode = verifyCode;
        bindCardBean.frontUrl = frontUrl;
        bindCardBean.rearUrl = rearUrl;
        presenter.bindCard(bindCardBean);
    }

    @SuppressLint("SetTextI18n")
    private void startCountdown(final long time) {
        // interval(0, 1s) emits 0, 1, 2 and so on, the first at once and then one per second;
        // take(time) stops after time values, for example 61 values covering 0 to 60.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)//无延时，每1秒执行一次
                .take(time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleBinder.bindUntilDestroy(this))
                .subscribe(aLong -> {//回调在主线程中
                    // If the bound view has been cleared, the countdown disposes itself instead of
                    // writing to a null view.
                    if (mTvGetVerifyCode == null) {
                        if (countdownDisposable != null) countdownDisposable.dispose();
                        return;
                    }
                    // Remaining = time - 1 - tick; with time 61 that is 60 at tick 0 and 0 at tick
                    // 60, where the resend text returns and sending is allowed again.
                    if (time - 1 - aLong <= 0) {
                        mTvGetVerifyCode.setText(R.string.login_resend_verify_code);
                    } else {
                        mTvGetVerifyCode.setText((time - 1 - aLong) + "S");
                    }
                });
    }

    private void uploadImage(String filePath, int side) {
        // Shows the loading dialog when the upload subscribes; doFinally hides it on success,
        // error or dispose.
        ImageUploader.uploadImages(filePath).compose(LifecycleBinder.bindUntilDestroy(this))
                .doOnSubscribe(disposable -> showLoadingDialog())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissLoadingDialog)
                .subscribe(new BaseObserver<List<SaveFileBean>>() {
                    @Override
                    public void onSuccess(List<SaveFileBean> saveFileBean) {
                        // Only the first returned file's URL is kept; an empty list stores nothing
                        // and shows no toast.
                        if (!ListUtils.isEmpty(saveFileBean)) {
                            // Side 1 fills frontUrl and side 2 fills rearUrl; any other value only
                            // shows the toast.
                            if (side == 1) {
                                frontUrl = saveFileBean.get(0).url;
                            } else if (side == 2) {
                                rearUrl = saveFileBean.get(0).url;
                            }
                            showToast("上传成功");
                        }
                    }
                });
    }

    private void handleCameraResult(OcrScanner.IdCardResult result, String filePath, int side) {
        // A null scan result skips both filling the ID number and the upload, so that side's URL
        // stays unset.
        if (result != null) {
            // An empty ID number keeps what the user typed, but the photo is still uploaded.
            if (!TextUtils.isEmpty(result.idNum)) mEtIdentificationNum.setText(result.idNum);
            uploadImage(filePath, side);
        }
    }
}
