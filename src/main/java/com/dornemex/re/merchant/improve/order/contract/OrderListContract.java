/*
 * Links OrderActivity to its presenter: the view asks for a page of orders by state, page number
 * and page size, and receives Orders plus a finishRefresh signal.
 */
package com.dornemex.re.merchant.improve.order.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;
import com.dornemex.re.merchant.improve.order.bean.Orders;

import app.lifecycle.Startable;

/**
 * 结算订单列表
 */
public interface OrderListContract {

    interface Presenter extends Startable {
        void loadOrders(int orderState, int current, int rowCount);
    }

    interface View extends IView {
        void finishRefresh();

        void showOrders(Orders orders);
    }
}
