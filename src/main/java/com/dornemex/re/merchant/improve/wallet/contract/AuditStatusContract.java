/*
 * Pairs a Presenter, which also extends Startable, whose loadAuditStatus fetches the
 * account-opening audit state with a View that receives it as a boolean.
 */
package com.dornemex.re.merchant.improve.wallet.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;

import app.lifecycle.Startable;

/**
 * 类描述:开户状态
 */
public interface AuditStatusContract {

    interface View extends IView {
        void showAuditStatus(boolean status);
    }

    interface Presenter extends Startable {
        void loadAuditStatus();
    }
}
