/*
 * Declares three no-argument callbacks for an ad loading, closing, or failing.
 */
package app.ui.listener;

public interface PlaybackControls {

    void onAdLoaded();
    void onAdClosed();
    void onAdFailedToLoad();
}
