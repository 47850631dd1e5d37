/*
 * Loads the merchant's enterprise account and chooses which screen the view should show.
 * ValueHolder stores the view as value. The request is bound to the view's lifecycle through
 * LifecycleBinder. It runs on the io thread, and its results arrive on the main thread. start does
 * nothing.
 */
package app.paypassword.openacc;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.hsbank.bean.EnterpriseAccountBean;
import com.dornemex.re.merchant.improve.hsbank.contract.OpenAccContract;

import app.common.LifecycleBinder;
import app.lifecycle.ValueHolder;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class OpenAccountPresenter extends ValueHolder<OpenAccContract.View> implements OpenAccContract.OpenAccPresenter {

    public OpenAccountPresenter(OpenAccContract.View view) {
        super(view);
    }

    @Override public void submitOpenAccount() {
        RetrofitManager.getService()
                .getEnterpriseAccount()
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    value.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EnterpriseAccountBean>() {

                    @Override
                    public void onSuccess(EnterpriseAccountBean enterpriseAccountBean) {
                        // The account is stored on the view only when one exists.
                        if (enterpriseAccountBean != null) {
                            value.setEnterpriseAccount(enterpriseAccountBean);
                        }
                        // A null bean means there is no account yet, so the first step is shown.
                        // Every non-null bean, status 4 or not, goes to showAuditResult.
                        if (enterpriseAccountBean == null) {
                            value.showFirstStep();
                        } else if (enterpriseAccountBean.status == 4) {
                            value.showAuditResult(enterpriseAccountBean);
                        } else {
                            value.showAuditResult(enterpriseAccountBean);
                        }

                        // hideLoading is called only on success. On failure the view gets a toast
                        // and showLoadFailed instead.
                        value.hideLoading();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        value.showToast(msg);
                        value.showLoadFailed();
                    }
                });
    }

    @Override
    public void start() {

    }
}
