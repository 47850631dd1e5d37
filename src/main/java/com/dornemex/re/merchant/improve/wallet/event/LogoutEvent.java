/*
 * Empty marker class with no fields; only its type carries meaning.
 */
package com.dornemex.re.merchant.improve.wallet.event;

public class LogoutEvent {
}
