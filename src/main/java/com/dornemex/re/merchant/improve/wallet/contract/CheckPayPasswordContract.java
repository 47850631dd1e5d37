/*
 * The Presenter either verifies or resets a pay password, each call taking the password and a code
 * string. The View gets showVerifyResult with an int code and a message, or onPasswordSuccess.
 */
package com.dornemex.re.merchant.improve.wallet.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;

import app.lifecycle.Startable;

/**
 * 类描述:验证交易密码
 */
public interface CheckPayPasswordContract {
    interface View extends IView {
        void showVerifyResult(int code, String message);

        void onPasswordSuccess();
    }

    interface Presenter extends Startable {
        void verifyPayPassword(String paypass, String code);

        void resetPayPassword(String paypass, String code);
    }
}
