// Stand-in for the ad SDK's AdListener: the callbacks the app overrides; the stand-in never
// calls them, since no ad loads.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}
}
