/*
 * Holds a merchant's enterprise account record: bank details, business-license data, the URLs of
 * uploaded documents, an audit status and two 0/1 flags. It is Serializable, so it can travel in
 * Intents and Bundles. OpenEntAccountActivity keeps one copy and passes it to the later input
 * steps and to the audit result screen.
 */
package com.dornemex.re.merchant.improve.hsbank.bean;

import java.io.Serializable;

public class EnterpriseAccountBean implements Serializable {

    /**
     * Copied into OpenEntAccountActivity.accountId by setEnterpriseAccount, which then hands it to
     * the application step.
     */
    public String id;
    public String merchantId;
    public String bankName;
    public String bankNumber;
    //营业执照电子版地址
    public String licenseUrl;
    //营业执照编码
    public String businessNumber;
    //营业执照注册号
    public String businessRegisterNumber;
    // 纳税人识别号
    public String taxRegistrationNumber;
    //经营期限截止时间
    public String managementEndTimeStr;
    public String managementStartTimeStr;

    //发照机关
    public String licensingAuthority;

    // 审核状态
    public int status;
    // 是否使用三证合一 0 不是 1 是
    public int isThreeWithOne;
    // 是否存在营业执照0 不是 1 是
    public int isBusinessUsed;

    /**
     * 企业开户申请表地址
     */
    public String enterpriseApplicationUrl;
    /**
     * 法人身份证正面
     */
    public String ownerFrontUrl;
    /**
     * 法人身份证反面
     */
    public String ownerBackUrl;
    /**
     * 开户许可证地址
     */
    public String permissionUrl;
    /**
     * 银行账号
     */
    public String hlBankNumber;
    /**
     * 注册地址
     */
    public String companyAddress;

}
