/*
 * Plain data holder for a URL, its parameters and a request signature.
 */
package com.dornemex.re.merchant.improve.common.bean;

public class PayPwdManageBean {

    public String payUrl;
    public String params;
    public String reqSign;
}
