/*
 * The Presenter loads the bound card for a type given as a String and can unbind it without
 * arguments. The View shows the card as a MyBankInfo or, through showEmpty, shows that no card is
 * present.
 */
package com.dornemex.re.merchant.improve.wallet.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;
import com.dornemex.re.merchant.improve.wallet.bean.MyBankInfo;

import app.lifecycle.Startable;

/**
 * 类描述:我的银行卡
 */
public interface MyBankCardContract {
    interface View extends IView {
        void showMyBankCard(MyBankInfo bankInfo);

        void showEmpty();

    }

    interface Presenter extends Startable {
        void loadMyBankCard(String type);

        void unbindBankCard();
    }
}
