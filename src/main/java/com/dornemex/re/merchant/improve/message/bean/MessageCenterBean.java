/*
 * One row of the message center list, built by MessageCenterActivity from a RawMessageCenterBean.
 * Because it implements Serializable, a row can travel in an Intent extra.
 */
package com.dornemex.re.merchant.improve.message.bean;

import java.io.Serializable;

public class MessageCenterBean implements Serializable {
    /**
     * 标题
     */
    public String title;
    /**
     * 消息类型名称
     */
    public String messageTypeName;
    /**
     * 消息@see {@link com.dornemex.re.merchant.improve.message.view.adapter.MessageCenterAdapter}
     */
    public int messageType;
    
    /**
     * 单据类型
     */
    public String billType;
    /**
     * 未读消息数
     */
    public int unReadNum;
    /**
     * 创建时间
     */
    public String createTime;
    
}
