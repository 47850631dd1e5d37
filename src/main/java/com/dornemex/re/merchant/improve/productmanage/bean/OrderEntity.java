/*
 * Plain data holder for one merchant order: its identifiers, pay time, status, amount, delivery
 * details, receiver, product thumbnail and quantity. Every field is public and also has a getter
 * and setter that read or write it directly, so a value assigned through the field is the same one
 * the getter returns.
 */
package com.dornemex.re.merchant.improve.productmanage.bean;

public class OrderEntity {
  public String orderId;
  public String orderNo;
  public String payTime;
  /**
   * Status and delivery type are numeric codes whose meanings are not defined in this class; an
   * int field that was never set reads as 0.
   */
  public int status;
  /**
   * The amount is held as a double, so totals carry binary floating-point rounding, for example
   * 0.1 + 0.2 gives 0.30000000000000004.
   */
  public double totalAmount;
  public int deliveryType;
  public String receivePeople;
  public String productMiniPic;
  public int quantity;
  /**
   * String fields stay null until set, so callers reading any of them must handle null.
   */
  public String deliveryOrderId;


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

  public int getStatus() {
    return status;
  }

  public double getTotalAmount() {
    return totalAmount;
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

  public void setStatus(int status) {
    this.status = status;
  }

  public void setTotalAmount(double totalAmount) {
    this.totalAmount = totalAmount;
  }
}
