/*
 * The Presenter stores a new pay password given as a String, and showPasswordSetSuccess is the
 * View's only callback.
 */
package com.dornemex.re.merchant.improve.wallet.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;

import app.lifecycle.Startable;

public interface SetPayPasswordContract {
    interface View extends IView {
        void showPasswordSetSuccess();

    }

    interface Presenter extends Startable {
        void setPayPassword(String payPassword);
    }
}
