package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK's entry point. No network: loads are answered on the main
 * looper, with success unless a run has set loadError.
 */
public class MobileAds
{
	public static Context initializedWith;
	//set by a run: the error code the ad network answers the next loads with; null: they load
	public static Integer loadError;

	public static void initialize(Context context)
	{
		// Only records the context; the SDK's own initialization does not happen.
		initializedWith = context;
	}

	static void Post(Runnable task)
	{
		new Handler(Looper.getMainLooper()).post(task);
	}

	static void Answer(final AdListener listener, final Runnable loaded)
	{
		final Integer error = loadError;
		Post(new Runnable()
		{
			@Override
			public void run()
			{
				if (error == null)
					loaded.run();
				else
					listener.onAdFailedToLoad(error);
			}
		});
	}
}
