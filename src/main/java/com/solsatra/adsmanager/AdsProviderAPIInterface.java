/*
 * Covers banners, natives, interstitials, rewarded ads and offer walls. The programmatic rewarded
 * pair returns data as a String and shows an ad by reward id and placement.
 */
package com.solsatra.adsmanager;

//This interface provides the guarded entry points that the native side calls on a provider
public interface AdsProviderAPIInterface
{
	void RequestBannerInternal();

	void RequestNativeInternal();

	void RequestInterstitialInternal();

	void RequestIncentivizedInternal();

	void RequestOfferWallInternal();

	String RequestIncentivizedProgrammaticDataInternal();

	void ShowProgrammaticIncentivizedAdInternal(String rewardId, String placement);
}
