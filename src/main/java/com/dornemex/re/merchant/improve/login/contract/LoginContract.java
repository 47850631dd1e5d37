/*
 * Declares the login screen contract. The presenter handles password login, verify-code login,
 * code requests and the agreement checkbox. The view gets callbacks for start, failure, finish,
 * success with user info, code sending and countdown ticks.
 */
package com.dornemex.re.merchant.improve.login.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;
import com.dornemex.re.merchant.improve.login.bean.UserInfoEntity;

import app.lifecycle.Startable;

import org.json.JSONException;

public interface LoginContract {

    interface View extends IView{

        void onLoginStart();

        void onLoginFailure();

        void onLoginFinish();

        /**
         * Declared to throw JSONException, so an implementation may parse JSON while handling
         * success, and callers must catch the exception or pass it on.
         */
        void onLoginSuccess(UserInfoEntity userInfo, boolean completedShopInfo) throws JSONException;

        void onCodeSent();

        void onCountDown(int seconds);

        void startCodeCountDown();

        void onCodeFailure();

        void onVerifyFailure();
    }

    interface LoginPresenter extends Startable {

        void login(String userId, String oss_access_key_id, String sec);

        void setAgreementChecked(boolean checked);

        void requestVerifyCode(String phone);

        void loginWithVerifyCode(String phone, String code, String deviceCode);

        void loginWithPassword(String phone, String pwd, String deviceCode, String md5);
    }
}
