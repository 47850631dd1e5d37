/*
 * Runs the login screen's requests: the account check, plain and captcha-assisted password login,
 * the SMS code request, and the user-info fetch that follows login. Each request fetches the
 * access token first, RSA-encrypts identifiers and signatures with it, then calls the service on
 * the IO thread and delivers the result on the main thread. Both password-login paths subscribe
 * the shared loginObserver, which start() creates. start() must therefore run before login or
 * loginWithPassword, because subscribing a null observer throws NullPointerException.
 */
package app.login.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.HttpCallback;
import com.dornemex.re.merchant.improve.common.net.retrofit.HttpResponse;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.common.net.retrofit.SimpleObserver;
import com.dornemex.re.merchant.improve.login.bean.UserInfoEntity;
import com.dornemex.re.merchant.improve.login.contract.LoginContract;

import app.log.Logger;
import app.util.ConfigStore;
import app.util.DeviceInfoUtil;
import app.util.RsaEncryptor;
import app.util.SessionManager;
import app.util.StringUtils;
import app.util.EncodeUtils;
import app.common.util.AppState;
import app.common.LifecycleBinder;
import app.common.RxTransformers;
import app.lifecycle.ValueHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends ValueHolder<LoginContract.View> implements LoginContract.LoginPresenter {

    public String phone;
    /**
     * Created once in start() and reused by every password-login request. It writes the returned
     * token into ConfigStore.
     */
    public LoginObserver loginObserver;
    public String account;
    public String countryCode;

    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        loginObserver = new LoginObserver();
    }

    @Override
    public void requestVerifyCode(String account) {
        SessionManager.fetchAccessToken()
                .flatMap(it -> {
                    // Only the account is sent, encrypted with the session token, to checkAccount.
                    String encodeStr = RsaEncryptor.encryptWithKey(it, account);
                    return RetrofitManager.getService().checkAccount(encodeStr);
                })
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .compose(RxTransformers.ioMainObservableTransformer())
                .doOnSubscribe(disposable -> value.onLoginStart())
                .doFinally(() -> value.onLoginFinish())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onFailure(int code, String message) {
                        // Only code 1032 goes to onLoginFailure. Every other failure code just
                        // shows the server's message.
                        if (code == 1032) {
                            value.onLoginFailure();
                        } else {
                            showMsg(message);
                        }
                    }

                    @Override
                    public void onSuccess(Object t) {
                        value.onVerifyFailure();
                    }
                });
    }

    @Override
    public void login(String userNum, String userName, String pwd) {
        SessionManager.fetchAccessToken()
                .flatMap(it -> {
                    // The signature is built from userName, the current time and the fixed salt,
                    // as in resetPassword. userNum and pwd are encrypted separately with the same
                    // token.
                    String contentStr = userName + "_SIGN_SALT_" + System.currentTimeMillis();
                    String encodeStr = EncodeUtils.encode(contentStr);
                    String newNum = RsaEncryptor.encryptWithKey(it, userNum);
                    String sign = RsaEncryptor.encryptWithKey(it, encodeStr);
                    String password = RsaEncryptor.encryptWithKey(it, pwd);
                    return RetrofitManager.getService().login(newNum, sign, password);
                })
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .doOnSubscribe(disposable -> value.onLoginStart())
                .doFinally(() -> value.onLoginFinish())
                .subscribe(loginObserver);
    }

    public class LoginObserver extends SimpleObserver<HttpResponse<String>> {

        /**
         * Response codes 0 and 1 both count as success. Any other code, for example 5, shows the
         * server message, calls onCodeSent and leaves the stored token unchanged.
         */
        @Override
        public void onNext(HttpResponse<String> stringHttpResponse) {
            int code = stringHttpResponse.getCode();
            if (code != 0 && code != 1) {
                value.showToast(stringHttpResponse.getMsg());
                value.onCodeSent();
                return;
            }
            // The returned result is saved as the access token before the view is told.
            // onCountDown receives the code itself, either 0 or 1.
            ConfigStore.setAccessToken(AppState.getApplication(), stringHttpResponse.getResult());
            value.onCountDown(stringHttpResponse.getCode());
        }

        @Override
        public void onError(Throwable throwable) {
            // Transport and parse errors are turned into display text by HttpCallback.getErrorInfo
            // and shown as a toast.
            String error = HttpCallback.getErrorInfo(throwable);
            value.showToast(error);
        }
    }

    @Override
    public void loginWithVerifyCode(String mobile, String msgType, String dataJson) {
        // This works like the recovery-code request, except that the caller chooses msgType. A
        // JSONException is rethrown as RuntimeException, which ends the stream with an error.
        SessionManager.fetchAccessToken()
                .flatMap(it -> {
                    String newPhone = RsaEncryptor.encryptWithKey(it, mobile);
                    try {
                        JSONObject dataObject = new JSONObject(dataJson);
                        String ticket = (String) dataObject.remove("ticket");
                        // What is logged is the data left after the ticket was removed, not the
                        // ticket.
                        Logger.json("ticket:" + dataObject.toString());
                        String str = RsaEncryptor.encryptWithKey(it, dataObject.toString());
                        return RetrofitManager.getService().sendVerifyCode(newPhone, msgType, str, "3", ticket);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                })
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onFailure(int code, String message) {
                        showMsg(message);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        value.startCodeCountDown();
                    }
                });
    }

    @Override
    public void loginWithPassword(String mobile, String encodeMobile, String password, String data) {
        SessionManager.fetchAccessToken()
                .flatMap(it -> {
                    // The signature comes from encodeMobile, while the phone field is the
                    // encrypted mobile. The password is passed to the service unchanged.
                    String contentStr = encodeMobile + "_SIGN_SALT_" + System.currentTimeMillis();
                    String encodeStr = EncodeUtils.encode(contentStr);
                    String phone = RsaEncryptor.encryptWithKey(it, mobile);
                    String sign = RsaEncryptor.encryptWithKey(it, encodeStr);


                    String dataStr = null;
                    String dJson = null;
                    String ticket = null;
                    // With empty data, the encrypted captcha JSON, its type string and the ticket
                    // all stay null. Non-empty data sets all three, and the type is always "3".
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject dataObject = new JSONObject(data);
                            ticket = (String) dataObject.remove("ticket");
                            dJson = RsaEncryptor.encryptWithKey(it, dataObject.toString());
                            dataStr = "3";
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    return RetrofitManager.getService().loginWithCaptcha(phone, sign, password,
                            "android", dJson, dataStr, ticket);
                })
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .doOnSubscribe(disposable -> value.onLoginStart())
                .doFinally(() -> value.onLoginFinish())
                .subscribe(loginObserver);
    }

    @Override
    public void setAgreementChecked(final boolean isChecked) {

        Map<String, String> map = new HashMap<>();
        Application application = AppState.getApplication();
        String xgToken = ConfigStore.getXgToken(application);
        // The device fields are collected only when a push token is stored. Without one, the map
        // stays empty.
        if (!StringUtils.isEmptyValue(xgToken)) {
            // userID, createTime and ecID are always sent as empty strings.
            map.put("userID", "");
            map.put("createTime", "");
            map.put("isDefault", "1");
            map.put("ecID", "");//企业ID
            map.put("equType", "phone");//设备类型：phone
            map.put("equSysType", DeviceInfoUtil.getPlatformType(application));//机器系统类型
            map.put("equModel", DeviceInfoUtil.getDeviceModel(application));//设备型号
            map.put("softwareVersion", DeviceInfoUtil.getAppVersion(application));//APP软件版本号
            map.put("systemVersion", DeviceInfoUtil.getSystemVersion(application));//APP系统版本
            map.put("equCode", ConfigStore.getXgToken(application));//彩推的token
        }
        String enterprises;
        // The map is non-empty exactly when a token was found. In that case it is sent as a JSON
        // string; otherwise enterprises is the empty string.
        if (map.size() > 0) {
            JSONObject jsonObject = new JSONObject(map);
            enterprises = jsonObject.toString();

        } else {
            enterprises = "";
        }

        RetrofitManager.getService().getUserInfo(enterprises)
                .compose(RxTransformers.ioMainObservableTransformer())
                .subscribe(new BaseObserver<UserInfoEntity>() {
                    @Override
                    public void onSuccess(UserInfoEntity userInfoEntity) {
                        // onLoginSuccess can throw JSONException. The exception is caught and
                        // printed, so the view gets no further notification when that happens.
                        try {
                            value.onLoginSuccess(userInfoEntity, isChecked);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                });
    }
}
