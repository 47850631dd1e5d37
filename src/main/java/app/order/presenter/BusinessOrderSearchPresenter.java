/*
 * Backs an order search screen: searchOrders sends a paged keyword query and hands the resulting
 * list to the view, and confirmDeliverGoods confirms delivery of one order and announces success
 * on the default EventBus. Both requests are bound to the view's lifecycle through LifecycleBinder
 * and report progress on value, the View held by ValueHolder.
 */
package app.order.presenter;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.myorder.bean.OrderEntity;
import com.dornemex.re.merchant.improve.myorder.bean.OrderListEntity;
import com.dornemex.re.merchant.improve.myorder.event.ConfirmDeliverGoodsEvent;
import com.dornemex.re.merchant.improve.order.contract.BusinessOrderSearchContract;

import app.common.LifecycleBinder;
import app.common.RxTransformers;

import app.lifecycle.ValueHolder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BusinessOrderSearchPresenter extends ValueHolder<BusinessOrderSearchContract.View> implements BusinessOrderSearchContract.Presenter {
    public BusinessOrderSearchPresenter(BusinessOrderSearchContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void searchOrders(int page, String keyWord) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("current", String.valueOf(page));
        requestMap.put("rowCount", String.valueOf(10));
        // For page 2 and keyword "abc" the map is current=2, rowCount=10, searchKey=abc; the page
        // size is fixed at 10 here.
        requestMap.put("searchKey", keyWord);
        RetrofitManager.getService()
                .searchOrderList(requestMap)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .doFinally(() -> value.refreshComplete())
                .subscribe(new BaseObserver<OrderListEntity>() {
                    @Override
                    public void onSuccess(OrderListEntity orderEntities) {
                        value.refreshComplete();
                        value.onOrderListLoaded(orderEntities);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        value.refreshComplete();
                    }
                });
    }

    @Override
    public void confirmDeliverGoods(OrderEntity orderEntity, int position) {
        // A null orderEntity throws here, before any request is made or the loading indicator is
        // shown.
        RetrofitManager.getService()
                .confirmDeliver(orderEntity.getDeliveryOrderId(), orderEntity.getOrderId())
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .doOnSubscribe(disposable -> value.showLoading())
                .doFinally(() -> value.hideLoading())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // No view method is called on success; the only effect is this event,
                        // posted to every EventBus subscriber of ConfirmDeliverGoodsEvent.
                        // Failures go to BaseObserver's own onFailure, since this observer does
                        // not override it.
                        EventBus.getDefault().post(new ConfirmDeliverGoodsEvent());
                    }
                });
    }
}
