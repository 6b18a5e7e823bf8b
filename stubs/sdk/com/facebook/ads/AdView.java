package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network SDK's banner view. No network: a load posts the
 * loaded callback on the main looper. It measures to its AdSize, shows as a plain grey block, and
 * a click on it reaches the kept listener; a run plays the rest (errors) through that listener.
 */
public class AdView extends View implements Ad
{
	public final String placementId;
	public final AdSize adSize;
	public AdListener listener;
	public boolean destroyed;

	public AdView(Context context, String placementId, AdSize adSize)
	{
		super(context);
		this.placementId = placementId;
		this.adSize = adSize;
		setBackgroundColor(Color.GRAY);
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onAdClicked(AdView.this);
			}
		});
	}

	public void setAdListener(AdListener adListener)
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
				listener.onAdLoaded(AdView.this);
			}
		});
	}

	public void destroy()
	{
		destroyed = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.width < 0 ? getResources().getDisplayMetrics().widthPixels : Math.round(adSize.width * density);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(Math.round(adSize.height * density), heightMeasureSpec));
	}
}
