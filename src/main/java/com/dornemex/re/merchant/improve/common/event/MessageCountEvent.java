/*
 * Event object carrying a single count value.
 */
package com.dornemex.re.merchant.improve.common.event;

public class MessageCountEvent {
    public int count;
}
