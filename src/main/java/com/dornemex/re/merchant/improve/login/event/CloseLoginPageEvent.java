/*
 * An empty class with no fields or state; only its type carries meaning.
 */
package com.dornemex.re.merchant.improve.login.event;

public class CloseLoginPageEvent {

    public CloseLoginPageEvent() {
    }
}
