/*
 * Data holder pairing a title and description with an optional resource id; the no-argument and
 * two-argument constructors leave resID at 0.
 */
package com.dornemex.re.merchant.improve.common.bean;

public class PermissionBean {
    public int resID;
    public String title;
    public String desc;

    public PermissionBean() {
    }

    public PermissionBean(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public PermissionBean(int resID, String title, String desc) {
        this.resID = resID;
        this.title = title;
        this.desc = desc;
    }
}
