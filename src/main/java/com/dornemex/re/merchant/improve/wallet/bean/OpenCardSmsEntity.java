/*
 * Result of requesting an account-opening SMS code: adds one tradeSeqNo string to BaseEntity.
 * CheckCodeContract's View receives it through showSmsSent.
 */
package com.dornemex.re.merchant.improve.wallet.bean;

import com.dornemex.re.merchant.model.BaseEntity;

/**
 * 类描述:开户验证码信息
 */
public class OpenCardSmsEntity extends BaseEntity {
    public String tradeSeqNo;

    public String getTradeSeqNo() {
        return tradeSeqNo;
    }

    public void setTradeSeqNo(String tradeSeqNo) {
        this.tradeSeqNo = tradeSeqNo;
    }
}
