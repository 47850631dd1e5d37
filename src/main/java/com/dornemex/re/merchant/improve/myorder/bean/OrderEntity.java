/*
 * Mutable holder for one order as a list row, covering its ids, delivery, quantity, amount,
 * receiver, picture, pay time and status, plus refund state, a selection flag and a row type.
 * Every field is public and also has a getter/setter pair that reads or writes it directly with no
 * validation, so both paths share the same state.
 */
package com.dornemex.re.merchant.improve.myorder.bean;

/**
 * 订单bean
 */

public class OrderEntity {
    /**
     * 配送方式
     */
    public int deliveryType;


    /**
     * 订单编号
     */
    public String orderId;
    /**
     * 订单号
     */
    public String orderNo;
    /**
     * 商品数量
     */
    public int quantity;
    /**
     * 配送id
     */
    public String deliveryOrderId;
    /**
     * 收货者
     */
    public String receivePeople;
    /**
     * 支付金额
     */
    public double totalAmount;
    /**
     * 商品小图
     */
    public String productMiniPic;
    /**
     * 付款时间
     */
    public String payTime;
    /**
     * 订单状态
     */
    public int status;
    /**
     * 是否选中
     */
    public boolean isCheck;

    /**
     * 业务类型
     */
    public int tag;
    /**
     * 条目类型
     */
    public int viewType;

    /**
     * 退款状态
     */
    public int refundStatus = -1;

    public String getDeliveryOrderId() {
        return deliveryOrderId;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getProductMiniPic() {
        return productMiniPic;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getReceivePeople() {
        return receivePeople;
    }

    /**
     * Returns -1 until setRefundStatus is called. The field starts at -1 rather than the int
     * default of 0, so a caller can tell an unset refund state from one explicitly set to 0.
     */
    public int getRefundStatus() {
        return refundStatus;
    }

    public int getStatus() {
        return status;
    }

    public int getTag() {
        return tag;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Under JavaBean naming, isCheck and setCheck form a property called check, while the public
     * field is named isCheck. Tools that read accessors and tools that read fields therefore see
     * the flag under different names.
     */
    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Overwrites the same public field that isCheck reads, so toggling a row's selection through
     * either path shows up through the other.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDeliveryOrderId(String deliveryOrderId) {
        this.deliveryOrderId = deliveryOrderId;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setProductMiniPic(String productMiniPic) {
        this.productMiniPic = productMiniPic;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setReceivePeople(String receivePeople) {
        this.receivePeople = receivePeople;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
