/*
 * Stand-in for OneSignal's result handed to the extender service; a holds the payload.
 */
package com.onesignal;

public class r0 {
    public n0 a;

    public r0(n0 payload) {
        this.a = payload;
    }
}
