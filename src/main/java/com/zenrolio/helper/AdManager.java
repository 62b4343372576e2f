/*
 * Keeps a banner ad loading and drives one interstitial ad for a screen. The constructor attaches
 * a listener to the given banner and requests an ad at once. When a load fails or there is no
 * network, a retry is posted on the handler 15 seconds later, and the retry runnable calls
 * loadBannerAd again. pauseAds and resumeAds control this loop through the shared paused flag.
 * initInterstitial must run before requestInterstitial, isInterstitialLoaded or showInterstitial,
 * because only that method creates the interstitial, and its events are forwarded to the
 * PlaybackControls given to setCallback.
 */
package com.zenrolio.helper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.ui.listener.PlaybackControls;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

	private AdView bannerView;
	private InterstitialAd interstitialAd;
	private Context context;
	/**
	 * 15 * 1000 = 15000 ms, the wait before each banner retry.
	 */
	private int retryDelayMs = 15 * 1000;
	/**
	 * True when the last attempt found a network connection, even before the load result arrives;
	 * a failed load sets it back to false.
	 */
	private boolean bannerLoaded = false;
	/**
	 * Set by requestInterstitial; when true, onAdLoaded shows the interstitial as soon as it is
	 * ready.
	 */
	private boolean showAfterLoad = false;
	private boolean paused = false;
	private PlaybackControls adCallback = null;
	private final Handler handler = new Handler();
	/**
	 * Checks paused when it runs, so a retry that is already queued does nothing once the ads are
	 * paused.
	 */
	private Runnable retryRunnable = new Runnable() {
		@Override
		public void run() {
			Log.v("Ads" , "Recall");
			if (paused)
				return;
			// Drops any other queued copy, so that only one retry is ever pending.
			handler.removeCallbacks(retryRunnable);
			loadBannerAd();
		}
	};
	/**
	 * Maps codes 0 to 3 to text for the log; any other code gives an empty string.
	 */
	private String describeError(int errorCode){
		switch (errorCode) {
			case 0:
				return "Internal error";
			case 1:
				return "Invalid request";
			case 2:
				return "Network Error";
			case 3:
				return "No fill";
		}
		return "";
	}

	public void setCallback(PlaybackControls callback) {
		this.adCallback = callback;
	}

	private void setupBannerListener() {
		bannerView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				Log.d("Ads", "onAdFailedToLoad: " + describeError(errorCode));
				bannerLoaded = false;
				// Clearing pending retries before posting keeps at most one retry queued, and none
				// is posted while paused.
				handler.removeCallbacks(retryRunnable);
				if (!paused)
					handler.postDelayed(retryRunnable, retryDelayMs);
			}

			@Override
			public void onAdLoaded() {
				Log.d("Ads" , "onAdLoaded");
			}

			@Override
			public void onAdOpened() {
				// Code to be executed when an ad opens an overlay that
				// covers the screen.
				Log.d("Ads", "onAdOpened");

			}

			@Override
			public void onAdLeftApplication() {
				// Code to be executed when the user has left the app.
				Log.d("Ads", "onAdLeftApplication");
			}

			@Override
			public void onAdClosed() {
				// Code to be executed when when the user is about to return
				// to the app after tapping on an ad.
				Log.d("Ads", "onAdClosed");
			}
		});
	}

	public AdManager(Context c, AdView view) {
		this.context = c;
		bannerView = view;
		setupBannerListener();
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		bannerView.loadAd(adRequest);
		// Set after loadAd returns, from the network check rather than from the load result.
		bannerLoaded = AdPolicy.getInstance().isNetworkConnected(context);
	}

	/**
	 * With a network, it requests a new banner; without one, it schedules itself again through
	 * retryRunnable after retryDelayMs, unless paused.
	 */
	private final void loadBannerAd() {
		if (AdPolicy.getInstance().isNetworkConnected(context)) {
			bannerLoaded = true;
			handler.removeCallbacks(retryRunnable);
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			bannerView.loadAd(adRequest);
		} else {
			bannerLoaded = false;
			handler.removeCallbacks(retryRunnable);
			if (!paused)
				handler.postDelayed(retryRunnable, retryDelayMs);
		}
	}

	public void initInterstitial(String adUnitId) {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.d("Ads", "onAdFailedToLoad: " + describeError(errorCode));
				if (adCallback != null)
					adCallback.onAdFailedToLoad();
			}

			@Override
			public void onAdClosed() {
				Log.d("interstitial Ad", "Closed");
				if (adCallback != null)
					adCallback.onAdClosed();

			}

			@Override
			public void onAdLoaded() {
				Log.v("interstitial Ad", "Loaded");
				if (adCallback != null)
					adCallback.onAdLoaded();
				// Passing false means that if the ad is no longer loaded, the callback gets
				// onAdClosed rather than onAdFailedToLoad.
				if (showAfterLoad)
					showInterstitial(false);
			}
		});
	}

	public void requestInterstitial(boolean autoShow) {
		// Each call replaces the auto-show choice for the next load.
		this.showAfterLoad = autoShow;
		AdRequest.Builder builder = new AdRequest.Builder();
		interstitialAd.loadAd(builder.build());
	}

	public boolean isInterstitialLoaded() {
		return interstitialAd.isLoaded();
	}

	public void resumeAds() {
		if (bannerView != null) {
			Log.e("Ads", "Starts");
			paused = false;
			// Reloads if the last attempt found a network or if there is one now; otherwise it
			// falls back to the delayed retry loop.
			if (bannerLoaded || AdPolicy.getInstance().isNetworkConnected(context)) {
				bannerView.resume();
				AdRequest adRequest = new AdRequest.Builder()
						.build();
				bannerView.loadAd(adRequest);
			}else{
				bannerLoaded = false;
				handler.removeCallbacks(retryRunnable);
				if (!paused)
					handler.postDelayed(retryRunnable, retryDelayMs);
			}
		}
	}

	public void showInterstitial(boolean showAlternateScreen) {
		// With no ad ready, showAlternateScreen picks onAdFailedToLoad (the same callback as a load
		// failure) instead of onAdClosed (the same as closing).
		if (interstitialAd.isLoaded())
			interstitialAd.show();
		else {
			Log.e("interstitial Ad", "No Ad");
			if (adCallback != null) {
				if (showAlternateScreen)
					adCallback.onAdFailedToLoad();
				else
					adCallback.onAdClosed();
			}
		}
	}

	public void pauseAds() {
		if (bannerView != null) {
			Log.e("Ads", "Pause");
			paused = true;
			bannerView.pause();
			// Removing the queued retry stops the banner loop until resumeAds runs.
			handler.removeCallbacks(retryRunnable);
		}
	}



}
