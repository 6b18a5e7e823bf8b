package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's listener with empty callbacks, for the
 * adapters to override the ones they need.
 */
public abstract class AbstractAdListener implements InterstitialAdListener
{
	@Override
	public void onError(Ad ad, AdError adError)
	{
	}

	@Override
	public void onAdLoaded(Ad ad)
	{
	}

	@Override
	public void onAdClicked(Ad ad)
	{
	}

	@Override
	public void onLoggingImpression(Ad ad)
	{
	}

	@Override
	public void onInterstitialDisplayed(Ad ad)
	{
	}

	@Override
	public void onInterstitialDismissed(Ad ad)
	{
	}
}
