/*
 * Plain holder for one bank entry, the element type that BankListContract's View receives as a
 * list in showBankList. It has public fields with matching getters and setters that add no logic.
 */
package com.dornemex.re.merchant.improve.wallet.bean;

/**
 * 类描述:银行信息
 */

public class Bank {

    public String id;

    public String number;

    public int level;

    public String bankLogo;

    public String name;

    public String bankNo;

    /**
     * Kept as an int, not a boolean; the accessors pass the number through unchanged.
     */
    public int isEnabled;

    /**
     * Also a plain int that the accessors neither check nor convert.
     */
    public int isSys;

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getId() {
        return id;
    }

    public int getIsEnabled() {
        return isEnabled;
    }

    public int getIsSys() {
        return isSys;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setIsSys(int isSys) {
        this.isSys = isSys;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
