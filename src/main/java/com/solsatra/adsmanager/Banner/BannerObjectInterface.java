/*
 * Every callback carries the banner's SDK placement. OnShowError adds an error code, which
 * AdMobBanner also uses for load failures that happen after Show.
 */
package com.solsatra.adsmanager.Banner;

//Callbacks that an SDK banner raises and BaseBannerObject forwards to its provider
public interface BannerObjectInterface
{
	void OnShowError(int errorCode, String sdkBannerLocation);

	void OnDisplay(String sdkBannerLocation);

	void OnRefreshed(String sdkBannerLocation);

	void OnClosed(String sdkBannerLocation);

	void OnClick(String sdkBannerLocation);
}
