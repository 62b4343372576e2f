/*
 * Stand-in for OneSignal's received notification; a holds the payload.
 */
package com.onesignal;

public class m0 {
    public n0 a;

    public m0(n0 payload) {
        this.a = payload;
    }
}
