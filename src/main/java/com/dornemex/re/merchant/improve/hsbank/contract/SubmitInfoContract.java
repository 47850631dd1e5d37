/*
 * Defines the contract for the step where enterprise details are entered. The presenter can submit
 * or save an OpenEntAccBean, and the view only has to display a text message.
 */
package com.dornemex.re.merchant.improve.hsbank.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;
import com.dornemex.re.merchant.improve.hsbank.bean.OpenEntAccBean;

import app.lifecycle.Startable;

public interface SubmitInfoContract {

    interface View extends IView {
        void showMessage(String info);
    }

    interface SubmitInfoPresenter extends Startable {

        void submitInfo(OpenEntAccBean openEntAccBean);

        void saveInfo(OpenEntAccBean openEntAccBean);

    }
}
