/*
 * Carries one page of order results: the current page, the page count, the total, and the list of
 * OrderEntity rows. Accessors pass the public fields through unchanged, and nothing guarantees the
 * list is non-null.
 */
package com.dornemex.re.merchant.improve.myorder.bean;

import java.util.List;

public class OrderListEntity {
    public int current;
    public int pages;
    public int total;
    public List<OrderEntity> ecMerchantOrderList;

    public int getCurrent() {
        return current;
    }

    public List<OrderEntity> getEcMerchantOrderList() {
        return ecMerchantOrderList;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    /**
     * Stores the caller's list reference as is, without copying it, so later changes to that list
     * remain visible through getEcMerchantOrderList.
     */
    public void setEcMerchantOrderList(List<OrderEntity> ecMerchantOrderList) {
        this.ecMerchantOrderList = ecMerchantOrderList;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
