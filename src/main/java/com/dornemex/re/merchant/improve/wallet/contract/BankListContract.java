/*
 * Pairs a Presenter whose loadBankList fetches banks with a View that receives them as a List of
 * Bank through showBankList.
 */
package com.dornemex.re.merchant.improve.wallet.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;
import com.dornemex.re.merchant.improve.wallet.bean.Bank;

import app.lifecycle.Startable;

import java.util.List;

/**
 * 类描述:银行列表
 */
public interface BankListContract {

    interface View extends IView {
        void showBankList(List<Bank> bankList);
    }

    interface Presenter extends Startable {
        void loadBankList();
    }
}
