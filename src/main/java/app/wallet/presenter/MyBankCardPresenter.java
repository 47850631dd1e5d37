/*
 * Backs two view actions with bank-card requests. loadMyBankCard sends the payment password to the
 * service's unbindBankCard call and, on success, switches the view to its empty state with a
 * toast. unbindBankCard fetches the card through getMyBankCard and shows it. Each request is bound
 * to the view's lifecycle and delivers its result on the main thread.
 */
package app.wallet.presenter;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.wallet.bean.MyBankInfoOuter;
import com.dornemex.re.merchant.improve.wallet.contract.MyBankCardContract;

import app.common.LifecycleBinder;
import app.lifecycle.ValueHolder;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MyBankCardPresenter extends ValueHolder<MyBankCardContract.View> implements MyBankCardContract.Presenter {
    public MyBankCardPresenter(MyBankCardContract.View value) {
        super(value);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadMyBankCard(String transPwd) {
        // The first subscribeOn puts the request on an IO thread; the second only moves the
        // doOnSubscribe callback to the main thread, where the dialog is shown. doFinally
        // dismisses the dialog after success, failure or disposal alike.
        RetrofitManager.getService().unbindBankCard(transPwd)
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> value.showLoadingDialog())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> value.dismissLoadingDialog())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        value.showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The view shows its empty state first, then the fixed success toast.
                        value.showEmpty();
                        value.showToast("解绑成功");
                    }
                });
    }

    @Override
    public void unbindBankCard() {
        // With no later subscribeOn, showLoading in doOnSubscribe runs on the thread that calls
        // this method, not on the IO thread.
        RetrofitManager.getService().getMyBankCard()
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> value.showLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MyBankInfoOuter>() {
                    @Override
                    public void onSuccess(MyBankInfoOuter bankInfo) {
                        value.hideLoading();
                        // Only the getEbuyMerchantBank part of the outer wrapper reaches the view.
                        value.showMyBankCard(bankInfo.getEbuyMerchantBank());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // The loading state ends through hideLoading on success and showLoadFailed
                        // on failure.
                        value.showLoadFailed();
                    }
                });
    }
}
