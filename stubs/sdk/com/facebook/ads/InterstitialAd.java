package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network SDK's interstitial. No network: a load posts the
 * loaded callback and a show the displayed callback on the main looper; a run plays the rest
 * (dismiss, click, error) through the kept listener.
 */
public class InterstitialAd implements Ad
{
	public final Context context;
	public final String placementId;
	public InterstitialAdListener listener;
	public boolean destroyed;

	public InterstitialAd(Context context, String placementId)
	{
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener adListener)
	{
		listener = adListener;
	}

	public void loadAd()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onAdLoaded(InterstitialAd.this);
			}
		});
	}

	/**
	 * Nothing opens here, unlike the real full-screen interstitial; only onInterstitialDisplayed
	 * is posted.
	 */
	public void show()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onInterstitialDisplayed(InterstitialAd.this);
			}
		});
	}

	public void destroy()
	{
		destroyed = true;
	}
}
