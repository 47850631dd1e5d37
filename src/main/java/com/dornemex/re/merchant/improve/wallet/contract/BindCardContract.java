/*
 * The Presenter offers sendVerifyCode for a phone and bindCard for a filled BindCardBean, and the
 * View has matching callbacks onVerifyCodeSent and onBindCardSuccess. BindCardBean has its own
 * verifyCode and phone fields, so the code obtained after the first call can travel with bindCard.
 */
package com.dornemex.re.merchant.improve.wallet.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;
import com.dornemex.re.merchant.improve.wallet.bean.BindCardBean;

import app.lifecycle.Startable;

/**
 * 类描述:绑卡
 */
public interface BindCardContract {
    interface View extends IView {
        void onBindCardSuccess();

        void onVerifyCodeSent();
    }

    interface Presenter extends Startable {

        void bindCard(BindCardBean bindCardBean);

        void sendVerifyCode(String phone);
    }

}
