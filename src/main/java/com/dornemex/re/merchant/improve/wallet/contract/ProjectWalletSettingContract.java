/*
 * The Presenter's loadWalletSetting fetches wallet settings. The View receives them through
 * showWalletSetting as an int flag and a String authorization value, or receives an error text
 * through showSettingError.
 */
package com.dornemex.re.merchant.improve.wallet.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;

import app.lifecycle.Startable;

public interface ProjectWalletSettingContract {

    interface View extends IView {

        void showWalletSetting(int isOpenEWalletFunctionOfCompanyAliYunPay, String isAuthorization);
        void showSettingError(String message);

    }

    interface Presenter extends Startable {
        void loadWalletSetting();
    }
}
