/*
 * Runs a phone-number login screen whose behaviour is driven by currentMode: requesting a
 * verification code, registering, or logging in with a password or a code. Clicks on the login
 * button and on the background container go through login(mode). That method validates the input
 * and hands off to LoginPresenter. The presenter answers through the LoginContract.View callbacks,
 * which either reshape the form or leave the screen. A resend countdown runs on an Rx interval,
 * and onResume restores it from a timestamp kept in preferences. Environment buttons switch the
 * backend, clear caches and show the resolved addresses, and a CloseLoginPageEvent on the EventBus
 * finishes the activity.
 */
package com.dornemex.re.merchant.improve.login.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.login.bean.UserInfoEntity;
import com.dornemex.re.merchant.improve.login.contract.LoginContract;
import com.dornemex.re.merchant.improve.login.event.CloseLoginPageEvent;
import com.dornemex.re.merchant.ui.MainTabActivityV3;

import app.lib.base.common.module.core.prefs.CacheManager;
import app.prefs.PrefsHelper;
import app.common.LifecycleBinder;
import app.common.RxTransformers;
import app.util.StringUtils;
import app.common.ToastUtils;
import app.login.presenter.CaptchaDialogs;
import app.login.presenter.LoginPresenter;
import app.util.ConfigStore;
import app.util.ClickThrottle;
import app.util.HostResolver;
import app.util.MerchantPrefs;
import app.util.PasswordVisibilityToggle;
import app.util.SessionManager;
import app.util.TargetDetailLauncher;
import app.util.AppConfig;
import app.popup.RegisterSuccessPopup;
import app.dialog.LoadingDialog;
import app.log.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View{
    @BindView(R.id.et_phone_num)
    public EditText mEtPhoneNum;
    @BindView(R.id.et_verify_code)
    public EditText mEtVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    public TextView mTvGetVerifyCode;
    @BindView(R.id.tv_verify_code_login)
    public TextView mTvVerifyCodeLogin;
    @BindView(R.id.et_password)
    public EditText mEtPassword;
    @BindView(R.id.iv_pwd_visible)
    public ImageView mIvPwdVisible;
    @BindView(R.id.btn_login)
    public Button mBtnLogin;
    @BindView(R.id.tvProtocol)
    public TextView tvProtocol;

    @BindView(R.id.tv_forget_psw)
    public TextView mTvForgetPassword;

    @BindView(R.id.tv_login_title)
    public TextView mTvLoginTitle;

    @BindView(R.id.tv_password_tag)
    public TextView mTvPasswordTag;

    @BindView(R.id.rlCode)
    public RelativeLayout rlCode;

    @BindView(R.id.rlPassword)
    public RelativeLayout rlPassword;

    @BindView(R.id.cbProtocol)
    public CheckBox cbProtocol;

    @BindView(R.id.llprotocol)
    public LinearLayout llprotocol;

    @BindView(R.id.rg_switch_env)
    public RadioGroup mRgSwitch;

    @BindView(R.id.btnAlpha)
    public Button btnEnvTest;

    @BindView(R.id.btnEnvReleaseAlpha)
    public Button btnEnvAlpha;

    @BindView(R.id.btnEnvRelease)
    public Button btnEnvRelease;

    @BindView(R.id.tvCurrentEnv)
    public TextView tvCurrentEnv;

    @BindView(R.id.tvCurrentIp)
    public TextView tvCurrentIP;

    @BindView(R.id.cb_privacy)
    public CheckBox mCbPrivacy;

    @BindView(R.id.llSwitchEnv)
    public LinearLayout llSwitchEnv;
    /**
     * Decides what btn_login does in login(). It starts as MODE_SEND_CODE. onVerifyFailure moves
     * it to MODE_PASSWORD_LOGIN and onLoginFailure moves it to MODE_REGISTER. A click on btn_login
     * puts it back to MODE_SEND_CODE when the typed number differs from phoneNum.
     */
    public int currentMode = MODE_SEND_CODE;
    public static final int MODE_SEND_CODE = 101;
    public static final int MODE_REGISTER = 102;
    public static final int MODE_PASSWORD_LOGIN = 103;
    public static final int MODE_FORGET_PASSWORD = 104;
    public static final int LOGIN_TYPE_PASSWORD = 0;
    public static final int LOGIN_TYPE_CODE = 1;
    public int pendingMode = MODE_FORGET_PASSWORD;

    /**
     * Holds the running resend countdown. onResume checks it so it never starts a second timer
     * over a live one, and onDestroy disposes it.
     */
    public Disposable countdownDisposable;

    /**
     * Chooses the credential used in MODE_PASSWORD_LOGIN. The tv_verify_code_login toggle flips
     * it, and sendVerifyCode reads it to pick the request type.
     */
    public int loginType = LOGIN_TYPE_PASSWORD;
    public LoadingDialog loadingDialog3;

    /**
     * Counts onCodeSent callbacks. Once it is above zero, every MODE_PASSWORD_LOGIN attempt goes
     * through the captcha dialog first.
     */
    public  int errorCount;

    /**
     * The number most recently read by login(). Comparing the current input with it tells the
     * click handlers whether the user has typed a different number.
     */
    public String phoneNum;


    public int[] passwordIcons = {R.drawable.icon_psw_visible, R.drawable.icon_psw_invisible};

    @Override
    public void beforeInit() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1111) {
               if(data != null){
                   String phone = data.getStringExtra("phone");
                   if(!TextUtils.isEmpty(phone)) {
                       mEtPhoneNum.setText(phone);
                       mEtPassword.requestFocus();
                   }
               }
            }
        }
    }

    @OnClick({R.id.tv_verify_code_login, R.id.tv_forget_psw, R.id.tv_get_verify_code, R.id.btn_login, R.id.iv_pwd_visible,R.id.tvProtocol,
            R.id.btnAlpha,R.id.btnEnvReleaseAlpha,R.id.btnEnvRelease,R.id.btnEnvTest})
    public void onViewClicked(View view) {

        // When ClickThrottle reports a fast click, the tap is dropped before any branch runs.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_get_verify_code:

                sendVerifyCode();
                break;
            case R.id.btn_login://根据当前模式区分下一步操作

                // If the field holds a non-empty number that differs from phoneNum, the flow
                // starts again from sending a code. Example: phoneNum is A while in MODE_REGISTER
                // and the user types B, so login(MODE_SEND_CODE) runs for B.
                String tempNum = mEtPhoneNum.getText().toString().trim();
                if(!TextUtils.isEmpty(tempNum) && !tempNum.equals(phoneNum)){
                    currentMode = MODE_SEND_CODE;
                }
                login(currentMode);
                break;
            case R.id.tv_verify_code_login:  //密码登录和验证码登录切换
                // Only swaps which input row is visible, the toggle label and loginType.
                // currentMode stays as it was.
                if (loginType == LOGIN_TYPE_PASSWORD) {//密码登录-》验证码登录
                    rlCode.setVisibility(View.VISIBLE);
                    rlPassword.setVisibility(View.GONE);
                    mTvVerifyCodeLogin.setText("密码登录");
                    loginType = LOGIN_TYPE_CODE;
                } else {//验证码登录 - 》密码登录
                    rlCode.setVisibility(View.GONE);
                    rlPassword.setVisibility(View.VISIBLE);
                    mTvVerifyCodeLogin.setText("验证码登录");
                    loginType = LOGIN_TYPE_PASSWORD;
                }
                break;
            case R.id.tv_forget_psw:
                FindPswActivity.start(LoginActivity.this);
                break;
            case R.id.iv_pwd_visible:
                PasswordVisibilityToggle.togglePasswordVisibility(mEtPassword, mIvPwdVisible, passwordIcons);
                break;
            case R.id.tvProtocol:
                // The URL is the base URL, then the index path, then "?", then the auth query,
                // then the protocol path, joined in that order with nothing in between.
                String url = new StringBuilder()
                        .append(AppConfig.getBaseUrl())
                        .append(AppConfig.getIndexPagePath())
                        .append("?")
                        .append(TargetDetailLauncher.buildAuthQuery(this))
                        .append(AppConfig.getProtocolPath())
                        .toString();
                TargetDetailLauncher.openUrl(this, url);
                break;
            // Each environment button runs the same sequence with its own index saved under
            // KEY_NET_TYPE: SIT 0, ALPHA 1, RELEASE 2, TEST 3. The environment is set before
            // getBaseUrl() is read, so the label shows the new base URL. The cached token, caches
            // and stored config are then cleared, Retrofit is flagged for re-initialisation, and
            // the new host is resolved.
            case R.id.btnAlpha:
                AppConfig.currentEnvironment = AppConfig.Environment2.SIT;
                MerchantPrefs.saveInt("KEY_NET_TYPE", 0);
                SessionManager.cachedToken = "";
                tvCurrentEnv.setText(getResources().getString(R.string.current_env) + AppConfig.getBaseUrl());
                RetrofitManager.reInitRetrofit = true;
                CacheManager.clear(this);
                ConfigStore.clearAll(this);
                loadCurrentIp();
                break;
            case R.id.btnEnvReleaseAlpha:
                AppConfig.currentEnvironment = AppConfig.Environment2.ALPHA;
                MerchantPrefs.saveInt("KEY_NET_TYPE", 1);
                SessionManager.cachedToken = "";
                tvCurrentEnv.setText(getResources().getString(R.string.current_env) + AppConfig.getBaseUrl());
                RetrofitManager.reInitRetrofit = true;
                CacheManager.clear(this);
                ConfigStore.clearAll(this);
                loadCurrentIp();
                break;
            case R.id.btnEnvRelease:
                AppConfig.currentEnvironment = AppConfig.Environment2.RELEASE;
                MerchantPrefs.saveInt("KEY_NET_TYPE", 2);
                SessionManager.cachedToken = "";
                tvCurrentEnv.setText(getResources().getString(R.string.current_env) + AppConfig.getBaseUrl());
                RetrofitManager.reInitRetrofit = true;
                CacheManager.clear(this);
                ConfigStore.clearAll(this);
                loadCurrentIp();
                break;
            case R.id.btnEnvTest:
                AppConfig.currentEnvironment = AppConfig.Environment2.TEST;
                MerchantPrefs.saveInt("KEY_NET_TYPE", 3);
                SessionManager.cachedToken = "";
                tvCurrentEnv.setText(getResources().getString(R.string.current_env) + AppConfig.getBaseUrl());
                RetrofitManager.reInitRetrofit = true;
                CacheManager.clear(this);
                ConfigStore.clearAll(this);
                loadCurrentIp();
                break;

        }
    }

    @Override
    public void initViews() {
        // The environment switcher starts hidden. The loading dialog is built here because
        // onLoginStart, onLoginFinish and onPause all use it.
        llSwitchEnv.setVisibility(View.GONE);
        loadingDialog3 = new LoadingDialog(this);
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void initData() {
        // Tapping the background with a changed, non-empty number requests a code at once. This
        // path calls login(MODE_SEND_CODE) directly and leaves currentMode unchanged; login()
        // still updates phoneNum.
        this.findViewById(R.id.container_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tempNum = mEtPhoneNum.getText().toString().trim();
                if(!TextUtils.isEmpty(tempNum) && !tempNum.equals(phoneNum)){
                    login(MODE_SEND_CODE);
                }
            }
        });

        // Builds the agreement text from plain segments and two clickable links. Each link opens
        // its page through an ACTION_VIEW intent.
        SpannableStringBuilder spannablePrivacy = new SpannableStringBuilder();
        spannablePrivacy.append("请阅读并同意我们的");
        spannablePrivacy.append(createClickableLink("《用户协议》", () -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://terms.example/privacy/61e4d440edc9100052aa921e"));
            startActivity(intent);
        }));
        spannablePrivacy.append("与");
        spannablePrivacy.append(createClickableLink("《隐私政策》", () -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy/61e4d41e7334a200604cb8f1"));
            startActivity(intent);
        }));
        // LinkMovementMethod is what lets the ClickableSpans inside the checkbox text receive
        // taps.
        mCbPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mCbPrivacy.setText(spannablePrivacy);
        // Saves every change of the checkbox under "acceptPrivacy", and loadData() reads it back.
        mCbPrivacy.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MerchantPrefs.saveBoolean("acceptPrivacy", isChecked);
        });
    }

    @Override
    public void onLoginSuccess(UserInfoEntity userInfoEntity,boolean loginStatus) throws JSONException {
        // A null merchant base, or one with an empty id, leads to the result popup, whose text
        // depends on loginStatus. Otherwise the merchant is saved and MainTabActivityV3 opens on
        // tab 0. RESULT_OK is set before finish() so the caller sees success.
        String phone = userInfoEntity.getCurUser().getPhone();
        if (userInfoEntity.getEcMerchantBase() == null || TextUtils.isEmpty(userInfoEntity.getEcMerchantBase().getId())) {
             showResultPopup(phone,loginStatus);
        } else {
            saveMerchantInfo(userInfoEntity);
            Intent intent = new Intent();
            intent.setClass(this, MainTabActivityV3.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainTabActivityV3.setCurrentTab(0);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCodeSent() {
        errorCount ++;
    }

    @Override
    public void onCodeFailure() {

    }

    @SuppressLint("CheckResult")
    private void loadCurrentIp() {
        // Resolves the host taken from the current base URL. The result is cast to String[] and
        // shown with Arrays.toString, and any error is only logged.
        Observable.create(emitter -> {
            emitter.onNext(HostResolver.resolveAddresses(HostResolver.extractHost(AppConfig.getBaseUrl())));
            emitter.onComplete();
        })
                .compose(RxTransformers.ioMainObservableTransformer())
                .subscribe(result -> {
                    tvCurrentIP.setText(Arrays.toString((String[])result));
                }, e -> {
                    Logger.errorMessage("解析IP:",e);
                });
    }

    private void showNextButtonText() {
        mBtnLogin.setText(R.string.common_next);
    }

    private void startMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainTabActivityV3.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginStart() {
        // Shown when the presenter starts a login. onLoginFinish hides it and onPause dismisses
        // it.
        loadingDialog3.show();
    }

    @Override
    public void onVerifyFailure() {

        // Puts the form into the password-login state. The password row and forget link are shown,
        // the code row and protocol row are hidden, the label changes and currentMode becomes
        // MODE_PASSWORD_LOGIN.
        mEtVerifyCode.setText("");
        mTvLoginTitle.setText("手机号登录");
        mTvPasswordTag.setText("密码");
        rlPassword.setVisibility(View.VISIBLE);
        rlCode.setVisibility(View.GONE);
        mTvForgetPassword.setVisibility(View.VISIBLE);
        currentMode = MODE_PASSWORD_LOGIN;
        mBtnLogin.setText(getResources().getString(R.string.text_login));
        llprotocol.setVisibility(View.GONE);
    }

    @Override
    public void onLoginFailure() {
        // Puts the form into the registration state. The code and password inputs are cleared and
        // both rows are shown, and the forget link is hidden. The protocol row is shown because
        // MODE_REGISTER refuses to submit unless cbProtocol is checked.
        mEtVerifyCode.setText("");
        mEtPassword.setText("");
        mTvLoginTitle.setText("手机号注册");
        mTvPasswordTag.setText("设置密码");
        rlPassword.setVisibility(View.VISIBLE);
        rlCode.setVisibility(View.VISIBLE);
        mTvForgetPassword.setVisibility(View.GONE);
        currentMode = MODE_REGISTER;
        mBtnLogin.setText(getResources().getString(R.string.text_register));
        llprotocol.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginFinish() {
        loadingDialog3.hide();
    }

    @Override
    public void onCountDown(int count) {
        // Passes true to the presenter only when the count has reached zero.
        presenter.setAgreementChecked(count == 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here must stay paired with the unregister in onDestroy, so that
        // CloseLoginPageEvent reaches only live instances.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownDisposable != null)
            countdownDisposable.dispose();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(CloseLoginPageEvent event) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the loading dialog whenever the screen is paused.
        loadingDialog3.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores a countdown that outlived the activity. The remaining time is 61 minus the
        // whole seconds since "code_last_time". Example: a code sent 20.5 s ago gives 61 -
        // 20500/1000 = 61 - 20 = 41, so startCountdown(41) shows 40S first. Nothing starts when no
        // time is stored or the result is 0 or less.
        if(countdownDisposable == null || countdownDisposable.isDisposed()){
            long lastTime = PrefsHelper.getLong("code_last_time",0);
            if(lastTime != 0){
                long remainTime = 61 - (System.currentTimeMillis() - lastTime)/1000;
                if(remainTime > 0){
                    startCountdown(remainTime);
                }
            }
        }
    }

    @Override
    public void loadData() {
        mCbPrivacy.setChecked(MerchantPrefs.getBoolean("acceptPrivacy", false));
    }

    /**
     * 区分模式登录
     *
     * @param mode 101:发送验证码, 102:注册, 103:登录
     */
    private void login(int mode) {
        // The phone is checked before the mode switch. It must be non-empty and exactly 11
        // characters long; its digits are not checked here.
        phoneNum = mEtPhoneNum.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        String verifyCode = mEtVerifyCode.getText().toString().trim();
        phoneNum = mEtPhoneNum.getText().toString().trim();
        if (StringUtils.isEmpty(phoneNum)) {
            showToastById(R.string.login_phone_empty);
            return;
        }
        if (phoneNum.length() != 11) {
            ToastUtils.showToast(getString(R.string.login_phone_err));
            return;
        }
        // Only the three modes below do anything. Any other value, such as MODE_FORGET_PASSWORD,
        // returns after the phone checks.
        switch (mode) {
            case MODE_SEND_CODE://发送验证码
                presenter.requestVerifyCode(phoneNum);
                break;
            case MODE_REGISTER://注册
                verifyCode = mEtVerifyCode.getText().toString().trim();
                // Registration checks run in this order: password present, code present, password
                // length, privacy agreed, protocol checked. The first failure shows a toast and
                // stops. Example: a 5-character password fails the length check, while 6 or 20
                // characters pass.
                if (TextUtils.isEmpty(password)) {
                    showToastById(R.string.login_psw_empty);
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    showToastById(R.string.login_code_empty);
                    return;
                }
                //密码长度校验：6~20位
                if (password.length() < 6 || password.length() > 20) {
                    showToastById(R.string.login_psw_input_err);
                    return;
                }
                //校验是否同意隐私政策
                if (checkPrivacyAgreed()) {
                    return;
                }
                if (!cbProtocol.isChecked()) {
                    showToast(getString(R.string.can_not_null_checkbox_header_lite) + getString(R.string.register_law_tips_content_hint));
                    return;
                }
                presenter.login(phoneNum, password, verifyCode);

                break;
            case MODE_PASSWORD_LOGIN://登录
                // The empty-password check runs only for password login and before the privacy
                // check. The empty-code check runs only for code login and after it.
                if (loginType == LOGIN_TYPE_PASSWORD) {
                    if (TextUtils.isEmpty(password)) {
                        showToastById(R.string.login_psw_empty);
                        return;
                    }
                }
                //校验是否同意隐私政策
                if (checkPrivacyAgreed()) {
                    return;
                }
                if (loginType == LOGIN_TYPE_CODE) {
                    if (TextUtils.isEmpty(verifyCode)) {
                        showToastById(R.string.login_code_empty);
                        return;
                    }
                }
                // The same presenter call carries either the code or the password, always with "1"
                // as the type.
                String credential = loginType == LOGIN_TYPE_CODE ? verifyCode : password;
                //验证码已发送过时先弹出人机验证
                if (errorCount > 0){
                    // The captcha token from the dialog callback is passed to the presenter. The
                    // path without a captcha passes null instead.
                    CaptchaDialogs.showCaptchaDialog(this, authToken -> {
                        presenter.loginWithPassword(phoneNum, credential ,"1",authToken);
                    });
                }else {
                    presenter.loginWithPassword(phoneNum, credential ,"1",null);
                }
                break;
        }
    }

    /**
     * Returns true when submission must stop because the privacy box is unchecked, so callers
     * return on true.
     */
    private boolean checkPrivacyAgreed() {
        if (!mCbPrivacy.isChecked()) {
            showToast("请先阅读并同意我们的《用户协议》与《隐私政策》");
            return true;
        }
        return false;
    }

    private void sendVerifyCode() {
        // A local copy that shadows the field, so requesting a code this way leaves phoneNum
        // unchanged.
        String phoneNum = mEtPhoneNum.getText().toString().trim();
        if (StringUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast(getString(R.string.login_phone_empty));
            return;
        }
        if (phoneNum.length() != 11) {
            ToastUtils.showToast(getString(R.string.login_phone_err));
            return;
        }

        // The captcha dialog opens only while the label shows the get-code or resend text. While
        // the countdown shows "NS", taps do nothing.
        if (mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_get_verify_code))
                || mTvGetVerifyCode.getText().toString().equals(getString(R.string.login_resend_verify_code))) {

            CaptchaDialogs.showCaptchaDialog(this, authToken -> {
                // Sends "11" for code login and "1" in register mode or password login. The captcha
                // token comes from the dialog callback, so no request is made if the dialog never returns one.
                presenter.loginWithVerifyCode(phoneNum, loginType == LOGIN_TYPE_CODE && currentMode != MODE_REGISTER ? "11" : "1", authToken);
            });

        }

    }

    @SuppressLint("SetTextI18n")
    private void startCountdown(long time) {

        // interval(0, 1, SECONDS) emits 0 at once and then once per second, and take(time) stops
        // it after time values. The subscription is tied to the activity's destroy and delivered
        // on the main thread.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(time)//发射次数
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleBinder.bindUntilDestroy(this))
                .subscribe(
                        value -> {
                            // Guards against ticks that arrive after the view binding is gone by
                            // disposing the timer.
                            if (mTvGetVerifyCode == null) {
                                if (countdownDisposable != null) {
                                    countdownDisposable.dispose();
                                }
                                return;
                            }
                            // Shows time-1-value seconds, and the resend label once that reaches
                            // zero. Example: time 61 shows 60S at value 0 and the resend label at
                            // value 60, the last tick.
                            if (time - 1 - value <= 0) {
                                mTvGetVerifyCode.setText(R.string.login_resend_verify_code);
                            } else {
                                mTvGetVerifyCode.setText(time - 1 - value + "S");
                            }
                        }
                );
    }

    @Override
    public void startCodeCountDown() {
        // Starts a full 61-tick countdown. It also saves the current time so onResume can restore
        // the remainder.
        startCountdown(61);
        mTvGetVerifyCode.requestFocus();
        PrefsHelper.putLong("code_last_time",System.currentTimeMillis());
    }

    private void saveMerchantInfo(UserInfoEntity userInfoEntity) throws JSONException {
        // Only called from onLoginSuccess after the merchant base has been checked for null. Each
        // call re-reads the same entity.
        ConfigStore.setMerchantBaseId(this, userInfoEntity.getEcMerchantBase().getId());
        ConfigStore.setMerchantAddress(this, userInfoEntity.getEcMerchantBase().getAddress());
        ConfigStore.setMerchantName(this, userInfoEntity.getEcMerchantBase().getName());
        ConfigStore.setOpenAccountUserName(this, userInfoEntity.getEcMerchantBase().getUserName());
        ConfigStore.setMerchantOwnerPhone(this, userInfoEntity.getEcMerchantBase().getOwnerPhone());
        if (userInfoEntity.getEcMerchantBase() != null && !StringUtils.isEmpty(userInfoEntity.getEcMerchantBase().getStorePic())) {
            // storePic is parsed as JSON, and only its thumbUrl key is stored. Text that is not
            // valid JSON throws a JSONException, which propagates out through onLoginSuccess.
            JSONObject jsonObject = new JSONObject(userInfoEntity.getEcMerchantBase().getStorePic());
            if (jsonObject.has("thumbUrl")) {
                ConfigStore.setPic(this, jsonObject.getString("thumbUrl"));
            }
        }
        ConfigStore.setPhone(this, userInfoEntity.getCurUser().getPhone());
    }

    private SpannableString createClickableLink(String text, Runnable onClick) {
        // The color span and the click span both cover the whole text, and a tap runs the given
        // Runnable.
        SpannableString spannableString = new SpannableString(text);
        //改变字体的颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.green));
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClick.run();
            }
        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void showResultPopup(String phone,boolean loginStatus) {
        RegisterSuccessPopup registerSuccessPopup = new RegisterSuccessPopup(this, false, phone,loginStatus ? "登录成功" : "注册成功");
        // The popup is centred on the lyt_parent view with no offset.
        registerSuccessPopup.showAtLocation((View) this.findViewById(R.id.lyt_parent), Gravity.CENTER, 0, 0);
    }
}
