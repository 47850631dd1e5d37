/*
 * Two public wallet-setting fields, one an int and one a string.
 */
package com.dornemex.re.merchant.improve.wallet.bean;

/**
 * 用户钱包设置，字段同 ProjectWalletSettingContract.View.showWalletSetting 的参数
 */
public class UserSetting {
    public int isOpenEWalletFunctionOfCompanyAliYunPay;
    public String isAuthorization;
}
