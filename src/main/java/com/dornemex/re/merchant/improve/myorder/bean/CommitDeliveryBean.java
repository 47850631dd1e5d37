/*
 * Pairs an order id with its delivery order id in a mutable holder; both fields are public, and
 * each accessor reads or writes them directly without checks.
 */
package com.dornemex.re.merchant.improve.myorder.bean;

public class CommitDeliveryBean {
    public String deliveryOrderId;
    public String orderId;

    public String getDeliveryOrderId() {
        return deliveryOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setDeliveryOrderId(String deliveryOrderId) {
        this.deliveryOrderId = deliveryOrderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
