/*
 * Plain data holder for one message, with no logic. Its first row and its list of extra rows share
 * the nested ContentBean shape.
 */
package com.dornemex.re.merchant.improve.message.bean;

import java.util.List;

/**
 * Describe: 消息Bean
 */
public class MessageBean {

    /**
     * 消息标题
     */
    public String title;
    /**
     * 消息内容
     */
    public String remark;
    
    /**
     * 首行内容
     */
    public ContentBean first;
    /**
     * 单据信息
     */
    public List<ContentBean> extra;
    
    /**
     * 消息类型
     */
    public int type;
    
    /**
     * 展示的时间
     */
    public String showTimeText;
    
    /**
     * 发送时间
     */
    public String sendTime;
    
    /**
     * 跳转
     */
    public String url;
    
    /**
     * One labelled row: a name, a value and its own color string, which nothing in this class
     * parses.
     */
    public static class ContentBean {
        /**
         * 名称
         */
        public String name;
        /**
         * 颜色
         */
        public String color;
        /**
         * 数据
         */
        public String value;
        
    }
    
}
