/*
 * Sets the payment password by sending one token, built from the password, a fixed literal and the
 * current time in milliseconds and then passed through EncodeUtils. The call is bound to the
 * view's lifecycle and closes the loading dialog on both outcomes.
 */
package app.wallet.presenter;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.wallet.contract.SetPayPasswordContract;

import app.common.LifecycleBinder;
import app.common.RxTransformers;
import app.lifecycle.ValueHolder;
import app.util.EncodeUtils;

public class SetPayPasswordPresenter extends ValueHolder<SetPayPasswordContract.View> implements SetPayPasswordContract.Presenter {
    public SetPayPasswordPresenter(SetPayPasswordContract.View value) {
        super(value);
    }

    @Override
    public void setPayPassword(String password) {
        // For password "1234" at 2000 ms the token is "1234_bluepine_2000" before encoding, so
        // repeated calls send different tokens.
        String token = password + "_bluepine_" + System.currentTimeMillis();
        String tokenEncode = EncodeUtils.encode(token);
        RetrofitManager.getService()
                .setPayPassword(tokenEncode)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // After the base handling, failure only dismisses the dialog; no view
                        // callback reports the message here.
                        value.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        value.dismissLoadingDialog();
                        value.showPasswordSetSuccess();
                    }
                });
    }

    @Override
    public void start() {

    }
}
