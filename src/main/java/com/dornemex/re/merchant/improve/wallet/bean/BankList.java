/*
 * Wraps a list of Bank entries behind a getter.
 */
package com.dornemex.re.merchant.improve.wallet.bean;

import java.util.List;

/**
 * 银行列表
 */
public class BankList {
    public List<Bank> bankList;

    public List<Bank> getBankList() {
        return bankList;
    }
}
