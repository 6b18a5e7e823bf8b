/*
 * Configures the AdMob provider and loads one ad wrapper per request. Configure must run first: it
 * builds the placement queues for banners, natives and interstitials, records consent, and hands
 * JavaUtils.PostAndLogException a Runnable that starts the SDK and reports success, plus one that
 * reports failure. Each Request method then takes the next valid placement, keeps its wrapper in
 * rootLoadMap and starts the load.
 */
package com.solsatra.adsmanager;

import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Map;

public class AdMob extends BaseAdsProvider
{
	public JavaUtils.PlacementState banners;
	public JavaUtils.PlacementState natives;
	public JavaUtils.PlacementState interstitials;
	private boolean hasUserConsent = false; 

	/**
	 * Keeps each loading wrapper reachable by placement; a second wrapper for the same placement
	 * replaces the first.
	 */
	private Map<String, Object> rootLoadMap = null;
	
	public void Configure(String[] bannerPlacements, String[] nativePlacements, String[] InterstitialPlacements, boolean userConsent)
	{
		this.rootLoadMap = new HashMap<>();

        this.hasUserConsent = userConsent;
		
		this.banners = new JavaUtils.PlacementState(bannerPlacements);
		this.natives = new JavaUtils.PlacementState(nativePlacements);
		this.interstitials = new JavaUtils.PlacementState(InterstitialPlacements);
		
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run()
			{   			
				// OnConfigurationSucceeded is reported only after MobileAds.initialize returns.
				MobileAds.initialize(AdsManager.activity);

				OnConfigurationSucceeded();

				JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/AdMob/Android/AdMob.java[36]", "Configure", "User consent set= (" + userConsent + ")");
				JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/AdMob/Android/AdMob.java[37]", "Configure", "OnConfigurationSucceeded");
			}
		}, new Runnable()
		{
			@Override
			public void run()
			{
				OnConfigurationFailed();

				JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/AdMob/Android/AdMob.java[43]", "Configure", "OnConfigurationFailed");
			}
		});
	}
	
	public AdMob(long handleToNative)
	{
		super(handleToNative);
	}
	
	@Override
	public void RequestInterstitial()
	{
		String nextPlacement = interstitials.PopValidPlacement();

		// An empty placement skips the request and reports nothing; a call before Configure throws
		// on the null queue, which RequestInterstitialInternal turns into load error 8888.
		if(!nextPlacement.isEmpty())
		{
			AdMobInterstitial wrapper = new AdMobInterstitial(this, nextPlacement);

			this.rootLoadMap.put(nextPlacement, wrapper);

			wrapper.Load();
		}
	}

	@Override
	public void RequestNative()
	{
		String nextPlacement = natives.PopValidPlacement();

		if(!nextPlacement.isEmpty())
		{
			AdMobNative wrapper = new AdMobNative(this, nextPlacement);

			this.rootLoadMap.put(nextPlacement, wrapper);

			wrapper.Load();
		}
	}
	
	@Override
	public void RequestBanner()
	{
		String nextPlacement = banners.PopValidPlacement();

		if(!nextPlacement.isEmpty())
		{
			AdMobBanner wrapper = new AdMobBanner(this, nextPlacement);

			this.rootLoadMap.put(nextPlacement, wrapper);

			wrapper.Load();
		}
	}

	//AdMob Specific

	public Bundle GetConsentBundle()
	{
		Bundle bundle = new Bundle();

		// Without consent the bundle carries npa set to 1; with consent it is empty.
		if(!hasUserConsent)
		{
			bundle.putString("npa", "1");
		}

		return bundle;
	}
}
