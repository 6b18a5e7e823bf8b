/*
 * Wraps one AdMob InterstitialAd for a placement and forwards its listener events to the provider
 * and the BaseInterstitialObject callbacks. Every step is posted through PostAndLogException to
 * the container, so creation runs before any Load or Show queued after it. A task that throws
 * reports code 8888 as a load or show error. Showing pauses game audio; the closed callback
 * reports OnClose, resumes audio and returns the placement through InternalClose.
 */
package com.solsatra.adsmanager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;

/**
 * AdMob interstitial for one placement. Audio paused in Show is resumed when the ad is closed;
 * closing or destroying it returns the placement to AdMob's interstitials pool.
 */
public class AdMobInterstitial extends BaseInterstitialObject
{
	private String sdkLocation;
	private AdMobInterstitial localThis;
	private AdMob admobParent;
	private InterstitialAd interstitialAd;

	public AdMobInterstitial(final AdMob parentAdMob, final String sdkLocation)
	{
		super(parentAdMob);
		this.sdkLocation = sdkLocation;
		this.admobParent = parentAdMob;
		this.localThis = this;

		// The InterstitialAd is created in a posted task. Load and Show rely on that task having
		// run first.
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run()
			{
				interstitialAd = new InterstitialAd(AdsManager.activity);
				interstitialAd.setAdUnitId(sdkLocation);

				interstitialAd.setAdListener(new AdListener()
				{
					@Override
					public void onAdLoaded()
					{
						admobParent.OnInterstitialAvailable(localThis);
					}

					@Override
					public void onAdFailedToLoad(int errorCode)
					{
						JavaUtils.AdsManagerLogError("AdMobInterstitial.java", "AdMobInterstitial.onAdFailedToLoad", "errorCode = (" + errorCode + ")");
						// Load failures go to the provider with the SDK's own error code; the
						// placement is not pushed back here.
						admobParent.OnInterstitialLoadError(errorCode, sdkLocation);
					}

					@Override
					public void onAdOpened()
					{
						localThis.OnDisplay(sdkLocation);
					}

					@Override
					public void onAdClosed()
					{
						// InternalClose posts its work, so the placement is freed only after this
						// callback has returned.
						localThis.OnClose(sdkLocation);
						admobParent.OnResumeGameAudio();
						InternalClose();
					}

					@Override
					public void onAdClicked()
					{
						OnClick(sdkLocation);
					}
				});
			}
		},
		new Runnable()
		{
			@Override
			public void run()
			{
				admobParent.OnInterstitialLoadError(8888, sdkLocation);
			}
		});
	}

	/**
	 * Drops the ad and returns the placement to the interstitials pool for the next
	 * RequestInterstitial.
	 */
	void InternalClose()
	{
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run()
			{
				// Nulling the ad makes any Show still queued behind this task do nothing.
				interstitialAd = null;
				localThis.admobParent.interstitials.PushPlacement(sdkLocation);
			}
		});
	}

	public void Load()
	{
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run()
			{
				// Throws when interstitialAd is null, for example after the constructor's task
				// failed, and the fallback then reports a load error with code 8888.
				interstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, admobParent.GetConsentBundle()).build());
			}
		},
		new Runnable()
		{
			@Override
			public void run()
			{
				admobParent.OnInterstitialLoadError(8888, sdkLocation);
			}
		});
	}

	@Override
	public void Close()
	{
	}

	@Override
	public void Show(String location, String customId)
	{
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run()
			{
				// If the ad was already dropped, nothing is shown and audio stays unpaused.
				if(interstitialAd != null)
				{
					admobParent.OnPauseGameAudio();
					interstitialAd.show();
				}
			}
		},
		new Runnable()
		{
			@Override
			public void run()
			{
				OnShowError(8888, sdkLocation);
				// An exception from show() comes after the pause, so audio is resumed along with
				// the show error.
				admobParent.OnResumeGameAudio();
			}
		});
	}

	@Override
	public boolean IsValid()
	{
		return true;
	}

	@Override
	public void Destroy()
	{
		InternalClose();
	}
}
