/*
 * Plain data holder carrying a single account identifier string.
 */
package com.dornemex.re.merchant.improve.common.bean;

public class OpenPersonAccBean {
    public String accountId;
}
