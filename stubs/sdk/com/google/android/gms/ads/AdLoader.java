package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad loader: it keeps what its builder was given
 * and its last request (the last one built is in `last`); a load posts the ad that a run has set
 * in `served` (or the run's load error).
 */
public class AdLoader
{
	//set by a run: the native ad the ad network serves
	public static UnifiedNativeAd served;
	public static AdLoader last;

	public final Context context;
	public final String adUnitId;
	public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
	public final AdListener listener;
	public AdRequest request;

	private AdLoader(Builder builder)
	{
		context = builder.context;
		adUnitId = builder.adUnitId;
		adLoadedListener = builder.adLoadedListener;
		listener = builder.listener;
		last = this;
	}

	public void loadAd(AdRequest request)
	{
		this.request = request;
		// The ad handed on is what served held at this call, so a run sets it before loadAd.
		final UnifiedNativeAd ad = served;
		MobileAds.Answer(listener, new Runnable()
		{
			@Override
			public void run()
			{
				adLoadedListener.onUnifiedNativeAdLoaded(ad);
			}
		});
	}

	public static class Builder
	{
		private final Context context;
		private final String adUnitId;
		private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
		private AdListener listener;

		public Builder(Context context, String adUnitId)
		{
			this.context = context;
			this.adUnitId = adUnitId;
		}

		public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener)
		{
			this.adLoadedListener = adLoadedListener;
			return this;
		}

		public Builder withAdListener(AdListener listener)
		{
			this.listener = listener;
			return this;
		}

		public AdLoader build()
		{
			return new AdLoader(this);
		}
	}
}
