/*
 * Event object carrying a single int type value.
 */
package com.dornemex.re.merchant.improve.common.event;

public class ProductManagementEvent {

    public int type;

}
