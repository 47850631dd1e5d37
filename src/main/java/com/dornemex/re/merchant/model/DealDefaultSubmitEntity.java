/*
 * Collects the values for a store submission as public fields with no parsing or logic; callers
 * fill them in and read them back. Most string fields start as empty strings, so an unset value
 * reads as "" rather than null.
 */
package com.dornemex.re.merchant.model;

//门店提交所需实体
public class DealDefaultSubmitEntity extends BaseEntity {

    public static final long serialVersionUID = 692235687161512453L;
    public String ecMerchantId = "";//商户ID
    public String address = "";//地址
    public String areaCode = "";//区县编码
    public String bdcProjectIds = "";
    public String introduce = "";//商户简介
    public String mobile = "";//联系方式
    public String name = "";//门店名称
    public String ownerName = "";//业主名称
    public String ownerPhone = "";//业主联系方式
    public String provinceCode = "";//省份编码
    public String cityCode = "";//城市编码
    public String oldProjectIDs = "";//原租售楼盘id（id）
    public String curProjectIDs = "";//新租售楼盘id（id）
    /**
     * beforeImgPathList and afterImgPathList are declared as single strings, not lists.
     */
    public String beforeImgPathList = "";
    public String imageUrl="";
    public String afterImgPathList = "";
    public String licenseUrl = "";
    /**
     * selectedAddProject, ecID, enterpriseName and currentReadTime have no initializer and stay
     * null until assigned, and merchantType stays 0.
     */
    public String selectedAddProject;  //本次新增租售楼盘名称
    public String ecID;
    public int merchantType;
    public String enterpriseName;
    public String currentReadTime;
    public String province = "";
    public String city = "";
    public String area = "";
    public String IDaddress = "";
    public String IDbackpic = "";
    public String IDfrontpic = "";
    public String IDnumber = "";
    public String accountName = "";
    public String bankAccountId = "";
    public String bankName = "";
    public String bankNumber = "";
    public String code = "";
    public String idExpiryDate = "";
    public String linkedBankCode = "";
    public String linkedPhone = "";
    public String occupationType = "";
    public String personname = "";
    public String personprofession = "";
    public String type ="";
    public String tradeSeqNo = "";
}
