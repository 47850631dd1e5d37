/*
 * Wraps a single MyBankInfo under the field ebuyMerchantBank and adds no other state or logic.
 */
package com.dornemex.re.merchant.improve.wallet.bean;

public class MyBankInfoOuter {
    public MyBankInfo ebuyMerchantBank;

    public MyBankInfo getEbuyMerchantBank() {
        return ebuyMerchantBank;
    }

    public void setEbuyMerchantBank(MyBankInfo ebuyMerchantBank) {
        this.ebuyMerchantBank = ebuyMerchantBank;
    }
}
