/*
 * Base class for ad providers that relays ad events to a native object identified by a long
 * handle. The Request...Internal methods and the programmatic Internal methods run the overridable
 * Request and Show methods inside a try block and turn any thrown Exception into a logged load or
 * show error. Subclasses such as AdMob override the Request methods and call the On... methods as
 * ads load, show or fail; each On... method passes m_handleToNative and its arguments to a
 * matching private native method. The default Request methods do nothing, so an ad type a subclass
 * does not override never produces an event.
 */
package com.solsatra.adsmanager;

import com.solsatra.adsmanager.Banner.BaseBannerObject;
import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;
import com.solsatra.adsmanager.Native.BaseNativeObject;
import com.solsatra.adsmanager.OfferWall.BaseOfferWallObject;

public class BaseAdsProvider implements AdsProviderInterface, AdsProviderAPIInterface
{
	/**
	 * Set only in the constructor and passed unchanged as the first argument of every native call
	 * this class makes.
	 */
	private long m_handleToNative; //handle to the native provider object

	//################################### JAVA SYSTEM ###########################################
	public void OnPauseGameAudio()
	{
		// These four system notifications carry nothing but the handle; AdMob.Configure uses the
		// configuration pair to report whether its SDK setup step ran or failed.
		NativeOnPauseGameAudio(m_handleToNative);
	}

	public void OnResumeGameAudio()
	{
		NativeOnResumeGameAudio(m_handleToNative);
	}

	public void OnConfigurationSucceeded()
	{
		NativeOnConfigurationSucceeded(m_handleToNative);
	}

	public void OnConfigurationFailed()
	{
		NativeOnConfigurationFailed(m_handleToNative);
	}

	//###########################################################################################
	//################################### BANNERS ###############################################
	public void OnBannerAvailable(BaseBannerObject ad)
	{
		// Passes the ad object itself across JNI, as the other Available callbacks do.
		NativeOnBannerAvailable(m_handleToNative, ad);
	}

	//###########################################################################################

	public BaseAdsProvider(long handleToNative)
	{
		// Stored as given without any check; no other code in this class assigns it.
		m_handleToNative = handleToNative;
	}

	public void RequestBannerInternal()
	{
		// Catches only an Exception thrown synchronously by RequestBanner; a failure reported
		// later by a loading ad does not pass through here. The catch logs the exception and
		// reports banner load error 8888 with details "exception", so an exception inside a
		// provider still reaches the native side as an ordinary load failure.
		try
		{
			RequestBanner();
		}
		catch(Exception e)
		{
			JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/BaseAdsProvider.java[99]", "RequestBannerInternal", e);
			OnBannerLoadError(8888, "exception");
		}
	}

	public void RequestNativeInternal()
	{
		// Same pattern as RequestBannerInternal, reporting native ad load error 8888.
		try
		{
			RequestNative();
		}
		catch(Exception e)
		{
			JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/BaseAdsProvider.java[111]", "RequestNativeInternal", e);
			OnNativeLoadError(8888, "exception");
		}
	}

	public void RequestInterstitialInternal()
	{
		// Same pattern; for AdMob it also catches the NullPointerException from calling
		// RequestInterstitial before Configure.
		try
		{
			RequestInterstitial();
		}
		catch(Exception e)
		{
			JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/BaseAdsProvider.java[123]", "RequestInterstitialInternal", e);
			OnInterstitialLoadError(8888, "exception");
		}
	}

	public void RequestIncentivizedInternal()
	{
		// Same pattern; the default RequestIncentivized is empty, so without an override this call
		// reports nothing at all.
		try
		{
			RequestIncentivized();
		}
		catch(Exception e)
		{
			JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/BaseAdsProvider.java[135]", "RequestIncentivizedInternal", e);
			OnIncentivizedLoadError(8888, "exception");
		}
	}

	public void RequestOfferWallInternal()
	{
		// Same pattern for offer walls, reporting OnOfferWallLoadError 8888.
		try
		{
			RequestOfferWall();
		}
		catch(Exception e)
		{
			JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/BaseAdsProvider.java[147]", "RequestOfferWallInternal", e);
			OnOfferWallLoadError(8888, "exception");
		}
	}

	
	//Default implementations. Adapters can override if they want to.
	public String RequestIncentivizedProgrammaticData()
	{
		// Empty string is the not-supported answer; RequestIncentivizedProgrammaticDataInternal
		// returns it after an exception too, so a caller cannot tell a failure from no support.
		return "";
	}

	public void ShowProgrammaticIncentivizedAd(String rewardId, String placement)
	{
		// Without an override every programmatic show fails at once with code 9997 and no ad is
		// shown.
		OnIncentivizedShowError(9997, placement, "");
	}

	/**
	 * These no-op defaults let a provider override only the ad types it supports; the Internal
	 * wrappers still call them without error.
	 */
	public void RequestBanner(){}
	
	public void RequestNative(){}
	
	public void RequestInterstitial(){}

	public void RequestIncentivized(){}

