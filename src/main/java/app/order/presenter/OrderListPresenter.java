/*
 * Loads one page of orders for an order state and passes it to the view, stopping the view's
 * refresh indicator on success or failure. start does nothing, so loading begins only when
 * loadOrders is called.
 */
package app.order.presenter;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.order.bean.Orders;
import com.dornemex.re.merchant.improve.order.contract.OrderListContract;

import app.common.LifecycleBinder;
import app.common.RxTransformers;

import app.lifecycle.ValueHolder;

public class OrderListPresenter extends ValueHolder<OrderListContract.View> implements OrderListContract.Presenter {
    public OrderListPresenter(OrderListContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadOrders(int orderState, int current, int rowCount) {
        // orderState, current and rowCount go to getOrderPage unchanged; no default page size is
        // applied here.
        RetrofitManager.getService()
                .getOrderPage(orderState, current, rowCount)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<Orders>() {
                    @Override
                    public void onSuccess(Orders orders) {
                                value.finishRefresh();
                                value.showOrders(orders);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // There is no doFinally in this chain, so finishRefresh comes only from
                        // onSuccess and from this method.
                        super.onFailure(errorCode, msg);
                        value.finishRefresh();
                    }
                });

    }
}
