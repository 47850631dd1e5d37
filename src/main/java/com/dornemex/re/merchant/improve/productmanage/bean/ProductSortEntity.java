/*
 * A sort option for the product list: an orderBy value, a display name and a selected flag the UI
 * can toggle.
 */
package com.dornemex.re.merchant.improve.productmanage.bean;

/**
 * 商品排序条件
 */
public class ProductSortEntity {
    public String orderBy;
    public String name;
    public boolean selected;

    public String getOrderBy() {
        return orderBy;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
