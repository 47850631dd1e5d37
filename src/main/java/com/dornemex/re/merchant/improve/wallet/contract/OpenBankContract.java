/*
 * Describes opening a bank account through four Presenter calls. openBankAccount submits an
 * AccountInfo, requestOpenCardSms asks for a code for a phone and int type, submitOpenBank sends
 * that code with a status, phone and signFormatNo, and checkOpenBankStatus queries progress.
 * Results reach the View as messages, int result codes, an AccountInfo, an account id to keep, or
 * a workflowId.
 */
package com.dornemex.re.merchant.improve.wallet.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;
import com.dornemex.re.merchant.improve.wallet.bean.AccountInfo;

import app.lifecycle.Startable;

public interface OpenBankContract {
    interface View extends IView {
        void showTip(String message);

        void showOpenError(String message);

        void showOpenAccountResult(String message, int result, String workflowId);

        void showSmsRequested(String tip, int result);

        void showAccountInfo(AccountInfo accountInfo);

        void keepAccountId(String accountId);

        void showOpenAccountSuccess();

        void showSuccess(String message);

        void showStatusMessage(int result, String message);

    }

    interface Presenter extends Startable {
        void openBankAccount(AccountInfo accountInfo);

        void requestOpenCardSms(String phone, int type);

        void submitOpenBank(String smsCode, int status, String phone, String signFormatNo);

        void checkOpenBankStatus();
    }
}
