/*
 * Wraps one page of coupon results: current and pages hold the page position, and rows holds the
 * CouponItem entries for that page, which stays null until set.
 */
package com.dornemex.re.merchant.improve.coupon.bean;

import java.util.List;

/**
 * 优惠券列表
 */
public class Coupons {
    public int current;
    public int pages;
    public List<CouponItem> rows;

    public int getCurrent() {
        return this.current;
    }

    public int getPages() {
        return this.pages;
    }

    public List<CouponItem> getRows() {
        return this.rows;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setRows(List<CouponItem> rows) {
        this.rows = rows;
    }
}
