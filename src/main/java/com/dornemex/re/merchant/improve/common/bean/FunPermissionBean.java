package com.dornemex.re.merchant.improve.common.bean;

/**
 * Plain data holder of int flags, one per function area, plus a merchant flag.
 */
public class FunPermissionBean {
    public int billing_cen;
    public int coupon_man;
    public int isMerchant;
    public int market_man;
    public int order_man;
    public int product_man;
    public int refund_man;
}
