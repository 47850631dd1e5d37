/*
 * Drives the order-list screen: each public method builds a request to the remote service and
 * reports the outcome back to the held view, value. Listing and status updates both hand an
 * OrderListEntity to showOrderList and clear the refresh state when they finish. Delivery
 * confirmation and export instead wrap their call in a loading dialog. A confirmed delivery is
 * announced over EventBus rather than through the view, and export streams the response body to a
 * file and hands the file's path to the view.
 */
package app.myorder.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.common.net.retrofit.SimpleObserver;
import com.dornemex.re.merchant.improve.myorder.bean.DeliverySettingBean;
import com.dornemex.re.merchant.improve.myorder.bean.OrderListEntity;
import com.dornemex.re.merchant.improve.myorder.contract.MyOrdersContract;
import com.dornemex.re.merchant.improve.myorder.event.ConfirmDeliverGoodsEvent;

import app.common.LifecycleBinder;
import app.common.RxTransformers;
import app.common.StoragePaths;
import app.lifecycle.ValueHolder;

import app.log.Logger;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import okhttp3.ResponseBody;

public class OrderListPresenter extends ValueHolder<MyOrdersContract.View> implements MyOrdersContract.MyOrdersPresenter {

    public OrderListPresenter(MyOrdersContract.View value) {
        super(value);
    }

    @Override
    public void start() {

    }

    /**
     * 查询是否开启了自提
     */
    public void loadDeliverySetting() {
        RetrofitManager.getService()
                .getDeliverySetting()
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new BaseObserver<DeliverySettingBean>() {
                    @Override
                    public void onSuccess(DeliverySettingBean deliverySettingBean) {
                        // A null bean leaves the view untouched; otherwise setLoading receives
                        // true exactly when selfGetMethod is 0.
                        if (null != deliverySettingBean) {
                            value.setLoading(deliverySettingBean.selfGetMethod == 0);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });

    }

    /**
     * 订单列表
     */
    public void queryOrderList(int pageIndex, int pageSize, int orderStatus, int deliveryType,
                               String beginDate, String endDate, String startAmount, String endAmount, String beginPoint, String endPoint) {

        // The paging keys are always sent; every filter is optional. A value of -1 marks an int
        // filter as unset, and null or empty strings are skipped. For example, pageIndex 2,
        // pageSize 20, orderStatus -1 and no other filters give {current=2, rowCount=20}.
        Map<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(pageIndex));
        params.put("rowCount", String.valueOf(pageSize));
        if (-1 != orderStatus) {
            params.put("status", String.valueOf(orderStatus));
        }
        if (-1 != deliveryType) {
            params.put("deliveryType", String.valueOf(deliveryType));
        }
        if (!TextUtils.isEmpty(beginDate))
            params.put("currentStartDate", beginDate);
        if (!TextUtils.isEmpty(endDate))
            params.put("currentEndDate", endDate);
        if (!TextUtils.isEmpty(startAmount))
            params.put("orderAmountStart", startAmount);
        if (!TextUtils.isEmpty(endAmount))
            params.put("orderAmountEnd", endAmount);
        if (!TextUtils.isEmpty(beginPoint))
            params.put("orderIntegralStart", beginPoint);
        if (!TextUtils.isEmpty(endPoint))
            params.put("orderIntegralEnd", endPoint);

        RetrofitManager.getService()
                .getOrderList(params)
                .compose(RxTransformers.ioMainTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .doFinally(() -> {
                    value.refreshComplete();
                })
                .subscribe(new BaseObserver<OrderListEntity>() {


                    @Override
                    public void onSuccess(OrderListEntity listApiResponse) {
                        value.showOrderList(listApiResponse);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // super.onFailure runs first so BaseObserver's own handling still happens;
                        // the server's message is then shown as is.
                        value.showToast3(msg);
                    }
                });
    }


    /**
     * 修改订单状态
     */
    @Override
    public void updateOrderStatus(int orderId, int orderStatus, int deliveryType) {
        // The returned OrderListEntity replaces the shown list through showOrderList, so no
        // separate queryOrderList call is needed after an update.
        RetrofitManager.getService()
                .updateOrderStatus(orderId, orderStatus, deliveryType)
                .compose(RxTransformers.ioMainTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .doFinally(() -> {
                    value.refreshComplete();
                })
                .subscribe(new BaseObserver<OrderListEntity>() {
                    @Override
                    public void onSuccess(OrderListEntity orderListBeanApiResponse) {
                        value.showOrderList(orderListBeanApiResponse);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        value.showToast3(msg);
                    }
                });
    }

    /**
     * 确认送货
     */
    @Override
    public void confirmDelivery(String orderNo) {
        RetrofitManager.getService()
                .confirmDelivery(orderNo)
                .compose(RxTransformers.ioMainTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .doOnSubscribe(disposable -> {
                    value.showLoadingDialog();
                })
                .doFinally(() -> {
                    value.dismissLoadingDialog();
                })
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object stringApiResponse) {
                        // Only onSuccess is overridden, so failures get BaseObserver's default
                        // handling. On success, other subscribers learn of the confirmation
                        // through this event; the presenter does not reload the list itself.
                        EventBus.getDefault().post(new ConfirmDeliverGoodsEvent());
                    }
                });

    }

