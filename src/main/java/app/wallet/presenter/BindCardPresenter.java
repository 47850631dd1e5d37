/*
 * Sends a bank-card binding request and the SMS code request that goes with it, turning the view's
 * BindCardBean into a flat string map of form fields. Both calls are bound to the view's lifecycle
 * and report back only through view callbacks: a toast with the server message on failure, a
 * dedicated success callback otherwise. The payment password is sent only after being joined with
 * a fixed literal and the current time in milliseconds and passed through EncodeUtils.
 */
package app.wallet.presenter;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.wallet.bean.BindCardBean;
import com.dornemex.re.merchant.improve.wallet.contract.BindCardContract;

import app.common.LifecycleBinder;
import app.common.RxTransformers;
import app.lifecycle.ValueHolder;
import app.util.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

public class BindCardPresenter extends ValueHolder<BindCardContract.View> implements BindCardContract.Presenter {

    public BindCardPresenter(BindCardContract.View value) {
        super(value);
    }

    @Override
    public void start() {

    }


    /**
     * 绑卡
     * @param bindCardBean
     */
    @Override
    public void bindCard(BindCardBean bindCardBean) {
        // Keys are the server's field names, and every value is copied straight from the bean
        // without checks, so a null field goes into the map as null.
        Map<String, String> map = new HashMap<>();
        //auth 支付密码密文
        String token = bindCardBean.transPwd + "_bluepine_" + System.currentTimeMillis();
        String tokenEncode = EncodeUtils.encode(token);
        map.put("auth", tokenEncode);
        //预留手机号
        map.put("regPhone", bindCardBean.phone);
        //验证码
        map.put("code", bindCardBean.verifyCode);
        //身份证号码
        map.put("IDnumber", bindCardBean.identifyNum);
        //身份证正面照
        map.put("IDfrontpic", bindCardBean.frontUrl);
        //身份证反面照
        map.put("IDbackpic", bindCardBean.rearUrl);
        //所绑定的银行代码
        map.put("linkedBankCode", bindCardBean.bankID);
        //银行名称
        map.put("bankName", bindCardBean.bankName);
        //绑定卡号
        map.put("bankNumber", bindCardBean.accountNum);
        //实名绑定卡号的真实姓名
        map.put("accountName", bindCardBean.accountName);
        RetrofitManager.getService()
                .bindBankCard(map)
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .compose(RxTransformers.ioMainObservableTransformer())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        value.showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        value.onBindCardSuccess();
                    }
                });
    }

    @Override
    public void sendVerifyCode(String phone) {
        HashMap<String, String> map = new HashMap<>();
        // "type" and "comeFromId" are fixed values; only the phone number varies between calls.
        map.put("type", "1");
        map.put("comeFromId", "4");
        map.put("number", phone);
        RetrofitManager.getService()
                .sendBankCardSms(map)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        value.showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // On success the loading state is hidden before the view is told the code
                        // was sent; the failure path only shows a toast and makes no hideLoading
                        // call.
                        value.hideLoading();
                        value.onVerifyCodeSent();
                    }
                });
    }
}
