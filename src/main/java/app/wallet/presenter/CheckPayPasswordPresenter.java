/*
 * Checks and resets the payment password. Before sending, the password has a separator and the
 * current time in milliseconds added to it, and is then passed through EncodeUtils.encode. Both
 * methods share the same steps: run the request on the io thread, bind it to the view's lifecycle,
 * and report back. Both dismiss the loading dialog on each result. Failures pass the code and
 * message to showVerifyResult, and success calls onPasswordSuccess. start does nothing.
 */
package app.wallet.presenter;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.wallet.contract.CheckPayPasswordContract;

import app.common.LifecycleBinder;
import app.common.RxTransformers;
import app.lifecycle.ValueHolder;
import app.util.EncodeUtils;

public class CheckPayPasswordPresenter extends ValueHolder<CheckPayPasswordContract.View> implements CheckPayPasswordContract.Presenter {

    public CheckPayPasswordPresenter(CheckPayPasswordContract.View view) {
        super(view);
    }

    @Override
    public void verifyPayPassword(String pwd, String token) {
        // A password of 123456 at time 1000 becomes "123456_sampleco_1000" before encoding.
        // Because of the timestamp, the encoded value is different on every call.
        String passStr = pwd + "_sampleco_" + System.currentTimeMillis();
        String encodedString = EncodeUtils.encode(passStr);

        RetrofitManager.getService()
                .verifyPayPassword(encodedString,token)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        value.dismissLoadingDialog();
                        // Both the code and the message are passed on, so the view can tell
                        // failure kinds apart by their code.
                        value.showVerifyResult(code,msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        value.dismissLoadingDialog();
                        value.onPasswordSuccess();
                    }
                });
    }


    @Override
    public void resetPayPassword(String pwd, String accountId) {
        // The same timestamped format is used as in verifyPayPassword, so both requests use one
        // encoding.
        String passStr = pwd + "_sampleco_" + System.currentTimeMillis();
        String encodedString = EncodeUtils.encode(passStr);

        RetrofitManager.getService()
                .resetPayPassword(encodedString,accountId)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<Object>() {

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        value.dismissLoadingDialog();
                        value.showVerifyResult(code,msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        value.dismissLoadingDialog();
                        value.onPasswordSuccess();
                    }
                });
    }


    @Override
    public void start() {

    }
}
