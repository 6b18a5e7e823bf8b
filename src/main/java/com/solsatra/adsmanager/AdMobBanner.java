/*
 * Wraps one AdMob AdView for a banner placement and reports its lifecycle to the AdMob provider
 * and the BaseBannerObject callbacks. The constructor, Load, Show, Move and InternalClose each
 * post their view work through JavaUtils.PostAndLogException, so the work runs in call order on
 * the container's thread. A posted task that throws reports code 8888 as a load or show error
 * instead. isOnScreen is set by Show and cleared by Close or Destroy, and it decides whether a
 * failed load counts against loading or showing.
 */
package com.solsatra.adsmanager;

import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solsatra.adsmanager.Banner.BaseBannerObject;

/**
 * AdMob banner for one placement (the ad unit id). As in FANBanner, all view work is posted to
 * AdsManager.adContainer, so the view is created before Load, Show, Move or InternalClose touch it.
 */
public class AdMobBanner extends BaseBannerObject
{
	private String sdkLocation;
	private AdMobBanner localThis;
	private boolean isOnScreen;
	private AdMob admobParent;
	private AdView view;

	public AdMobBanner(final AdMob parentAdMob, final String sdkLocation)
	{
		super(parentAdMob);
		this.sdkLocation = sdkLocation;
		this.admobParent = parentAdMob;
		this.localThis = this;
		isOnScreen = false;

		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run()
			{
				// Phones get BANNER (320x50). Everything else gets LEADERBOARD (728x90).
				view = new AdView(AdsManager.activity);
				view.setAdSize(JavaUtils.isPhone ? AdSize.BANNER : AdSize.LEADERBOARD);
				view.setAdUnitId(sdkLocation);

				view.setAdListener(new AdListener()
				{
					@Override
					public void onAdLoaded()
					{
						parentAdMob.OnBannerAvailable(localThis);
					}

					@Override
					public void onAdFailedToLoad(int errorCode)
					{
						JavaUtils.AdsManagerLogError("AdMobBanner.java", "AdMobBanner.onAdFailedToLoad", "errorCode = (" + errorCode + ")");

						// Before Show a failure counts as a load error for the provider. After Show
						// (a failed refresh) it counts as a show error.
						if(!isOnScreen)
							parentAdMob.OnBannerLoadError(errorCode, sdkLocation);
						else
							OnShowError(errorCode, sdkLocation);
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
				// Creating the view threw, so the provider gets the same kind of load error a
				// failed request gives, with code 8888.
				parentAdMob.OnBannerLoadError(8888, sdkLocation);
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
				// The provider's consent bundle goes with every request as AdMob network extras.
				view.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, admobParent.GetConsentBundle()).build());
			}
		},
		new Runnable()
		{
			@Override
			public void run()
			{
				admobParent.OnBannerLoadError(8888, sdkLocation);
			}
		});
	}

	@Override
	public void Show(final int posX, final int posY, final int anchor, String location, String customId)
	{
		// Set at call time, not in the posted task, so a load failure that arrives before the task
		// runs is already treated as a show error.
		isOnScreen = true;

		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run()
			{
				// The position is kept in JavaUtils' shared statics, so the banner placed last
				// sets them for every banner.
				JavaUtils.SetBannerPositionAndAnchor(posX, posY, anchor);
				if(view != null)
				{
					view.setVisibility(View.VISIBLE);
					// ApplyCorrection measures the view and clamps its margins into the container
					// before the params are applied.
					JavaUtils.ApplyCorrection(view);
					view.setLayoutParams(JavaUtils.bannerLayoutParams);
					AdsManager.adLayout.addView(view);
					// OnDisplay is sent only when a view existed to add; once Close or Destroy has
					// nulled the view, a later Show is silent.
					OnDisplay(sdkLocation);
				}
			}
		},
		new Runnable()
		{
			@Override
			public void run()
			{
				OnShowError(8888, sdkLocation);
			}
		});
	}

	@Override
	public void Close()
	{
		InternalClose(true);
	}

	@Override
	public void Move(final int posX, final int posY, final int anchor)
	{
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run()
			{
				JavaUtils.SetBannerPositionAndAnchor(posX, posY, anchor);
				if(view != null)
				{
					JavaUtils.ApplyCorrection(view);
					view.setLayoutParams(JavaUtils.bannerLayoutParams);
				}
			}
		});
	}

	@Override
	public void Destroy()
	{
		isOnScreen = false;
		InternalClose(false);
	}

	@Override
	public boolean IsValid()
	{
		return true;
	}

	/**
	 * Close fires OnClosed and Destroy stays silent. Either way the view is destroyed and the
	 * placement goes back to AdMob's banners pool.
	 */
	void InternalClose(final boolean fireOnCloseEvent)
	{
		isOnScreen = false;
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run()
			{
				if(view != null)
				{
					view.setVisibility(View.GONE);
					AdsManager.adLayout.removeView(view);
					// The view is nulled after destroy, so Show or Move tasks queued later skip
					// it. The placement is still returned to the pool even when the view was
					// already gone.
					view.destroy();
				}
				view = null;
				if(fireOnCloseEvent)
					localThis.OnClosed(sdkLocation);
				localThis.admobParent.banners.PushPlacement(sdkLocation);
			}
		});
	}
}
