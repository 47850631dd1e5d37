/*
 * Holds one coupon row from a coupon list, with plain getters and setters and no logic of its own.
 * Counts are ints except usedCount, which is text, and money amounts and times stay as strings.
 */
package com.dornemex.re.merchant.improve.coupon.bean;

/**
 * 优惠券项
 */
public class CouponItem {
    /**
     * id and couponId are separate fields, and nothing here links or compares them.
     */
    public String id;
    public String couponId;
    public String couponName;
    public String merchantId;
    public String deductMoney;
    public String limitMoney;
    /**
     * quantity, receivedQuantity and surplusQuantity are stored independently. No method here
     * derives the remaining count from the other two, so each must be set from its own source.
     */
    public int quantity;
    public String canuseStartTime;
    public String canuseEndTime;
    public int receivedQuantity;
    // 剩余数量
    public int surplusQuantity;
    // 使用范围
    public int useBound;
    // 已使用数量
    public String usedCount;

    public String getCanuseEndTime() {
        return this.canuseEndTime;
    }

    public String getCanuseStartTime() {
        return this.canuseStartTime;
    }

    public String getCouponId() {
        return this.couponId;
    }

    public String getCouponName() {
        return this.couponName;
    }

    public String getDeductMoney() {
        return this.deductMoney;
    }

    public String getId() {
        return this.id;
    }

    public String getLimitMoney() {
        return this.limitMoney;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public int getReceivedQuantity() {
        return this.receivedQuantity;
    }

    public int getSurplusQuantity() {
        return this.surplusQuantity;
    }

    public int getUseBound() {
        return this.useBound;
    }

    public String getUsedCount() {
        return this.usedCount;
    }

    public void setCanuseEndTime(String canuseEndTime) {
        this.canuseEndTime = canuseEndTime;
    }

    public void setCanuseStartTime(String canuseStartTime) {
        this.canuseStartTime = canuseStartTime;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setDeductMoney(String deductMoney) {
        this.deductMoney = deductMoney;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLimitMoney(String limitMoney) {
        this.limitMoney = limitMoney;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setReceivedQuantity(int receivedQuantity) {
        this.receivedQuantity = receivedQuantity;
    }

    public void setSurplusQuantity(int surplusQuantity) {
        this.surplusQuantity = surplusQuantity;
    }

    public void setUseBound(int useBound) {
        this.useBound = useBound;
    }

    public void setUsedCount(String usedCount) {
        this.usedCount = usedCount;
    }
}
