/*
 * Wraps one page of product results, with the page position in current and pages and two separate
 * Product lists, productList and rows. The class never merges the two lists, and either stays null
 * until set.
 */
package com.dornemex.re.merchant.improve.coupon.bean;

import java.util.List;

/**
 * 商品列表相关信息
 */
public class ProductListBean {
    public int current;
    public int pages;
    public List<Product> productList;
    public List<Product> rows;


    public int getCurrent() {
        return this.current;
    }

    public int getPages() {
        return this.pages;
    }

    public List<Product> getProductList() {
        return this.productList;
    }

    public List<Product> getRows() {
        return this.rows;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public void setRows(List<Product> rows) {
        this.rows = rows;
    }
}
