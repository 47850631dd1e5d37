/*
 * An empty class whose type alone is the signal, like AddCouponSuccessEvent.
 */
package com.dornemex.re.merchant.improve.coupon.event;

public class DeleteCouponSuccessEvent {
}
