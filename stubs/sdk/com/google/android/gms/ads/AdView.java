package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view: it takes its ad size and keeps its unit id,
 * listener and last request; a load posts onAdLoaded (or the run's load error).
 */
public class AdView extends FrameLayout
{
	public AdSize adSize;
	public String adUnitId;
	public AdListener listener;
	public AdRequest request;
	public boolean destroyed;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize adSize)
	{
		this.adSize = adSize;
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth(Math.round(adSize.getWidth() * density));
		setMinimumHeight(Math.round(adSize.getHeight() * density));
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	/**
	 * The SDK throws IllegalStateException if the ad size or unit id is unset; this stub loads
	 * anyway, without any network request.
	 */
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

	public void destroy()
	{
		destroyed = true;
	}
}
