/*
 * Stand-in for the ad network's ad request (no ad network is reachable here): it carries nothing,
 * since no request is ever sent.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {
		/**
		 * The id is dropped here; the real builder records it so that the device is served test
		 * ads.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