	public void RequestOfferWall(){}

	public String RequestIncentivizedProgrammaticDataInternal()
	{
		// Starts as null and is returned as is if the override itself returns null; only an
		// exception maps to an empty string.
		String data = null;
		
		try
		{
			data = RequestIncentivizedProgrammaticData();
		}
		catch(Exception e)
		{
			JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/BaseAdsProvider.java[170]", "RequestIncentivizedProgrammaticDataInternal", e);
			// An exception yields an empty string rather than null, so on that path the caller
			// always gets a string.
			data = "";
		}

		return data;
	}

	public void ShowProgrammaticIncentivizedAdInternal(String rewardId, String placement)
	{
		try
		{
			ShowProgrammaticIncentivizedAd(rewardId, placement);
		}
		catch(Exception e)
		{
			// As with the ad objects' shows, a failed show is logged and reported as a show error
			// with code 8888 and details "exception".
			JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/BaseAdsProvider.java[182]", "ShowProgrammaticIncentivizedAdInternal", e);
			OnIncentivizedShowError(8888, placement, "exception");
		}
	}

	//BANNER*********************************
	private native void NativeOnBannerAvailable(long handleToNative, BaseBannerObject ad);

	/**
	 * Each public On... method below is a one-line relay: it prefixes m_handleToNative and passes
	 * its arguments unchanged to the private native method declared next to it. Load errors carry
	 * a code and details; show errors add the placement; OnScreen, Closed, Clicked and Refreshed
	 * carry details and placement.
	 */
	public void OnBannerLoadError(int errorCode, String details){NativeOnBannerLoadError(m_handleToNative, errorCode, details);}
	private native void NativeOnBannerLoadError(long handleToNative, int errorCode, String details);

	public void OnBannerShowError(int errorCode, String details, String placement){NativeOnBannerShowError(m_handleToNative, errorCode, details, placement);}
	private native void NativeOnBannerShowError(long handleToNative, int errorCode, String details, String placement);

	public void OnBannerOnScreen(String details, String placement){NativeOnBannerOnScreen(m_handleToNative, details, placement);}
	private native void NativeOnBannerOnScreen(long handleToNative, String details, String placement);

	public void OnBannerClosed(String details, String placement){NativeOnBannerClosed(m_handleToNative, details, placement);}
	private native void NativeOnBannerClosed(long handleToNative, String details, String placement);

	public void OnBannerClicked(String details, String placement){NativeOnBannerClicked(m_handleToNative, details, placement);}
	private native void NativeOnBannerClicked(long handleToNative, String details, String placement);

	public void OnBannerRefreshed(String details, String placement){NativeOnBannerRefreshed(m_handleToNative, details, placement);}
	private native void NativeOnBannerRefreshed(long handleToNative, String details, String placement);

	//NATIVE*********************************
	public void OnNativeAvailable(BaseNativeObject ad){NativeOnNativeAvailable(m_handleToNative, ad);}
	/**
	 * Native ad callbacks follow the banner shape, without a Refreshed event.
	 */
	private native void NativeOnNativeAvailable(long handleToNative,BaseNativeObject ad);

	public void OnNativeLoadError(int errorCode, String details){NativeOnNativeLoadError(m_handleToNative, errorCode, details);}
	private native void NativeOnNativeLoadError(long handleToNative, int errorCode, String details);

	public void OnNativeShowError(int errorCode, String details, String placement){NativeOnNativeShowError(m_handleToNative, errorCode, details, placement);}
	private native void NativeOnNativeShowError(long handleToNative, int errorCode, String details, String placement);

	public void OnNativeOnScreen(String details, String placement){NativeOnNativeOnScreen(m_handleToNative, details, placement);}
	private native void NativeOnNativeOnScreen(long handleToNative, String details, String placement);

	public void OnNativeClosed(String details, String placement){NativeOnNativeClosed(m_handleToNative, details, placement);}
	private native void NativeOnNativeClosed(long handleToNative, String details, String placement);

	public void OnNativeClicked(String details, String placement){NativeOnNativeClicked(m_handleToNative, details, placement);}
	private native void NativeOnNativeClicked(long handleToNative, String details, String placement);

	//INTERSTITIAL
	public void OnInterstitialAvailable(BaseInterstitialObject ad){NativeOnInterstitialAvailable(m_handleToNative, ad);}
	/**
	 * Interstitial callbacks use the same shape as native ads.
	 */
	private native void NativeOnInterstitialAvailable(long handleToNative,BaseInterstitialObject ad);

	public void OnInterstitialLoadError(int errorCode, String details){NativeOnInterstitialLoadError(m_handleToNative, errorCode, details);}
	private native void NativeOnInterstitialLoadError(long handleToNative, int errorCode, String details);

	public void OnInterstitialShowError(int errorCode, String details, String placement){NativeOnInterstitialShowError(m_handleToNative, errorCode, details, placement);}
	private native void NativeOnInterstitialShowError(long handleToNative, int errorCode, String details, String placement);

