package com.dornemex.re.merchant.improve.myorder.event;

/**
 * 功能：确认发货
 */
public class ConfirmDeliverGoodsEvent {
}
