/*
 * One page of settlement orders: the current page number, the total page count and that page's
 * rows, which OrderActivity reads for paging.
 */
package com.dornemex.re.merchant.improve.order.bean;

import com.dornemex.re.merchant.improve.myorder.bean.OrderEntity;

import java.util.List;

/**
 * 结算订单列表（一页）
 */
public class Orders {
    public int current;
    public int pages;
    public List<OrderEntity> rows;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public List<OrderEntity> getRows() {
        return rows;
    }
}
