/*
 * The View extends ProjectWalletSettingContract.View, so a screen implementing it must also handle
 * the wallet-setting and error callbacks besides showUserAccount. The Presenter adds
 * loadUserSetting.
 */
package com.dornemex.re.merchant.improve.wallet.contract;

import com.dornemex.re.merchant.improve.wallet.bean.AccountInfo;

import app.lifecycle.Startable;

public interface UserSettingContract {
    interface View extends ProjectWalletSettingContract.View {

        void showUserAccount(AccountInfo accountInfo);

    }
    interface Presenter extends Startable {
        void loadUserSetting();
    }
}
