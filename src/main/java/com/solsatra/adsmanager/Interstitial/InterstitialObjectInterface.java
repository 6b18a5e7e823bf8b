/*
 * AdMobInterstitial sends OnDisplay when the ad opens and OnClose when it closes, before audio
 * resumes.
 */
package com.solsatra.adsmanager.Interstitial;

//Callbacks that an SDK interstitial raises and BaseInterstitialObject forwards to its provider
public interface InterstitialObjectInterface
{
	void OnShowError(int error, String errorDetails);

	void OnDisplay(String extraInfo);

	void OnClose(String extraInfo);

	void OnClick(String extraInfo);
}
