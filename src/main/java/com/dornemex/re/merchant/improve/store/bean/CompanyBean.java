/*
 * Holds one company search result: its id and display name.
 */
package com.dornemex.re.merchant.improve.store.bean;

public class CompanyBean {
    public String eCID;
    public String ecName;
}
