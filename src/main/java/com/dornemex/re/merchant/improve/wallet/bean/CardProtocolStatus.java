package com.dornemex.re.merchant.improve.wallet.bean;

/**
 * 银行卡协议查询结果；应用内无读取的字段
 */
public class CardProtocolStatus {
}
