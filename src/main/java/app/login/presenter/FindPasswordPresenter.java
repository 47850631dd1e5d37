/*
 * Drives password recovery: requesting an SMS verification code and then resetting the password.
 * Both requests start from SessionManager.fetchAccessToken(). Each then RSA-encrypts the user
 * fields with the returned token inside flatMap, sends the service call, switches threads and
 * binds to the view's lifecycle. The outcome is reported back through the view held in value.
 */
package app.login.presenter;

import android.text.TextUtils;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.login.contract.FindPswContract;

import app.log.Logger;
import app.util.RsaEncryptor;
import app.util.SessionManager;
import app.util.EncodeUtils;
import app.common.LifecycleBinder;
import app.common.RxTransformers;
import app.lifecycle.ValueHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordPresenter extends ValueHolder<FindPswContract.View> implements FindPswContract.FindPswPresenter {

    public FindPasswordPresenter(FindPswContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void getVerifyCode(String phone, String dataJson) {
        // The token the session emits is the key for every encryption in this chain. No request is
        // built until that token arrives.
        SessionManager.fetchAccessToken()
                .flatMap(it -> {
                    String newNum = RsaEncryptor.encryptWithKey(it, phone);
                    String dataStr = null;
                    try {
                        JSONObject dataObject = new JSONObject(dataJson);
                        // The ticket is removed so it is sent as its own plain argument while the
                        // remaining fields are encrypted. {"ticket":"t","a":1} sends "t" plus the
                        // encrypted {"a":1}. If there is no ticket, null is sent.
                        String ticket = (String) dataObject.remove("ticket");
                        Logger.json("ticket:" + ticket);
                        String strRand = dataObject.toString();
                        dataStr = RsaEncryptor.encryptWithKey(it, strRand);
                        return RetrofitManager.getService().sendVerifyCode(newNum, "2", dataStr, "3", ticket);
                    } catch (JSONException e) {
                        Logger.error(e, "图形验证码");
                        // Throwing inside flatMap ends the stream with an error instead of sending
                        // the request, so the observer's error path is reached.
                        throw new IllegalArgumentException("Invalid captcha data", e);
                    }
                })
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onFailure(int code, String message) {
                        // This failure path shows the message without calling the base onFailure,
                        // unlike resetPassword.
                        showMsg(message);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        value.startCountDown();
                    }
                });
    }

    /**
     * Same rule as CaptchaDialogs.formatCountryCode: empty prefix for empty or "86", otherwise the
     * code plus "-".
     */
    public String formatCountryCode(String code) {
        String str = "";
        if (!TextUtils.isEmpty(code) && !"86".equals(code)) {
            str = code + "-";
        }
        return str;
    }

    @Override
    public void resetPassword(String phone, String account, String passwordStr) {
        // The catch covers only exceptions thrown while the chain is being assembled and
        // subscribed. Errors inside flatMap reach the observer instead.
        try {
            SessionManager.fetchAccessToken()
                    .flatMap(it -> {
                        // The current time makes each signature unique. Account "a1" at
                        // millisecond 1000 gives "a1_SIGN_SALT_1000". That string is encoded, then
                        // RSA-encrypted with the token.
                        String contentStr = account + "_SIGN_SALT_" + System.currentTimeMillis();
                        String encodeStr = EncodeUtils.encode(contentStr);
                        String phoneStr = RsaEncryptor.encryptWithKey(it, phone);
                        String sign = RsaEncryptor.encryptWithKey(it, encodeStr);
                        String pwd = RsaEncryptor.encryptWithKey(it, passwordStr);
                        return RetrofitManager.getService().resetPassword(
                                phoneStr, sign, pwd);
                    })
                    .compose(RxTransformers.ioMainObservableTransformer())
                    .compose(LifecycleBinder.bindUntilDestroy(value))
                    .doOnSubscribe(disposable -> value.showLoading2())
                    .doFinally(() -> value.hideLoading2())
                    .subscribe(new BaseObserver() {
                        @Override
                        public void onSuccess(Object t) {
                            value.onResetSuccess();
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            super.onFailure(code, message);
                            showMsg(message);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
