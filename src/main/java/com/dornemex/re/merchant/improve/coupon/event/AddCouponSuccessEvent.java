/*
 * Carries no data; AddCouponActivity closes itself when one of these arrives over EventBus.
 */
package com.dornemex.re.merchant.improve.coupon.event;

public class AddCouponSuccessEvent {
}
