package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial: it keeps its unit id, listener and last
 * request (the last one made is in `last`); a load posts onAdLoaded (or the run's load error), a
 * show posts onAdOpened. A run plays the dismissal through the kept listener.
 */
public class InterstitialAd
{
	public static InterstitialAd last;

	public final Context context;
	public String adUnitId;
	public AdListener listener;
	public AdRequest request;
	public boolean shown;

	public InterstitialAd(Context context)
	{
		this.context = context;
		last = this;
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		this.request = request;
		MobileAds.Answer(listener, new Runnable()
		{
			@Override
			public void run()
			{
				listener.onAdLoaded();
			}
		});
	}

	public void show()
	{
		// The SDK ignores show when no ad has loaded; this stub always marks it shown and posts
		// onAdOpened.
		shown = true;
		MobileAds.Post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onAdOpened();
			}
		});
	}
}
