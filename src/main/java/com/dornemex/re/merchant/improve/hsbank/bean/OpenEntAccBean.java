package com.dornemex.re.merchant.improve.hsbank.bean;

import java.util.Date;

/**
 * Form data handed to SubmitInfoPresenter.submitInfo and saveInfo. It is not Serializable, and its
 * terms are Date values, unlike the string terms in EnterpriseAccountBean.
 */
public class OpenEntAccBean {
    //企业id
    public String id;
    //企业名称
    public String companyName;
    // 企业地址
    public String address;
    //营业执照编号
    public String businessLicenseNum;
    //证件到期日
    public Date endDate;
    //证件起始到期日
    public Date startDate;
    //证件是否长期到期
    public boolean isLicensePermanent;
    //法人名称
    public String ownerName;
    //法人身份证号
    public String ownerIDNumber;
    //证件起始到期日
    public Date idCardStartDate;
    //证件到期日
    public Date idCardEndDate;
    //证件是否长期到期
    public boolean isIDCardPermanent;
    //单位银行联行号
    public String branchBankCode;
    //单位银行账号
    public String bankNumber;
    //开户银行省市区
    public String bankCode;
    //开户省的拼音首字母
    public String bankProvinceCode;
    //开户市的拼音首字母
    public String bankCityCode;
    //开户银行支行
    public String bankName;
    //银行账户名称
    public String bankAccountName;
    //企业所在地区
    public String companyAreaCode;
    //企业所在省的拼音首字母
    public String companyProvinceCode;
    //企业所在市的拼音首字母
    public String companyCityCode;
    //联系人姓名
    public String contactName;
    //联系人手机号
    public String contactPhone;

}
