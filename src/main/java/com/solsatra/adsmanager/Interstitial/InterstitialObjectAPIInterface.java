package com.solsatra.adsmanager.Interstitial;

//Hooks that BaseInterstitialObject calls and each SDK interstitial implements
public interface InterstitialObjectAPIInterface
{
	void Show(String adsLocation, String AdsManager);

	void Close();

	boolean IsValid();

	void Destroy();
}
