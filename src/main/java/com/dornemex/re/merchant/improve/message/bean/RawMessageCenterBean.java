/*
 * Response shape of the message center call: one MessageCenterBean per category, where any
 * category may be null.
 */
package com.dornemex.re.merchant.improve.message.bean;

/**
 * Describe: 消息中心接口直接返回的数据
 */
public class RawMessageCenterBean {
    
    public MessageCenterBean sjSystemMessage;
    
    public MessageCenterBean sjShelvesApply;
    
    public MessageCenterBean sjOrderNotice;
    
    public MessageCenterBean sjSettlementAssist;
    
    public MessageCenterBean sjRefundOrderRemind;
}
