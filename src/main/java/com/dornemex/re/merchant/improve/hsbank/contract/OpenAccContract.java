/*
 * Defines the contract between the enterprise account-opening screen and its presenter. The view
 * can show the first input step, the application step or the audit result, and stores an account
 * record given to it. The presenter can be started and asked to submit.
 */
package com.dornemex.re.merchant.improve.hsbank.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;
import com.dornemex.re.merchant.improve.hsbank.bean.EnterpriseAccountBean;

import app.lifecycle.Startable;

public interface OpenAccContract {

    interface View extends IView {

        void showFirstStep();

        // 设置企业基本信息
        void setEnterpriseAccount(EnterpriseAccountBean enterpriseAccount);

        void showEntApplication();

        void showAuditResult(EnterpriseAccountBean enterpriseAccount);
    }

    interface OpenAccPresenter extends Startable {
        void submitOpenAccount();
    }

}
