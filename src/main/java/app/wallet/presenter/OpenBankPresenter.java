/*
 * Drives the account-opening flow: reading the current opening status, submitting the owner's
 * identity details, uploading an ID image, and submitting the SMS code with the image encoded as
 * Base64. Every request is bound to the view's lifecycle and reports back through view callbacks.
 * Where a method closes a loading dialog, it does so on both outcomes. Values carried across steps
 * are handed to the view to keep rather than held in the presenter, which has no fields of its
 * own. These are the account id from a failed opening, the uploaded file URL and the image type.
 */
package app.wallet.presenter;

import com.dornemex.re.merchant.improve.common.bean.OpenPersonAccBean;
import com.dornemex.re.merchant.improve.common.bean.SaveFileBean;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.HttpResponse;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.wallet.bean.AccountInfo;
import com.dornemex.re.merchant.improve.wallet.contract.OpenBankContract;

import app.common.FileBase64Encoder;
import app.common.LifecycleBinder;
import app.common.ListUtils;
import app.common.RxTransformers;
import app.lifecycle.ValueHolder;

import ebuy.merchant.api.MerchantCheckManager;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class OpenBankPresenter extends ValueHolder<OpenBankContract.View> implements OpenBankContract.Presenter {

    public OpenBankPresenter(OpenBankContract.View value) {
        super(value);
    }

    @Override
    public void start() {
    }

    @Override
    public void checkOpenBankStatus() {
        // doOnSubscribe runs on the main thread because of the later subscribeOn. On failure the
        // view falls back to showLoadFailed.
        RetrofitManager.getService().getOpenAccountInfo()
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> value.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AccountInfo>() {
                    @Override
                    public void onSuccess(AccountInfo accountInfo) {
                        // No hideLoading call is made on this path; the view gets the full
                        // AccountInfo directly.
                        value.showAccountInfo(accountInfo);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        value.showLoadFailed();
                    }
                });
    }


    /**
     * 提交商家与开户有关的信息
     */
    @Override
    public void openBankAccount(AccountInfo accountInfo) {
        // Dates go out as eight digits with no separators: a four-digit year, then a two-digit
        // month and day.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Map<String, String> map = new HashMap<>(32);
        map.put("personName", accountInfo.getPersonname());
        // Uppercasing sends "12345x" as "12345X"; a null from getIdnumber would throw here before
        // any request is made.
        map.put("IDnumber", accountInfo.getIdnumber().toUpperCase());
        //身份证类型，“1”代表永久证件， “0”代表非永久证件
        map.put("idValidityType", accountInfo.isIDCardPermanent ? "1" : "0");
        map.put("idBeginDate", format.format(accountInfo.idCardStartDate));
        // The end date is read only for non-permanent IDs, so a permanent ID may leave
        // idCardEndDate unset.
        if (!accountInfo.isIDCardPermanent) {
            map.put("idExpiryDate", format.format(accountInfo.idCardEndDate));
        }
        map.put("linkedPhone", accountInfo.getLinkedPhone());
        // Concatenating with "" turns the static status value into its string form, whatever its
        // type.
        map.put("channelType", (MerchantCheckManager.merchantChannelStatus + ""));

        RetrofitManager.getService()
                .openPersonAccount(map)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<OpenPersonAccBean>() {
                    @Override
                    public void onSuccess(OpenPersonAccBean openPersonAccBean) {
                        value.dismissLoadingDialog();
                        value.showOpenAccountSuccess();
                    }

                    @Override
                    public void onFailure(HttpResponse<OpenPersonAccBean> openPersonAccBeanHttpResponse) {
                        super.onFailure(openPersonAccBeanHttpResponse);
                        // This overload gets the whole response. The result's accountId is kept by
                        // the view, and only when neither the response nor its result is null.
                        if (openPersonAccBeanHttpResponse != null && openPersonAccBeanHttpResponse.getResult() != null) {
                            String accountId = openPersonAccBeanHttpResponse.getResult().accountId;
                            value.keepAccountId(accountId);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // The dialog is dismissed before the server message is shown as a tip.
                        value.dismissLoadingDialog();
                        value.showTip(msg);
                    }
                });
    }

    /**
     * 上传照片
     *
     * @param filePath
     * @param imageType
     */
    @Override
    public void requestOpenCardSms(String filePath, final int imageType) {
        // The file is not opened here; its content is read only when the request body is written.
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // The multipart body carries the file under "files", with the full path as its filename
        // and the JPEG media type whatever the file's extension. It also carries a "file_length"
        // field fixed at "1".
        RequestBody partBody = new MultipartBody.Builder()
                .addFormDataPart("files", filePath, requestBody)
                .addFormDataPart("file_length", "1")
                .build();
        RetrofitManager.getService()
                .uploadFiles(partBody)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<List<SaveFileBean>>() {
                    @Override
                    public void onSuccess(List<SaveFileBean> saveFileBeans) {
                        // Only the first returned entry's URL is used, passed on with the
                        // imageType captured from the call. A list that ListUtils reports as empty
                        // sends the fixed failure text through showSuccess instead.
                        if (!ListUtils.isEmpty(saveFileBeans)) {
                            String fileUrl = saveFileBeans.get(0).url;
                            value.showSmsRequested(fileUrl, imageType);
                        } else {
                            value.showSuccess("上传图片失败!");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        value.showSuccess(msg);
                    }
                });
    }

    /**
     * 提交开户信息(短信验证码以及身份证信息)
     *
     * @param smsCode
     */
    @Override
    public void submitOpenBank(String smsCode, int imageType, String authPwd, String imagePath) {
        // The dialog is shown first; the Base64 conversion then runs synchronously on the calling
        // thread, before the request is built.
        value.showLoadingDialog();
        //把图片转成BASE64格式
        String fileBase64 = FileBase64Encoder.fileToBase64(imagePath);
        // Image type 1 selects "0007"; any other value, such as 0 or 2, selects "0006".
        String channelNo = imageType == 1 ? "0007" : "0006";

        RetrofitManager.getService()
                .openCard(smsCode, channelNo, authPwd, fileBase64)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object textBean) {
                        value.dismissLoadingDialog();
                        // Both outcomes pass imageType and imagePath back, so the view gets the
                        // same image context either way; only the failure path also carries the
                        // server message.
                        value.showStatusMessage(imageType, imagePath);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        value.dismissLoadingDialog();
                        value.showOpenAccountResult(msg, imageType, imagePath);
                    }
                });
    }

}
