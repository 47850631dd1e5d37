/*
 * Declares the two sides of the order list: a presenter that loads paged orders, confirms a
 * delivery and updates an order's status, and a view that receives the resulting page, errors,
 * loading state and messages.
 */
package com.dornemex.re.merchant.improve.myorder.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;
import com.dornemex.re.merchant.improve.myorder.bean.OrderListEntity;

import app.lifecycle.Startable;

public interface MyOrdersContract {

    interface MyOrdersPresenter extends Startable {
        void confirmDelivery(String deliveryOrderId);

        /**
         * Every filter here arrives as a String, including deliveryType, unlike the int
         * deliveryType taken by updateOrderStatus.
         */
        void loadOrders(int pageIndex, int pageSize, String searchNo, String searchName, String deliveryType,
                        String searchType, String searchStatus, String isBarginingProduct);

        void updateOrderStatus(int status, int position, int deliveryType);
    }

    interface View extends IView {

        void showError(String errorMsg);

        void showOrderList(OrderListEntity data);

        void setLoading(boolean isRefresh);

        void showToast3(String message);
    }

}
