/*
 * Adapts the Unity Ads SDK to the provider base class. Configure checks the API level and app id,
 * then builds the incentivized and interstitial placement pools. It commits GDPR consent metadata
 * and initializes the SDK with this object as listener. A ready callback offers a new ad object
 * only when its pool accepts the placement id. Start, click and finish callbacks go to whichever
 * on-screen object has a matching sdkLocation, and finish pushes the id back into its pool.
 * Configure must succeed before ready callbacks arrive, because onUnityAdsReady dereferences the
 * pools.
 */
package com.solsatra.adsmanager;

import android.os.Build;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;

public class UnityAds extends BaseAdsProvider implements IUnityAdsExtendedListener
{
	/**
	 * Set by UnityAdsIncentivized.Show; this class never clears it, so the last shown object keeps
	 * matching later callbacks for its placement.
	 */
	public UnityAdsIncentivized    onScreenIncentivized;

	/**
	 * Read only to route callbacks; nothing in this class assigns or clears it.
	 */
	public UnityAdsInterstitial    onScreenInterstitial;
	/**
	 * onUnityAdsReady creates an ad object only when PopSpecificPlacement accepts the id, and
	 * onUnityAdsFinish pushes the id back.
	 */
	private JavaUtils.PlacementState incentivizedAds;
	private JavaUtils.PlacementState interstitials;

	/**
	 * On devices below this SDK_INT, Configure fails before touching the SDK.
	 */
	private static final int MINIMUM_API_LEVEL = 19;

	public UnityAds(long nativeReference)
	{
		super(nativeReference);
	}

	public void Configure(String appId, String[] incentivizedAds, String[] interstitialAds,boolean userConsent, boolean debugMode, boolean testMode)
	{
		// Both early returns leave the pools null.
		if (Build.VERSION.SDK_INT < MINIMUM_API_LEVEL)
		{
			JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/UnityAds/Android/UnityAds.java[25]", "Configure",
					"Current API level is lower than the accepted API level: " +
					MINIMUM_API_LEVEL + ". Unity SDK will not be configured");
			OnConfigurationFailed();
			return;
		}

		if (appId == null || appId.length() == 0)
		{
			JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/UnityAds/Android/UnityAds.java[32]", "Configure",
					"Invalid appID");
			OnConfigurationFailed();
			return;
		}

		// The pools must exist before initialize, because ready callbacks read them.
		interstitials = new JavaUtils.PlacementState(interstitialAds);
		this.incentivizedAds = new JavaUtils.PlacementState(incentivizedAds);

		if (debugMode)
		{
			com.unity3d.ads.UnityAds.setDebugMode(true);
			JavaUtils.AdsManagerLogWarning("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/UnityAds/Android/UnityAds.java[43]", "Configure", "UNITY VERBOSE LOGS ENABLED!");
		}

		// Consent metadata is committed before initialize, so the SDK already has it when it
		// starts.
		MetaData gdprMetaData = new MetaData(AdsManager.activity.getApplicationContext());
		gdprMetaData.set("gdpr.consent", userConsent);
		JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/UnityAds/Android/UnityAds.java[48]", "Configure", "User consent set= (" + userConsent +")");
		gdprMetaData.commit();

		try
		{
			// Only an exception thrown here counts as failure; success is reported as soon as
			// initialize returns.
			com.unity3d.ads.UnityAds.initialize(AdsManager.activity, appId, this,testMode);
		}
		catch (Exception e)
		{
			JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/UnityAds/Android/UnityAds.java[58]", "Configure", e);
			OnConfigurationFailed();
			JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/UnityAds/Android/UnityAds.java[60]", "Configure", "OnConfigurationFailed");
			return;
		}

		if(testMode)
		{
			JavaUtils.AdsManagerLogWarning("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/UnityAds/Android/UnityAds.java[66]", "Configure", "UNITY TEST ADS ENABLED!");
		}

		OnConfigurationSucceeded();
		JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/UnityAds/Android/UnityAds.java[70]", "Configure", "OnConfigurationSucceeded");
	}

	@Override
	public void onUnityAdsClick(String placementId)
	{
		// The incentivized object is checked first, so if both objects share a placement id the
		// interstitial never receives the event.
		if(onScreenIncentivized != null && onScreenIncentivized.sdkLocation.equals(placementId))
		{
			onScreenIncentivized.OnClick(onScreenIncentivized.sdkLocation);
		}
		else if(onScreenInterstitial != null && onScreenInterstitial.sdkLocation.equals(placementId))
		{
			onScreenInterstitial.OnClick(onScreenInterstitial.sdkLocation);
		}
	}

	@Override
	public void onUnityAdsReady(String placementId)
	{
		// An id the incentivized pool accepts is never offered to the interstitial pool; an id
		// that neither pool accepts is ignored.
		if(incentivizedAds.PopSpecificPlacement(placementId))
		{
			OnIncentivizedAvailable(new UnityAdsIncentivized(this,placementId));
		}
		else if(interstitials.PopSpecificPlacement(placementId))
		{
			OnInterstitialAvailable(new UnityAdsInterstitial(this,placementId));
		}
	}

	@Override
	public void onUnityAdsStart(String placementId)
	{
		// Game audio pauses on every start, even for a placement that matches neither on-screen
		// object.
		OnPauseGameAudio();

		if(onScreenIncentivized != null && onScreenIncentivized.sdkLocation.equals(placementId))
		{
			onScreenIncentivized.OnDisplay(onScreenIncentivized.sdkLocation);
		}
		else if(onScreenInterstitial != null && onScreenInterstitial.sdkLocation.equals(placementId))
		{
			onScreenInterstitial.OnDisplay(onScreenInterstitial.sdkLocation);
		}
	}

	@Override
	public void onUnityAdsFinish(String placementId, com.unity3d.ads.UnityAds.FinishState state)
	{
		if(onScreenIncentivized != null && onScreenIncentivized.sdkLocation.equals(placementId))
		{
			// Returning the id to the pool lets a later ready callback offer it again.
			incentivizedAds.PushPlacement(placementId);
			// The reward flag is true only for COMPLETED; SKIPPED or ERROR passes false, and
			// OnClose is still called.
			onScreenIncentivized.OnReward(onScreenIncentivized.UUID, (state == com.unity3d.ads.UnityAds.FinishState.COMPLETED), onScreenIncentivized.sdkLocation);
			onScreenIncentivized.OnClose(onScreenIncentivized.sdkLocation);
		}
		else if(onScreenInterstitial != null && onScreenInterstitial.sdkLocation.equals(placementId))
		{
			interstitials.PushPlacement(placementId);
			onScreenInterstitial.OnClose(onScreenInterstitial.sdkLocation);
		}
		// Audio resumes after any finish, matched or not.
		OnResumeGameAudio();
	}

	@Override
	public void onUnityAdsError(com.unity3d.ads.UnityAds.UnityAdsError unityAdsError, String message)
	{
		// SDK errors are only logged, so no ad object receives a show error from this path.
		JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/UnityAds/Android/UnityAds.java[123]", "onUnityAdsError", "unityAdsError = (" + unityAdsError.toString() + "), message = (" + message + ")");
	}

	@Override
	public void onUnityAdsPlacementStateChanged(String placementId, com.unity3d.ads.UnityAds.PlacementState oldState, com.unity3d.ads.UnityAds.PlacementState newState)
	{
		// Placement state changes are ignored; availability is driven by onUnityAdsReady alone.
		return;
	}
}
