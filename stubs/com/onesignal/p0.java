/*
 * Stand-in for OneSignal's open result; a holds the notification that was opened.
 */
package com.onesignal;

public class p0 {
    public m0 a;

    public p0(m0 notification) {
        this.a = notification;
    }
}
