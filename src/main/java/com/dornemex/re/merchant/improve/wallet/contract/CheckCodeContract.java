/*
 * Defines SMS code checks for three kinds of input: a bank type with an id, an AccountInfo with an
 * id, and a MyBankInfo alone. Codes are requested either for an AccountInfo or for a phone and id.
 * The View's callbacks cover a sent code (showSmsSent with an OpenCardSmsEntity), success, error,
 * tip and input-error messages, and a countdown it can start or reset.
 */
package com.dornemex.re.merchant.improve.wallet.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;
import com.dornemex.re.merchant.improve.wallet.bean.AccountInfo;
import com.dornemex.re.merchant.improve.wallet.bean.MyBankInfo;
import com.dornemex.re.merchant.improve.wallet.bean.OpenCardSmsEntity;

import app.lifecycle.Startable;

/**
 * 类描述:验证码验证等
 */
public interface CheckCodeContract {
    interface View extends IView {
        void onSmsCodeSuccess();

        void showSmsSent(OpenCardSmsEntity entity);

        void showErrorMessage(String message);


        void showMessage(String message);

        void onOpenAccountSuccess();

        void showTipMessage(String msg);

        void resetCountdown();

        void startCountdown();

        void showInputError(String msg);
    }

    interface Presenter extends Startable {

        void verifyBankCardSms(int bankType, String code, String id);

        void verifyAccountSms(AccountInfo bankInfo, String code, String id);

        void verifyMyBankSms(MyBankInfo bankInfo, String code);

        void requestAccountSmsCode(AccountInfo bankInfo);

        void requestSmsCode(String phone, String id);

    }

}
