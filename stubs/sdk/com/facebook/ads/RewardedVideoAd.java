package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network SDK's rewarded video. No network: a load, plain or
 * from a bid, posts the loaded callback and a show the impression on the main looper; it keeps the
 * bid and the reward data. A run plays the rest (reward server answer, close, click, error)
 * through the kept listener.
 */
public class RewardedVideoAd implements Ad
{
	public final Context context;
	public final String placementId;
	public S2SRewardedVideoAdExtendedListener listener;
	public String bid;
	public RewardData rewardData;
	public boolean destroyed;

	public RewardedVideoAd(Context context, String placementId)
	{
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(S2SRewardedVideoAdExtendedListener adListener)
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
				listener.onAdLoaded(RewardedVideoAd.this);
			}
		});
	}

	/**
	 * The bid is only stored, never read, so any payload loads as plain loadAd does.
	 */
	public void loadAdFromBid(String bidPayload)
	{
		bid = bidPayload;
		loadAd();
	}

	public void setRewardData(RewardData data)
	{
		rewardData = data;
	}

	public void show()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onLoggingImpression(RewardedVideoAd.this);
			}
		});
	}

	public void destroy()
	{
		destroyed = true;
	}
}
