/*
 * Declares the password-reset screen contract. The presenter resets a password from phone, code
 * and new password, or requests a code. The view shows and hides loading, reports success and
 * starts a countdown.
 */
package com.dornemex.re.merchant.improve.login.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;

import app.lifecycle.Startable;

public interface FindPswContract {

    interface View extends IView {
        void showLoading2();

        void hideLoading2();

        void onResetSuccess();

        void startCountDown();
    }

    interface FindPswPresenter extends Startable {
        void resetPassword(String phone, String code, String password);

        void getVerifyCode(String phone, String type);
    }
}
