/*
 * The adapters implement Show by posting the SDK call, with game audio paused first.
 */
package com.solsatra.adsmanager.Interstitial;

//Hooks that BaseInterstitialObject calls and each SDK interstitial implements
public interface InterstitialObjectAPIInterface
{
	void Show(String location, String customId);

	void Close();

	boolean IsValid();

	void Destroy();
}
