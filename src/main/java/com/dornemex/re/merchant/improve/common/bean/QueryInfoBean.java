/*
 * Plain data holder for a check status code and its message.
 */
package com.dornemex.re.merchant.improve.common.bean;

public class QueryInfoBean {
    public String checkMsg;
    public int checkStatus;
}
