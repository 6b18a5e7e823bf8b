/*
 * Wraps one Audience Network interstitial for a placement from the provider's interstitial pool
 * and relays its SDK events to the FAN provider. The constructor posts creation of the
 * InterstitialAd and its listener, and Load and Show post their work after it. Show pauses game
 * audio before showing, and dismissal or a show error resumes it. isOnScreen decides whether an
 * SDK error is a load error or a show error. Closing destroys the ad and returns its placement to
 * the pool.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;

public class FANInterstitial extends BaseInterstitialObject{

	private String sdkLocation;
	private FANInterstitial localThis;
	private boolean isOnScreen;
	private FAN fanParent;
	private InterstitialAd interstitialAd;

	public FANInterstitial(final FAN parentFAN, final String sdkLocation) {
		super(parentFAN);
		this.sdkLocation = sdkLocation;
		this.fanParent = parentFAN;
		this.localThis = this;
		isOnScreen = false;

		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run() {
				interstitialAd = new InterstitialAd(AdsManager.activity, sdkLocation);
				
				interstitialAd.setAdListener(new InterstitialAdListener()
				{
					@Override
					public void onLoggingImpression(Ad arg0) {
					}

					@Override
					public void onInterstitialDismissed(Ad arg0) {
						localThis.OnClose(sdkLocation);
						fanParent.OnResumeGameAudio();
					}

					@Override
					public void onInterstitialDisplayed(Ad arg0) {
						localThis.OnDisplay(sdkLocation);
					}

					@Override
					public void onError(Ad arg0, AdError errorCode) {
						// Code -1 is reported when the SDK gives no error object.
						int code = -1;
						if(errorCode != null)
						{
							JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/FAN/Android/FANInterstitial.java[70]", "FANInterstitial.onError",	"errorMessage = (" + errorCode.getErrorMessage() + "), errorCode = (" + errorCode.getErrorCode() + ")");
							code = errorCode.getErrorCode();
						}
						
						// Before Show, the failure goes to the provider as a load error; after
						// Show, it is a show error and the audio paused by Show is resumed.
						if(!isOnScreen)
							localThis.fanParent.OnInterstitialLoadError(code, sdkLocation);
						else
						{
							OnShowError(code, sdkLocation);
							fanParent.OnResumeGameAudio();
						}
					}

					@Override
					public void onAdLoaded(Ad arg0) {
						// Hands this object to the provider so it can be shown later.
						localThis.fanParent.OnInterstitialAvailable(localThis);
					}

					@Override
					public void onAdClicked(Ad arg0) {
						OnClick(sdkLocation);
					}
				});
			}
		},
		new Runnable() {
			@Override
			public void run() {
				localThis.fanParent.OnInterstitialLoadError(8888, sdkLocation);
			}
		});
	}
	
	void InternalClose(final boolean fireOnCloseEvent)
	{
		isOnScreen = false;
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() {
			@Override
			public void run() {
				if(interstitialAd != null)
					interstitialAd.destroy();
				interstitialAd = null;
				if(fireOnCloseEvent)
					localThis.OnClose(sdkLocation);
				// The placement returns to the pool even when no close event fires, so
				// RequestInterstitial can reuse it.
				localThis.fanParent.interstitials.PushPlacement(sdkLocation);
			}
		});
	}
	
	public void Load() {
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run() {
				// Relies on the constructor's posted runnable having already created
				// interstitialAd.
				interstitialAd.loadAd();
			}
		},
		new Runnable() {
			@Override
			public void run() {
				fanParent.OnInterstitialLoadError(8888, sdkLocation);
			}
		});
	}

	@Override
	public void Close() {
	}

	@Override
	public void Show(String location, String customId) {
		// Set before posting so a later SDK error is treated as a show error.
		isOnScreen = true;
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run() {
				// If the ad was already destroyed and nulled, nothing is shown and audio is not
				// paused.
				if(interstitialAd != null)
				{
					fanParent.OnPauseGameAudio();
					interstitialAd.show();
				}
			}
		},
		new Runnable() {
			@Override
			public void run() {
				OnShowError(8888, sdkLocation);
				fanParent.OnResumeGameAudio();
			}
		});
	}

	@Override
	public boolean IsValid() {
		return true;
	}

	@Override
	public void Destroy() {
		isOnScreen = false;
		// Unlike a dismissal, this tears down without firing OnClose.
		InternalClose(false);
	}

}
