/*
 * Holds a wallet's available balance as a String, so the value is kept exactly as given and no
 * arithmetic is done on it here.
 */
package com.dornemex.re.merchant.improve.wallet.bean;

public class WalletInfo {
    public String availableBalance;

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }
}
