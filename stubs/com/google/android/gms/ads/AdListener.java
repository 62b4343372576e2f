/*
 * Stand-in for the Google Mobile Ads listener base (AdListener). Every callback is empty, so a
 * subclass overrides only those it needs.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
