/*
 * Stand-in for the ad network's interstitial (no ad network is reachable here): a request never
 * loads an ad, so isLoaded stays false and show is never reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Does nothing here, whereas the real class requests an ad from the network.
	 */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
