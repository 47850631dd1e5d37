/*
 * Lets a signed-in user delete the account after confirming with an SMS code. requestVerifyCode
 * shows a captcha and, once it passes, fetches a key. It encrypts the stored phone and the captcha
 * data with that key and asks the server for a code. onCodeSent starts a 61-second countdown and
 * saves the send time in preferences, so onResume can resume the countdown when the user returns.
 * verifyAndDelete encrypts phone and code the same way, calls delete, then closes the screen and
 * logs out.
 */
package com.dornemex.re.merchant.improve.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.SimpleActivity;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;

import app.account.delete.DeleteAccountObserver;
import app.common.LifecycleBinder;
import app.common.RxTransformers;
import app.log.Logger;
import app.login.presenter.CaptchaDialogs;
import app.prefs.PrefsHelper;
import app.util.ConfigStore;
import app.util.RsaEncryptor;
import app.util.SessionManager;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAccountActivity extends SimpleActivity {

    @BindView(R.id.et_verify_code)
    public EditText mEtVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    public TextView mTvGetVerifyCode;
    @BindView(R.id.divider_password)
    public View mDividerPassword;

    public boolean isRequesting;
    /**
     * The running countdown subscription. onResume checks it so a live countdown is not started
     * twice, and onDestroy disposes it.
     */
    public Disposable countDownDisposable;

    /**
     * Launches this screen from any Context; no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DeleteAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setToolbarTitle("注销账户");
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_delete_account;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(countDownDisposable != null){
            countDownDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A countdown that is still running is left alone, so coming back to the screen does not
        // restart it.
        if(countDownDisposable != null && !countDownDisposable.isDisposed()){
            return;
        }
        // onCodeSent writes this value, and it outlives the activity. If the screen is reopened
        // soon after a code was sent, the countdown picks up where it would be.
        long codeLastTime = PrefsHelper.getLong("code_last_time", 0);
        if(codeLastTime != 0){
            long time = System.currentTimeMillis() - codeLastTime;
            long sendSecond= time /1000;
            // Example: a code sent 20,999 ms ago gives sendSecond 20 after integer division, so
            // startCountDown(41) runs. At 61 seconds or more, nothing starts and the button keeps
            // its label.
            if(sendSecond < 61){
                startCountDown(61-sendSecond);
            }

        }

    }

    @OnClick({R.id.btn_login, R.id.tv_get_verify_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                verifyAndDelete();
                break;

            case R.id.tv_get_verify_code:
                requestVerifyCode();
                break;
        }
    }

    private void requestVerifyCode() {
        CharSequence text = mTvGetVerifyCode.getText();
        // A request goes ahead only when the label reads get-code or resend. While the countdown
        // shows text such as "35S", taps do nothing.
        if(text.toString().equals(getString(R.string.login_get_verify_code)) || text.toString().equals(getString(R.string.login_resend_verify_code))){
            isRequesting = true;
            // The captcha dialog passes back a JSON string. Its ticket field is taken out and sent
            // in plain form, and the remaining JSON is encrypted with the fetched key.
            CaptchaDialogs.showCaptchaDialog(this, s -> {
                SessionManager.fetchAccessToken()
                        .flatMap(key -> {
                            String enMobile = RsaEncryptor.encryptWithKey(key, ConfigStore.getPhone(DeleteAccountActivity.this));
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String ticket = (String) jsonObject.remove("ticket");
                                Logger.json("ticket:" + ticket);
                                String enCaptcha = RsaEncryptor.encryptWithKey(key, jsonObject.toString());
                                return RetrofitManager.getService().sendVerifyCode(enMobile, "4", enCaptcha, "3", ticket);
                            } catch (JSONException e) {
                                Logger.debug("图形验证码",e);
                            }
                            return null;
                        })
                        .compose(RxTransformers.ioMainObservableTransformer())
                        .compose(LifecycleBinder.bindUntilDestroy(this))
                        .subscribe(new DeleteAccountObserver(this));
            });
        }
    }

    /**
     * Starts the full 61-second countdown, moves focus to the code button and records the send
     * time that onResume reads.
     */
    public void onCodeSent() {
        startCountDown(61);
        mTvGetVerifyCode.requestFocus();
        PrefsHelper.putLong("code_last_time", System.currentTimeMillis());
    }

    @SuppressLint("SetTextI18n")
    private void startCountDown(long totalSecond) {
        // interval(0, 1) fires its first tick at once with value 0, and take caps the ticks at
        // totalSecond.
        countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)  //每秒执行一次
                .take(totalSecond)     //指定执行多少秒
                .subscribeOn(Schedulers.computation())  //在子线程中操作，用于后台定时
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程，用于更新UI
                .compose(LifecycleBinder.bindUntilDestroy(this))
                .subscribe(second -> {
                    // The view field is null after unbinding, so a late tick disposes the
                    // countdown instead of touching a view that is gone.
                    if(mTvGetVerifyCode == null){
                        if(countDownDisposable != null){
                            countDownDisposable.dispose();
                        }
                        return;
                    }
                    // With totalSecond 61, tick 0 shows "60S" and tick 59 shows "1S". Tick 60
                    // gives 0, which switches the label back to resend and lets a new request
                    // through.
                    long restSecond = totalSecond - 1 - second;
                    if(restSecond <= 0){
                        mTvGetVerifyCode.setText(R.string.login_resend_verify_code);
                    }else{
                        mTvGetVerifyCode.setText(String.valueOf(restSecond) + "S");
                    }
                });
    }

    private void verifyAndDelete() {
        // The input is trimmed, so a code of only spaces counts as empty and is rejected with a
        // toast.
        String verifyCode = mEtVerifyCode.getText().toString().trim();

        if (TextUtils.isEmpty(verifyCode)) {
            showToastById(R.string.login_code_empty);
            return;
        }

        // The phone and the code are both encrypted with the same fetched key before the delete
        // request is made.
        SessionManager.fetchAccessToken()
                .flatMap(key -> {
                    String enMobile = RsaEncryptor.encryptWithKey(key, ConfigStore.getPhone(this));
                    String enCaptcha = RsaEncryptor.encryptWithKey(key, verifyCode);
                    return RetrofitManager.getService().deleteAccount(enMobile, enCaptcha);
                })
                .compose(LifecycleBinder.bindUntilDestroy(this))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoadingDialog())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissLoadingDialog)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object object) {
                        // On success the user sees a toast, the screen closes and the session is
                        // ended through SessionManager.logout.
                        DeleteAccountActivity.this.showToast("注销成功");
                        DeleteAccountActivity.this.finish();
                        SessionManager.logout();
                    }
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        showMsg(errorMsg);

                    }
                });
    }

}
