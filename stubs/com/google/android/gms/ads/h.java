/*
 * Stand-in for the Google Mobile Ads interstitial (InterstitialAd). No ad ever loads: b() is
 * always false and showing does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    public h(Context context) {
    }

    /** Ad unit id. */
    public void a(String adUnitId) {
    }

    /** Listener. */
    public void a(b_2 listener) {
    }

    /** Load request. */
    public void a(d request) {
    }

    /** Is an ad loaded. */
    public boolean b() {
        return false;
    }

    /** Show. */
    public void c() {
    }
}
