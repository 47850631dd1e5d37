/*
 * One page of merchant orders: the order entries plus two page counters, `current` and `pages`,
 * exposed both as public fields and through getters and setters.
 */
package com.dornemex.re.merchant.improve.productmanage.bean;

import java.util.List;

public class OrderListEntity {
  public int current;
  /**
   * Null until set; the getter and setter pass the same list reference through without copying it.
   */
  public List<OrderEntity> ecMerchantOrderList;
  public int pages;

  public int getCurrent() {
    return current;
  }

  public List<OrderEntity> getEcMerchantOrderList() {
    return ecMerchantOrderList;
  }

  public int getPages() {
    return pages;
  }

  public void setCurrent(int current) {
    this.current = current;
  }

  public void setEcMerchantOrderList(List<OrderEntity> ecMerchantOrderList) {
    this.ecMerchantOrderList = ecMerchantOrderList;
  }

  public void setPages(int pages) {
    this.pages = pages;
  }
}
