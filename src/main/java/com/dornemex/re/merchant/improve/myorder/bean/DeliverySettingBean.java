package com.dornemex.re.merchant.improve.myorder.bean;

/**
 * 功能：配送设置实体
 */

public class DeliverySettingBean {
    /**
     * 自取设置
     */
    public int selfGetMethod;
}
