package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad: the texts the ad network supplies, given by
 * the run that makes it.
 */
public class UnifiedNativeAd
{
	public interface OnUnifiedNativeAdLoadedListener
	{
		void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
	}

	private final String headline;
	private final String body;
	private final String callToAction;
	private final String advertiser;
	public boolean destroyed;

	/**
	 * The SDK's UnifiedNativeAd is abstract; this stub is concrete and takes its texts here.
	 */
	public UnifiedNativeAd(String headline, String body, String callToAction, String advertiser)
	{
		this.headline = headline;
		this.body = body;
		this.callToAction = callToAction;
		this.advertiser = advertiser;
	}

	public String getHeadline()
	{
		return headline;
	}

	public String getBody()
	{
		return body;
	}

	public String getCallToAction()
	{
		return callToAction;
	}

	public String getAdvertiser()
	{
		return advertiser;
	}

	public void destroy()
	{
		destroyed = true;
	}
}
