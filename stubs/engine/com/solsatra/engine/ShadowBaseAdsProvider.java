package com.solsatra.engine;

import com.solsatra.adsmanager.BaseAdsProvider;
import com.solsatra.adsmanager.Banner.BaseBannerObject;
import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;
import com.solsatra.adsmanager.Native.BaseNativeObject;
import com.solsatra.adsmanager.OfferWall.BaseOfferWallObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native engine (the JNI side of BaseAdsProvider): each native call is
 * recorded in NativeEngine with its arguments, the provider's handle first.
 */
@Implements(BaseAdsProvider.class)
public class ShadowBaseAdsProvider
{
	/**
	 * Only the call is recorded: no engine code runs and the handle gets no check, so a zero or
	 * stale handle is stored like any other, boxed as a Long in args[0], for a test to read back
	 * through NativeEngine.Last or Names.
	 */
	@Implementation
	protected void NativeOnBannerAvailable(long handleToNative, BaseBannerObject ad)
	{
		NativeEngine.Record("NativeOnBannerAvailable", handleToNative, ad);
	}

	@Implementation
	protected void NativeOnBannerLoadError(long handleToNative, int errorCode, String details)
	{
		NativeEngine.Record("NativeOnBannerLoadError", handleToNative, errorCode, details);
	}

	@Implementation
	protected void NativeOnBannerShowError(long handleToNative, int errorCode, String details, String placement)
	{
		NativeEngine.Record("NativeOnBannerShowError", handleToNative, errorCode, details, placement);
	}

	@Implementation
	protected void NativeOnBannerOnScreen(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnBannerOnScreen", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnBannerClosed(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnBannerClosed", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnBannerClicked(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnBannerClicked", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnBannerRefreshed(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnBannerRefreshed", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnNativeAvailable(long handleToNative, BaseNativeObject ad)
	{
		NativeEngine.Record("NativeOnNativeAvailable", handleToNative, ad);
	}

	@Implementation
	protected void NativeOnNativeLoadError(long handleToNative, int errorCode, String details)
	{
		NativeEngine.Record("NativeOnNativeLoadError", handleToNative, errorCode, details);
	}

	@Implementation
	protected void NativeOnNativeShowError(long handleToNative, int errorCode, String details, String placement)
	{
		NativeEngine.Record("NativeOnNativeShowError", handleToNative, errorCode, details, placement);
	}

	@Implementation
	protected void NativeOnNativeOnScreen(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnNativeOnScreen", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnNativeClosed(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnNativeClosed", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnNativeClicked(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnNativeClicked", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnInterstitialAvailable(long handleToNative, BaseInterstitialObject ad)
	{
		NativeEngine.Record("NativeOnInterstitialAvailable", handleToNative, ad);
	}

	@Implementation
	protected void NativeOnInterstitialLoadError(long handleToNative, int errorCode, String details)
	{
		NativeEngine.Record("NativeOnInterstitialLoadError", handleToNative, errorCode, details);
	}

	@Implementation
	protected void NativeOnInterstitialShowError(long handleToNative, int errorCode, String details, String placement)
	{
		NativeEngine.Record("NativeOnInterstitialShowError", handleToNative, errorCode, details, placement);
	}

	@Implementation
	protected void NativeOnInterstitialOnScreen(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnInterstitialOnScreen", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnInterstitialClosed(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnInterstitialClosed", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnInterstitialClicked(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnInterstitialClicked", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnIncentivizedAvailable(long handleToNative, BaseIncentivizedObject ad)
	{
		NativeEngine.Record("NativeOnIncentivizedAvailable", handleToNative, ad);
	}

	@Implementation
	protected void NativeOnProgrammaticIncentivizedAvailable(long handleToNative, long requestId, BaseIncentivizedObject ad)
	{
		NativeEngine.Record("NativeOnProgrammaticIncentivizedAvailable", handleToNative, requestId, ad);
	}

	@Implementation
	protected void NativeOnIncentivizedLoadError(long handleToNative, int errorCode, String details)
	{
		NativeEngine.Record("NativeOnIncentivizedLoadError", handleToNative, errorCode, details);
	}

	@Implementation
	protected void NativeOnIncentivizedShowError(long handleToNative, int errorCode, String details, String placement)
	{
		NativeEngine.Record("NativeOnIncentivizedShowError", handleToNative, errorCode, details, placement);
	}

	@Implementation
	protected void NativeOnIncentivizedOnScreen(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnIncentivizedOnScreen", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnIncentivizedClosed(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnIncentivizedClosed", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnIncentivizedClicked(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnIncentivizedClicked", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnIncentivizedReward(long handleToNative, String rewardId, boolean granted, String rewardItem, String rewardVal)
	{
		NativeEngine.Record("NativeOnIncentivizedReward", handleToNative, rewardId, granted, rewardItem, rewardVal);
	}

	@Implementation
	protected void NativeOnOfferWallAvailable(long handleToNative, BaseOfferWallObject ad)
	{
		NativeEngine.Record("NativeOnOfferWallAvailable", handleToNative, ad);
	}

	@Implementation
	protected void NativeOnOfferWallLoadError(long handleToNative, int errorCode, String details)
	{
		NativeEngine.Record("NativeOnOfferWallLoadError", handleToNative, errorCode, details);
	}

	@Implementation
	protected void NativeOnOfferWallShowError(long handleToNative, int errorCode, String details, String placement)
	{
		NativeEngine.Record("NativeOnOfferWallShowError", handleToNative, errorCode, details, placement);
	}

	@Implementation
	protected void NativeOnOfferWallOnScreen(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnOfferWallOnScreen", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnOfferWallClosed(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnOfferWallClosed", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnOfferWallClicked(long handleToNative, String details, String placement)
	{
		NativeEngine.Record("NativeOnOfferWallClicked", handleToNative, details, placement);
	}

	@Implementation
	protected void NativeOnConfigurationSucceeded(long handleToNative)
	{
		NativeEngine.Record("NativeOnConfigurationSucceeded", handleToNative);
	}

	@Implementation
	protected void NativeOnConfigurationFailed(long handleToNative)
	{
		NativeEngine.Record("NativeOnConfigurationFailed", handleToNative);
	}

	@Implementation
	protected void NativeOnPauseGameAudio(long handleToNative)
	{
		NativeEngine.Record("NativeOnPauseGameAudio", handleToNative);
	}

	@Implementation
	protected void NativeOnResumeGameAudio(long handleToNative)
	{
		NativeEngine.Record("NativeOnResumeGameAudio", handleToNative);
	}
}
