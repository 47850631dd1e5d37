/*
 * Event carrying a request code and the grant results for it.
 */
package com.dornemex.re.merchant.improve.common.event;

public class PermissionEvent {
    public int requestCode;

    public int[] grantResults;
}
