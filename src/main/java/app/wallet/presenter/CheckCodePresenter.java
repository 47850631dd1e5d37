/*
 * Runs the SMS-code steps for opening a personal account, sending codes and rebinding a bank card.
 * The steps choose a request by the shared merchantChannelStatus flag: channel 1 uses one set of
 * endpoints and any other value uses the other. Each request runs through
 * RxTransformers.ioMainObservableTransformer. It is then bound to the view's lifecycle with
 * LifecycleBinder. The results are passed to the view held in value. requestAccountSmsCode picks
 * the way a code is sent. verifyAccountSms and verifyMyBankSms then submit the code the user typed
 * in.
 */
package app.wallet.presenter;

import android.text.TextUtils;

import com.dornemex.re.merchant.improve.common.bean.OpenPersonAccBean;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.HttpResponse;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.wallet.bean.AccountInfo;
import com.dornemex.re.merchant.improve.wallet.bean.MyBankInfo;
import com.dornemex.re.merchant.improve.wallet.contract.CheckCodeContract;

import app.common.LifecycleBinder;
import app.common.RxTransformers;
import app.lifecycle.ValueHolder;

import ebuy.merchant.api.MerchantCheckManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class CheckCodePresenter extends ValueHolder<CheckCodeContract.View> implements CheckCodeContract.Presenter {

    public CheckCodePresenter(CheckCodeContract.View view) {
        super(view);
    }

    @Override
    public void verifyAccountSms(AccountInfo accountInfo, String smsCode, String tag) {
        // Thirty-two is only the starting capacity. At most seventeen keys are put into the map.
        Map<String, String> map = new HashMap<>(32);
        map.put("type",""+ accountInfo.getType());
        map.put("IDfrontpic",accountInfo.getIdfrontpic());
        map.put("IDbackpic",accountInfo.getIdbackpic());
        map.put("personName",accountInfo.getPersonname());
        map.put("occupationType",accountInfo.getProfessiontype());
        map.put("personProfession",accountInfo.getPersonprofession());
        // getIdnumber must be non-null. Upper-casing sends, for example, an ID ending in "x" as
        // one ending in "X".
        map.put("IDnumber",accountInfo.getIdnumber().toUpperCase());
        map.put("idExpiryDate",accountInfo.getIdExpiryDate());
        map.put("IDaddress",accountInfo.getIdaddress());
        map.put("bankNumber",accountInfo.getBankNumber());      //银行卡卡号
        map.put("bankName",accountInfo.getBankName());
        // accountName reuses the person's name instead of a separate account-holder field.
        map.put("accountName",accountInfo.getPersonname());
        map.put("linkedBankCode",accountInfo.getLinkedBankCode());
        map.put("linkedPhone",accountInfo.getLinkedPhone());        //预留手机号
        map.put("code",smsCode);
        String accountId = accountInfo.getAccountId();
        // accountId is sent only when it is non-null and non-empty, so a first attempt with no ID
        // leaves the key out.
        if(!TextUtils.isEmpty(accountId)){
            map.put("accountId",accountId);
        }
        map.put("channelType",""+MerchantCheckManager.merchantChannelStatus);
        RetrofitManager.getService().openPersonAccount(map)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<OpenPersonAccBean>() {

                    @Override
                    public void onFailure(HttpResponse<OpenPersonAccBean> response) {
                        super.onFailure(response);
                        if (response!=null&&response.getResult()!=null) {
                            String accountId = response.getResult().accountId;
                            value.showMessage(accountId);
                        }

                    }

                    // This overload of onFailure, which takes a code and a message, dismisses the
                    // dialog and shows the server's message as a tip.
                    @Override public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        value.dismissLoadingDialog();
                        value.showTipMessage(msg);
                    }

                    @Override
                    public void onSuccess(OpenPersonAccBean bean) {
                        value.dismissLoadingDialog();
                        value.onOpenAccountSuccess();
                    }
                });
    }

    @Override
    public void requestSmsCode(String phone,String comeFromId) {
        RetrofitManager.getService()
                .sendSmsCode(phone,comeFromId)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<Object>() {

                    @Override public void onFailure(int code, String msg) {
                        value.dismissLoadingDialog();
                        // A code of -1 is shown through showErrorMessage and bypasses the base
                        // class handling. Any other code goes to BaseObserver.onFailure.
                        if(code==-1){
                            value.showErrorMessage(msg);
                        }else{
                            super.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        value.onSmsCodeSuccess();
                    }

        });
    }

    /**
     * 按渠道请求验证码
     * @param accountInfo
     */
    @Override
    public void requestAccountSmsCode(AccountInfo accountInfo) {
        // Channel 1 uses the safety-check endpoint with funType "1". Any other value sends a
        // bank-card SMS of type 1 to the linked phone, with comeFromId "2".
        if(MerchantCheckManager.merchantChannelStatus==1){
            requestVerifyCode(accountInfo,"1");
        }else{
            verifyBankCardSms(1,accountInfo.getLinkedPhone(),"2");
        }
    }

    /**
     * 请求向绑定的银行卡发送验证码
     * @param type   验证码类型
     * @param number  发送验证码的手机号
     * @param comeFromId 来源标识，为空时不传
     */
    @Override
    public void verifyBankCardSms(int type, String number, String comeFromId) {

        Map<String, String> queries = new HashMap<>();
        queries.put("type",""+type);
        queries.put("number",number);
        // The parameter is left out when it is null or empty, rather than being sent blank.
        if(!TextUtils.isEmpty(comeFromId))
            queries.put("comeFromId",comeFromId);

        RetrofitManager.getService()
                .sendBankCardSms(queries)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<Object>() {

                    // Only the base handling runs here. The view's loading state and countdown are
                    // not touched on failure.
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        value.hideLoading();
                        // The resend countdown starts only after the server accepts the request.
                        value.startCountdown();
                    }

                });
    }


    /**
     * 安全验证，发送验证码
     * @param accountInfo  此处只使用了银行卡的卡号、姓名、预留手机号和证件号
     * @param funType  功能类型
     */
    public void requestVerifyCode(AccountInfo accountInfo, String funType)
    {
        Map<String, String> reqs = new HashMap<>();
        reqs.put("funType",funType);
        // Each field is sent only when it is non-null, so a partly filled AccountInfo still makes
        // a valid map. Unlike verifyAccountSms, the ID number is not upper-cased here.
        if(accountInfo.getBankNumber()!=null)
            reqs.put("bankCardNumber",accountInfo.getBankNumber());
        if(accountInfo.getPersonname()!=null)
            reqs.put("userName",accountInfo.getPersonname());
        if(accountInfo.getLinkedPhone()!=null)
            reqs.put("mobile",accountInfo.getLinkedPhone());
        if(accountInfo.getIdnumber()!=null)
            reqs.put("IDnumber",accountInfo.getIdnumber());
        RetrofitManager.getService()
                .sendVerifyCode(reqs)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        value.dismissLoadingDialog();
                        value.showTipMessage(msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        value.hideLoading();
                        // The view is told that the code was sent, with a null argument.
                        value.showSmsSent(null);
                    }
                });
    }

    @Override
    public void start() {

    }

    /**
     * 换绑卡验证
     * @param myBankInfo    我的银行卡信息类
     * @param smsCode    输入的验证码
     */
    @Override
    public void verifyMyBankSms(MyBankInfo myBankInfo, String smsCode){

        // A raw Observable is used because the two endpoints are assigned to one variable. The
        // rest of the chain is the same for both.
        Observable observer;
        if (MerchantCheckManager.merchantChannelStatus == 1) {
            // On the channel-1 path the map sends the account ID, bank code, bank name, phone,
            // card number and code. It does not send the account name.
            Map<String, String> reqs = new HashMap<>();
            reqs.put("accountId",myBankInfo.getId());
            reqs.put("linkedBankCode",myBankInfo.getLinkedBankCode());
            reqs.put("bankName",myBankInfo.getBankName());
            reqs.put("linkedPhone",myBankInfo.getPhone());
            reqs.put("bankCardNumber",myBankInfo.getBankNo());
            reqs.put("code",smsCode);
            observer = RetrofitManager.getService().bindMyBankCardByMap(reqs);
        } else {
            // Any other channel passes the fields one by one and includes the account name. The
            // order of arguments must match the service method's signature.
            observer = RetrofitManager.getService().bindMyBankCardByFields(myBankInfo.getId(),
                    myBankInfo.getBankNo(),
                    myBankInfo.getAccountName(),
                    myBankInfo.getLinkedBankCode(),
                    myBankInfo.getBankName(),
                    myBankInfo.getPhone(), smsCode);
        }

        observer
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<Object>() {

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        value.dismissLoadingDialog();
                        value.showInputError(msg);

                    }

                    @Override
                    public void onSuccess(Object o) {
                        value.dismissLoadingDialog();
                        // On success the countdown is reset. No separate success callback is
                        // called on the view.
                        value.resetCountdown();

                    }
                });
    }

}
