package com.dornemex.re.merchant.improve.wallet.bean;

/**
 * 类描述:银行卡绑定信息
 */
public class BindCardBean {

    /**
     * 银行账户
     */
    public String accountName;

    /**
     * 银行卡号
     */
    public String accountNum;

    /**
     * 所属银行
     */
    public String bankID;

    /**
     * 支行名称
     */
    public String bankName;

    /**
     * 证件照正面
     */
    public String frontUrl;

    /**
     * 证件号码
     */
    public String identifyNum;

    /**
     * 手机号
     */
    public String phone;

    /**
     * 证件照反面
     */
    public String rearUrl;

    /**
     * 交易密码
     */
    public String transPwd;

    /**
     * 验证码
     */
    public String verifyCode;
}
