/*
 * Turns an enterprise-account form bean into the string map that the open-account request needs,
 * and sends it. ValueHolder holds the view as value. The view shows a loading dialog during the
 * request, a toast on failure, and showMessage on success. submitInfo and start do nothing.
 */
package app.paypassword.openacc;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.hsbank.bean.OpenEntAccBean;
import com.dornemex.re.merchant.improve.hsbank.contract.SubmitInfoContract;

import app.lifecycle.ValueHolder;

import ebuy.merchant.api.MerchantCheckManager;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SubmitInfoPresenter extends ValueHolder<SubmitInfoContract.View>  implements SubmitInfoContract.SubmitInfoPresenter {

    public SubmitInfoPresenter(SubmitInfoContract.View view) {
        super(view);
    }

    @Override public void submitInfo(OpenEntAccBean openEntAccBean) {

    }

    @Override public void start() {

    }

    @Override public void saveInfo(OpenEntAccBean enterpriseBean) {
        // Every date is sent as eight digits: year, then month, then day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Sixteen is only the starting capacity. The map holds up to seventeen keys when both end
        // dates are sent.
        Map<String, String> reqs = new HashMap<>(16);
        reqs.put("businessNumber",enterpriseBean.businessLicenseNum);
        // "1" marks a permanent business licence and "0" one with a fixed term. This flag also
        // decides whether an end date is sent below.
        reqs.put("isBusinessUsed",(enterpriseBean.isLicensePermanent?"1":"0"));
        // startDate must be non-null because SimpleDateFormat.format throws on null. endDate is
        // read only for licences that are not permanent.
        reqs.put("managementStartTimeStr",sdf.format(enterpriseBean.startDate));
        if(!enterpriseBean.isLicensePermanent) {
            reqs.put("managementEndTimeStr", sdf.format(enterpriseBean.endDate));
        }
        reqs.put("enterpriseName",enterpriseBean.companyName);
        reqs.put("regProvId",enterpriseBean.companyProvinceCode);
        reqs.put("regAreaId",enterpriseBean.companyCityCode);
        reqs.put("regDistrictId",enterpriseBean.companyAreaCode);
        reqs.put("regDetail",enterpriseBean.address);
        reqs.put("legalName",enterpriseBean.ownerName);
        reqs.put("legalCertNo",enterpriseBean.ownerIDNumber);
        // The same "1"/"0" convention is used as for the licence. idCardEndDate is needed only
        // when the ID card is not permanent.
        reqs.put("legalCertValidityType",(enterpriseBean.isIDCardPermanent?"1":"0"));
        reqs.put("legalCertBeginDate",sdf.format(enterpriseBean.idCardStartDate));
        if(!enterpriseBean.isIDCardPermanent) {
            reqs.put("legalCertEndDate", sdf.format(enterpriseBean.idCardEndDate));
        }

        reqs.put("contactName",enterpriseBean.contactName);
        reqs.put("contactMobile",enterpriseBean.contactPhone);

        // The channel comes from the shared static merchantChannelStatus, turned into a string, so
        // the server learns which channel the merchant uses.
        reqs.put("channelType",MerchantCheckManager.merchantChannelStatus+"");

        RetrofitManager.getService()
                .openEnterpriseAccount(reqs)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    value.showLoadingDialog();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    value.dismissLoadingDialog();
                })
                .subscribe(new BaseObserver() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        value.showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Success is reported with an empty message. The server's response object
                        // is not used.
                        value.showMessage("");
                    }
                });

    }
}