    /**
     * 导出列表
     */
    @Override
    public void loadOrders(int orderStatus, int deliveryType, String beginDate, String endDate,
                           String startAmount, String endAmount, String beginPoint, String endPoint) {
        // Uses the same filter rules as queryOrderList but adds no current or rowCount keys, so
        // the export request is not paged.
        Map<String, String> params = new HashMap<>();

        if (-1 != orderStatus) {
            params.put("status", String.valueOf(orderStatus));
        }
        if (-1 != deliveryType) {
            params.put("deliveryType", String.valueOf(deliveryType));
        }
        if (!TextUtils.isEmpty(beginDate))
            params.put("currentStartDate", beginDate);
        if (!TextUtils.isEmpty(endDate))
            params.put("currentEndDate", endDate);
        if (!TextUtils.isEmpty(startAmount))
            params.put("orderAmountStart", startAmount);
        if (!TextUtils.isEmpty(endAmount))
            params.put("orderAmountEnd", endAmount);
        if (!TextUtils.isEmpty(beginPoint))
            params.put("orderIntegralStart", beginPoint);
        if (!TextUtils.isEmpty(endPoint))
            params.put("orderIntegralEnd", endPoint);

        RetrofitManager.getService()
                .exportOrders(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    value.showLoadingDialog();
                })
                .map(response -> {
                    // Emits the absolute path of the written file. If response is null, nothing is
                    // written and an empty string is emitted.
                    String fileName = "";
                    try {
                        if (response != null) {
                            String filename = "";
                            filename = response.headers().get("content-disposition");
                            if (!TextUtils.isEmpty(filename)) {
                                // The lookbehind matches the text after filename=" up to the next
                                // quote. For example, a header of attachment; filename="r/a.xls"
                                // yields r/a.xls.
                                String regEx = "(?<=filename=\")[^\"]*";
                                Pattern pattern = Pattern.compile(regEx);
                                Matcher matcher = pattern.matcher(filename);
                                if (matcher.find()) {
                                    fileName = filename.substring(matcher.start(), matcher.end());
                                    // getName keeps only the last path segment, so r/a.xls becomes
                                    // a.xls and directory parts from the header are dropped.
                                    fileName = new File(fileName).getName();
                                }
                            }
                            // An empty name, "." or ".." would name the folder or its parent
                            // rather than a file, so they fall back to a fixed name.
                            if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
                                fileName = "unknown.xls";
                            }
                            InputStream is = ((ResponseBody) (response.body())).byteStream();
                            final String fileSubPath = StoragePaths.getFilesSubDir("order");
                            File file = new File(fileSubPath, fileName);
                            // From here fileName holds the full path, which is the value map
                            // emits.
                            fileName = file.getAbsolutePath();
                            Logger.debug("导出文件名:" + file.getAbsolutePath());
                            // try-with-resources closes both the body stream and the file on
                            // success or failure. The loop copies up to 4096 bytes per read until
                            // read returns -1.
                            try (InputStream in = is; FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                byte[] buff = new byte[4096];
                                int len;
                                while ((len = in.read(buff)) != -1) {
                                    fileOutputStream.write(buff, 0, len);
                                }
                                fileOutputStream.flush();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                    return fileName;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    value.dismissLoadingDialog();
                })
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    public void onNext(@NonNull String fileName) {
                        // The view receives the saved file's absolute path, followed by a success
                        // toast.
                        value.showError(fileName);
                        value.showToast("导出成功");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });

    }
}
