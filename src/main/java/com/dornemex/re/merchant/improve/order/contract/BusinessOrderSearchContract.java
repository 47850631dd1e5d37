/*
 * Pairs a presenter that searches orders by page and keyword and confirms shipment of one order
 * with a view that receives the loaded order list.
 */
package com.dornemex.re.merchant.improve.order.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;
import com.dornemex.re.merchant.improve.myorder.bean.OrderEntity;
import com.dornemex.re.merchant.improve.myorder.bean.OrderListEntity;

import app.lifecycle.Startable;

/**
 * 商家订单搜索
 */
public interface BusinessOrderSearchContract {

    interface Presenter extends Startable {
        void searchOrders(int page, String keyWord);

        void confirmDeliverGoods(OrderEntity orderEntity, int position);
    }

    interface View extends IView {
        void onOrderListLoaded(OrderListEntity orderEntity);
    }
}
