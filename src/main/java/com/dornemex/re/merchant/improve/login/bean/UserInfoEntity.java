/*
 * Holds a user object and a merchant record together as one result, through public fields and
 * plain accessors. Either part stays null if it was never set.
 */
package com.dornemex.re.merchant.improve.login.bean;

public class UserInfoEntity {

    public UserEntity curUser;
    public MerchantEntity ecMerchantBase;

    public UserEntity getCurUser() {
        return curUser;
    }

    public MerchantEntity getEcMerchantBase() {
        return ecMerchantBase;
    }

    public void setCurUser(UserEntity curUser) {
        this.curUser = curUser;
    }

    public void setEcMerchantBase(MerchantEntity ecMerchantBase) {
        this.ecMerchantBase = ecMerchantBase;
    }
}
