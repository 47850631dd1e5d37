/*
 * Plain data holder for one merchant record: strings for text, image and license links, address
 * and contact details, and int codes for status, type and audit state. Each value can be read or
 * written through its public field or through the matching getter and setter. Both routes touch
 * the same field, with no checking or conversion.
 */
package com.dornemex.re.merchant.improve.login.bean;

public class MerchantEntity{

    /**
     * The fields are public, so code can set them directly and skip the setters. An int field that
     * was never set reads as 0 and a String field as null, so a caller cannot tell an unset code
     * from a real 0.
     */
    public String imageUrl;
    public int status;
    public String licenseUrl;
    public String name;
    /**
     * Kept as a String exactly as it was stored; nothing here parses it or checks its format.
     */
    public String createTime;
    public int merchanttype;
    public int businessStatus;
    public int ownerAuditStatus;
    public String id;
    public int type;
    public String address;
    public String storePic;
    public String introduce;
    public String userName;
    public String ownerPhone;

    public String getAddress() {
        return address;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public int getMerchanttype() {
        return merchanttype;
    }

    public String getName() {
        return name;
    }

    public int getOwnerAuditStatus() {
        return ownerAuditStatus;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public int getStatus() {
        return status;
    }

    public String getStorePic() {
        return storePic;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Every setter stores its argument as given, including null or empty strings, and no setter
     * checks or rejects a value.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public void setMerchanttype(int merchanttype) {
        this.merchanttype = merchanttype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerAuditStatus(int ownerAuditStatus) {
        this.ownerAuditStatus = ownerAuditStatus;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStorePic(String storePic) {
        this.storePic = storePic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
