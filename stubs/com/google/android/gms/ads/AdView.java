/*
 * Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads.AdView). Ads are not
 * rebuilt here: it is an empty frame (no height) that never loads an ad; its calls are no-ops.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
    }

    /** No ad ever fills, and the listener hears nothing. */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }
}
