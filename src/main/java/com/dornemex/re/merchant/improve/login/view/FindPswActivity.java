/*
 * Lets a user reset or change the login password using a phone number, an SMS code and a new
 * password, acting as the contract's View for FindPasswordPresenter. beforeInit reads the mode
 * from the launching intent, initViews uses it for the title, and onResetSuccess uses it for the
 * toast before returning the phone to the caller. Requesting a code needs an 11-character phone
 * and a captcha before the presenter is asked. startCountDown turns the code button into a seconds
 * counter and stores the start time in preferences, so onResume can pick up a running countdown.
 * The submit button validates all three fields before calling presenter.resetPassword.
 */
package com.dornemex.re.merchant.improve.login.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.login.contract.FindPswContract;

import app.util.PasswordVisibilityToggle;
import app.dialog.LoadingDialog;
import app.common.LifecycleBinder;
import app.util.StringUtils;
import app.common.StatusBarHelper;
import app.prefs.PrefsHelper;
import app.login.presenter.FindPasswordPresenter;
import app.login.presenter.CaptchaDialogs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 找回登录密码
 */
public class FindPswActivity extends BaseActivity<FindPasswordPresenter> implements FindPswContract.View {

    @BindView(R.id.et_phone_num)
    public EditText mEtPhoneNum;
    @BindView(R.id.tv_get_verify_code)
    public TextView mTvGetVerifyCode;
    @BindView(R.id.et_verify_code)
    public EditText mEtVerifyCode;
    @BindView(R.id.group_verify_code)
    public Group mGroupVerifyCode;
    @BindView(R.id.et_password)
    public EditText mEtPassword;
    @BindView(R.id.iv_pwd_visible)
    public ImageView mIvPwdVisible;
    @BindView(R.id.group_password)
    public Group mGroupPassword;

    public int[] passwordVisibleIcons = new int[]{R.drawable.icon_psw_visible, R.drawable.icon_psw_invisible};

    /***
     * 0:重置密码，1：修改密码
     */
    public int fromType;

    /**
     * Phone captured on submit; onResetSuccess puts it in the result intent under "phone".
     */
    public String phone;
    /**
     * Current countdown subscription; non-null and not disposed means a countdown is running,
     * which onResume checks so it does not start a second one.
     */
    public Disposable countdownDisposable;

    public LoadingDialog loadingDialog2;


    @Override
    public FindPasswordPresenter createPresenter() {
        return new FindPasswordPresenter(this);
    }

    /**
     * Started for a result with request code 1111 and no "from" extra, so fromType stays 0 (reset
     * mode).
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FindPswActivity.class);
        activity.startActivityForResult(intent, 1111);
    }

    @Override
    public void showLoading2() {
        loadingDialog2.show();
    }

    @Override
    public void hideLoading2() {
        loadingDialog2.hide();
    }

    @Override
    public void initViews() {
        // fromType must already be set by beforeInit here; values other than 0 or 1 leave the
        // title unchanged.
        if (fromType == 0) {
            toolbarTitle.setText(R.string.find_pwd_tips_type_2);
        } else if (fromType == 1) {
            toolbarTitle.setText(R.string.find_pwd_tips_type_3);
        }
        // Created here, so showLoading2, hideLoading2 and onPause rely on initViews having run
        // first.
        loadingDialog2 = new LoadingDialog(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        loadingDialog2.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            return;
        }
        // Resumes a countdown still inside its 61-second window: a code sent 20 s ago gives cut 20
        // and startCountdown(41), which shows 40S and reaches the resend label 40 s later. A
        // stored 0 means no code was ever requested.
        long time = PrefsHelper.getLong("code_last_time", 0L);
        if (time != 0) {
            long cut = (System.currentTimeMillis() - time) / 1000;
            if (cut < 61) {
                startCountdown(61 - cut);
            }
        }
    }

    @OnClick({R.id.iv_pwd_visible, R.id.tv_get_verify_code, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pwd_visible:
                PasswordVisibilityToggle.togglePasswordVisibility(mEtPassword, mIvPwdVisible, passwordVisibleIcons);
                break;
            case R.id.tv_get_verify_code:
                requestVerifyCode();
                break;
            case R.id.btn_login:
                // Checks stop at the first failure with its own toast, in this order: phone
                // present, phone exactly 11 characters, code present, password present, password 6
                // to 20 characters after trimming.
                phone = mEtPhoneNum.getText().toString().trim();
                final String password = mEtPassword.getText().toString().trim();
                final String code = mEtVerifyCode.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    showToastById(R.string.login_phone_empty);
                    return;
                }
                if (phone.length() != 11) {
                    showToastById(R.string.login_phone_err);
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToastById(R.string.login_code_empty);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToastById(R.string.login_psw_empty);
                    return;
                }
                if (password.length() < 6 || password.length() > 20) {
                    showToastById(R.string.login_psw_input_err);
                    return;
                }
                presenter.resetPassword(phone, password, code);
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        final String phoneNum = mEtPhoneNum.getText().toString().trim();
        if (StringUtils.isEmpty(phoneNum)) {
            showToastById(R.string.login_phone_empty);
            return;
        }
        if (phoneNum.length() != 11) {
            showToastById(R.string.login_phone_err);
            return;
        }
        // The button text is the guard: while a countdown shows e.g. "35S", neither label matches,
        // so taps do nothing until the countdown ends on the resend label.
        if (mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_get_verify_code)) || mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_resend_verify_code))) {
            // The presenter is only called once the captcha dialog hands back a code.
            CaptchaDialogs.showCaptchaDialog(this, captchaCode -> {
                presenter.getVerifyCode(phoneNum, captchaCode);
            });
        }
    }

    @Override
    public int getLayoutId() {
        // Side effect: the status bar is configured when the layout id is requested.
        StatusBarHelper.setupStatusBar(this);
        return R.layout.activity_find_psw;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResetSuccess() {
        if (fromType == 0) {
            Toast.makeText(this, getString(R.string.reset_password_success), Toast.LENGTH_SHORT).show();
        } else if (fromType == 1) {
            Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
        }
        // The caller gets the phone back under "phone" together with RESULT_OK.
        setResult(Activity.RESULT_OK, new Intent().putExtra("phone", phone));
        finish();
    }

    @Override
    public void beforeInit() {
        // A missing extra defaults to 0.
        fromType = getIntent().getIntExtra("from", 0);
    }

    @Override
    public void startCountDown() {
        startCountdown(61);
        mTvGetVerifyCode.requestFocus();
        // The stored timestamp lets onResume restore the remaining seconds after the activity is
        // paused or recreated.
        PrefsHelper.putLong("code_last_time", System.currentTimeMillis());
    }

    @SuppressLint("SetTextI18n")
    private void startCountdown(long cut) {
        // interval fires at once and take(cut) yields ticks 0..cut-1, so the label reads
        // cut-1-tick seconds. For cut 61 it shows 60S first and the resend label on tick 60, 60 s
        // later. Ticks are observed on the main thread because they touch the TextView.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(cut)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleBinder.bindUntilDestroy(this))
                .subscribe(aLong -> {
                    // unbind nulls the view fields, so a tick arriving after that cancels the
                    // countdown instead of touching a cleared view.
                    if (mTvGetVerifyCode == null) {
                        if (countdownDisposable != null) countdownDisposable.dispose();
                        return;
                    }
                    if (cut - 1 - aLong <= 0) {
                        mTvGetVerifyCode.setText(R.string.login_resend_verify_code);
                    } else {
                        mTvGetVerifyCode.setText(String.valueOf(cut - 1 - aLong) + "S");
                    }
                });
    }
}
