/*
 * Fetches the bank list from the network service, writes a non-empty list to a temporary cache
 * file as JSON, then hands the list to the view. The request is bound to the view's lifecycle and
 * passed through the shared thread transformer. Observation is then pinned to the Android main
 * thread, where the view callbacks run.
 */
package app.wallet.presenter;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.HttpResponse;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.wallet.bean.BankList;
import com.dornemex.re.merchant.improve.wallet.contract.BankListContract;

import app.common.FileUtils;
import app.common.LifecycleBinder;
import app.common.ListUtils;
import app.common.RxTransformers;
import app.lifecycle.ValueHolder;

import com.google.gson.Gson;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BankListPresenter extends ValueHolder<BankListContract.View> implements BankListContract.Presenter {

    public BankListPresenter(BankListContract.View value) {
        super(value);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadBankList() {
        RetrofitManager.getService()
                .getBankList()
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .compose(RxTransformers.ioMainObservableTransformer())
                .doOnNext(new Consumer<HttpResponse<BankList>>() {
                    @Override
                    public void accept(HttpResponse<BankList> bankListHttpResponse) throws Exception {
                        // A null response, a null result or an empty list skips the write, so such
                        // a response never produces a cache file.
                        if (bankListHttpResponse != null && bankListHttpResponse.getResult() != null && !ListUtils.isEmpty(bankListHttpResponse.getResult().getBankList())) {
                            //缓存
                            FileUtils.writeTmpFile("bankList.cache", new Gson().toJson(bankListHttpResponse.getResult().getBankList()));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BankList>() {
                    @Override
                    public void onSuccess(BankList bankLists) {
                        value.hideLoading();
                        value.showBankList(bankLists.getBankList());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Base failure handling runs first, then the view switches to its failed
                        // state; hideLoading is only called on the success path.
                        super.onFailure(code, msg);
                        value.showLoadFailed();
                    }
                });
    }
}
