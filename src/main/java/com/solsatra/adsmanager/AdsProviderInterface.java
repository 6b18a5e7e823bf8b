package com.solsatra.adsmanager;

//This interface provides the methods that can be called from the native side to request an ad of a given type
public interface AdsProviderInterface
{
	/**
	 * Request calls only start a load. Results come back through the provider's callbacks, not
	 * through return values.
	 */
	void RequestInterstitial(); 

	void RequestNative();
	
	void RequestBanner();
	
	void RequestOfferWall();
	
	void RequestIncentivized();	

	String RequestIncentivizedProgrammaticData(); //return empty string if not supported

	/**
	 * The outcome is reported through the incentivized callbacks, not returned.
	 */
	void ShowProgrammaticIncentivizedAd(String rewardId, String placement);
}
