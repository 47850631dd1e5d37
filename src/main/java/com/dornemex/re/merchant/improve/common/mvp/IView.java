/*
 * Declares the screen callbacks a presenter may call for toasts, loading and retry states, the
 * progress dialog and ending a refresh, and gives access to the screen's lifecycle.
 */
package com.dornemex.re.merchant.improve.common.mvp;

import androidx.lifecycle.LifecycleOwner;

public interface IView extends LifecycleOwner {

    void refreshComplete();
    void showToastById(int resourceId);

    void showToast(String message);

    void showLoading();

    void hideLoading();

    void showLoadFailed();

    void dismissLoadingDialog();

    void showLoadingDialog();
}
