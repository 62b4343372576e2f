/*
 * Stand-in for the Google Mobile Ads listener base (AdListener). Every callback is empty, so a
 * subclass overrides only those it needs.
 */
package com.google.android.gms.ads;

public class b_2 {

    /** Failed to load, with the error code. */
    public void a(int errorCode) {
    }

    /** Closed. */
    public void a() {
    }

    /** Left the application. */
    public void c() {
    }

    /** Loaded. */
    public void d() {
    }

    /** Opened. */
    public void e() {
    }
}
