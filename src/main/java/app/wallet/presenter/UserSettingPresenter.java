/*
 * Loads account information each time loadUserSetting is called and hands it to the view, with the
 * request bound to the view's lifecycle. start does nothing, so no load happens until
 * loadUserSetting is called.
 */
package app.wallet.presenter;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.wallet.bean.AccountInfo;
import com.dornemex.re.merchant.improve.wallet.contract.UserSettingContract;

import app.common.LifecycleBinder;
import app.common.RxTransformers;
import app.lifecycle.ValueHolder;

public class UserSettingPresenter extends ValueHolder<UserSettingContract.View> implements UserSettingContract.Presenter {
    public UserSettingPresenter(UserSettingContract.View value) {
        super(value);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadUserSetting() {
        // No loading state is shown here. It is cleared through hideLoading on success and through
        // showLoadFailed on failure, so the view must leave loading either way.
        RetrofitManager.getService()
                .getAccountInfo()
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<AccountInfo>() {
                    @Override
                    public void onSuccess(AccountInfo accountInfo) {
                        // hideLoading comes before showUserAccount, so the loading state is gone
                        // by the time the account is shown.
                        value.hideLoading();
                        value.showUserAccount(accountInfo);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Base failure handling runs first; the view is then switched to its
                        // failed state without receiving the server message.
                        super.onFailure(code, msg);
                        value.showLoadFailed();
                    }
                });
    }
}