	public void OnInterstitialOnScreen(String details, String placement){NativeOnInterstitialOnScreen(m_handleToNative, details, placement);}
	private native void NativeOnInterstitialOnScreen(long handleToNative, String details, String placement);

	public void OnInterstitialClosed(String details, String placement){NativeOnInterstitialClosed(m_handleToNative, details, placement);}
	private native void NativeOnInterstitialClosed(long handleToNative, String details, String placement);

	public void OnInterstitialClicked(String details, String placement){NativeOnInterstitialClicked(m_handleToNative, details, placement);}
	private native void NativeOnInterstitialClicked(long handleToNative, String details, String placement);

	//INCENTIVIZED
	public void OnIncentivizedAvailable(BaseIncentivizedObject ad){NativeOnIncentivizedAvailable(m_handleToNative, ad);}
	/**
	 * Incentivized callbacks add a programmatic availability event and a reward event to the
	 * common shape.
	 */
	private native void NativeOnIncentivizedAvailable(long handleToNative,BaseIncentivizedObject ad);

	/**
	 * Passes requestId through unchanged next to the ad object.
	 */
	public void OnProgrammaticIncentivizedAvailable(long requestId, BaseIncentivizedObject ad){NativeOnProgrammaticIncentivizedAvailable(m_handleToNative, requestId, ad);}
	private native void NativeOnProgrammaticIncentivizedAvailable(long handleToNative, long requestId, BaseIncentivizedObject ad);

	public void OnIncentivizedLoadError(int errorCode, String details){NativeOnIncentivizedLoadError(m_handleToNative, errorCode, details);}
	private native void NativeOnIncentivizedLoadError(long handleToNative, int errorCode, String details);

	public void OnIncentivizedShowError(int errorCode, String details, String placement){NativeOnIncentivizedShowError(m_handleToNative, errorCode, details, placement);}
	private native void NativeOnIncentivizedShowError(long handleToNative, int errorCode, String details, String placement);

	public void OnIncentivizedOnScreen(String details, String placement){NativeOnIncentivizedOnScreen(m_handleToNative, details, placement);}
	private native void NativeOnIncentivizedOnScreen(long handleToNative, String details, String placement);

	public void OnIncentivizedClosed(String details, String placement){NativeOnIncentivizedClosed(m_handleToNative, details, placement);}
	private native void NativeOnIncentivizedClosed(long handleToNative, String details, String placement);

	public void OnIncentivizedClicked(String details, String placement){NativeOnIncentivizedClicked(m_handleToNative, details, placement);}
	private native void NativeOnIncentivizedClicked(long handleToNative, String details, String placement);

	/**
	 * Reports the reward outcome with a granted flag; the reward item and value travel as strings,
	 * unparsed.
	 */
	public void OnIncentivizedReward(String rewardId, boolean granted, String rewardItem, String rewardVal){NativeOnIncentivizedReward(m_handleToNative, rewardId, granted, rewardItem, rewardVal);}
	private native void NativeOnIncentivizedReward(long handleToNative, String rewardId, boolean granted, String rewardItem, String rewardVal);

	//OFFERWALL
	public void OnOfferWallAvailable(BaseOfferWallObject ad){NativeOnOfferWallAvailable(m_handleToNative, ad);}
	/**
	 * Offer wall callbacks follow the interstitial shape.
	 */
	private native void NativeOnOfferWallAvailable(long handleToNative,BaseOfferWallObject ad);

	public void OnOfferWallLoadError(int errorCode, String details){NativeOnOfferWallLoadError(m_handleToNative, errorCode, details);}
	private native void NativeOnOfferWallLoadError(long handleToNative, int errorCode, String details);

	public void OnOfferWallShowError(int errorCode, String details, String placement){NativeOnOfferWallShowError(m_handleToNative, errorCode, details, placement);}
	private native void NativeOnOfferWallShowError(long handleToNative, int errorCode, String details, String placement);

	public void OnOfferWallOnScreen(String details, String placement){NativeOnOfferWallOnScreen(m_handleToNative, details, placement);}
	private native void NativeOnOfferWallOnScreen(long handleToNative, String details, String placement);

	public void OnOfferWallClosed(String details, String placement){NativeOnOfferWallClosed(m_handleToNative, details, placement);}
	private native void NativeOnOfferWallClosed(long handleToNative, String details, String placement);

	public void OnOfferWallClicked(String details, String placement){NativeOnOfferWallClicked(m_handleToNative, details, placement);}
	private native void NativeOnOfferWallClicked(long handleToNative, String details, String placement);

	//SYSTEM
	private native void NativeOnConfigurationSucceeded(long handleToNative);
	/**
	 * These JNI entry points must be bound to a loaded native library; calling any relay before
	 * that throws UnsatisfiedLinkError.
	 */
	private native void NativeOnConfigurationFailed(long handleToNative);
	private native void NativeOnPauseGameAudio(long handleToNative);
	private native void NativeOnResumeGameAudio(long handleToNative);
}
