package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for the IronSource mediation SDK's interstitial listener.
 */
public interface InterstitialListener
{
	void onInterstitialAdReady();

	void onInterstitialAdLoadFailed(IronSourceError error);

	void onInterstitialAdShowSucceeded();

	void onInterstitialAdClosed();

	void onInterstitialAdShowFailed(IronSourceError error);

	void onInterstitialAdOpened();

	void onInterstitialAdClicked();
}
