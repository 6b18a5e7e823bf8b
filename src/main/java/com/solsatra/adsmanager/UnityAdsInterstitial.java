/*
 * Wraps one Unity Ads placement, sdkLocation, as an interstitial. It counts as valid while Unity
 * Ads reports that placement ready, and Show hands the placement to Unity Ads through a task
 * posted on the ad container. Close and Destroy do nothing here.
 */
package com.solsatra.adsmanager;

import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;

public class UnityAdsInterstitial extends BaseInterstitialObject
{
	public String             sdkLocation;
	/**
	 * The owning provider, kept as UnityAds so Show can set its onScreenInterstitial field.
	 */
	private UnityAds parent;

	public UnityAdsInterstitial(UnityAds interstitialProvider,String sdkLoc)
	{
		super(interstitialProvider);
		sdkLocation = sdkLoc;
		parent = interstitialProvider;
	}

	@Override
	public void Show(String location, String customId)
	{
		// Registered as the on-screen object before showing, so the provider's start, click and
		// finish callbacks match it by sdkLocation.
		parent.onScreenInterstitial = this;

		// Both runnables go to PostAndLogException: the first performs the show and the second is
		// its failure path.
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run()
			{
				com.unity3d.ads.UnityAds.show(AdsManager.activity, sdkLocation);
			}
		}, new Runnable()
		{
			@Override
			public void run()
			{
				// The failure path reports code 8888 and puts sdkLocation in the details, so the
				// engine can tell which placement failed.
				OnShowError(8888,sdkLocation);
			}
		});
	}

	@Override
	public boolean IsValid()
	{
		// Readiness is asked per placement, so another ready placement does not make this one
		// valid.
		return com.unity3d.ads.UnityAds.isReady(sdkLocation);
	}

	@Override
	public void Close()
	{
	}

	@Override
	public void Destroy()
	{

	}
}
