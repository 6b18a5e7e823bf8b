package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the IronSource mediation SDK's entry class. No network: it keeps what it is given
 * in fields that a run can read. Readiness, availability and caps are what the ad network would
 * supply, so a run sets them; a load posts readiness on the main looper and a show posts the
 * opened and shown callbacks through the kept listener. A run plays the rest (close, click,
 * reward, error) through the kept listeners.
 */
public class IronSource
{
	public static boolean adaptersDebug;
	public static IronSourceSegment segment;
	public static InterstitialListener interstitialListener;
	public static RewardedVideoListener rewardedVideoListener;
	public static OfferwallListener offerwallListener;
	public static boolean consent;
	public static String userId;
	public static Activity activity;
	public static String appKey;
	//the placement of the last show
	public static String shownPlacement;

	//set by the run, as the ad network would
	public static boolean interstitialReady;
	public static boolean rewardedVideoAvailable;
	public static boolean offerwallAvailable;
	public static final Set<String> cappedPlacements = new HashSet<String>();

	public static void setAdaptersDebug(boolean enabled)
	{
		adaptersDebug = enabled;
	}

	public static void setSegment(IronSourceSegment newSegment)
	{
		segment = newSegment;
	}

	public static void setInterstitialListener(InterstitialListener listener)
	{
		interstitialListener = listener;
	}

	public static void setRewardedVideoListener(RewardedVideoListener listener)
	{
		rewardedVideoListener = listener;
	}

	public static void setOfferwallListener(OfferwallListener listener)
	{
		offerwallListener = listener;
	}

	public static void setConsent(boolean hasConsent)
	{
		consent = hasConsent;
	}

	public static void setUserId(String id)
	{
		userId = id;
	}

	public static void init(Activity initActivity, String key)
	{
		activity = initActivity;
		appKey = key;
	}

	public static boolean isInterstitialReady()
	{
		return interstitialReady;
	}

	//the network answers with an interstitial: it is ready
	public static void loadInterstitial()
	{
		// Always answers ready: unlike the SDK, this stub never calls onInterstitialAdLoadFailed,
		// so a run must call it through the kept listener.
		Post(new Runnable()
		{
			@Override
			public void run()
			{
				interstitialReady = true;
				interstitialListener.onInterstitialAdReady();
			}
		});
	}

	//a shown interstitial is used up
	public static void showInterstitial(String placement)
	{
		// Shows even when no interstitial is ready, where the SDK would answer
		// onInterstitialAdShowFailed.
		shownPlacement = placement;
		interstitialReady = false;
		Post(new Runnable()
		{
			@Override
			public void run()
			{
				interstitialListener.onInterstitialAdOpened();
				interstitialListener.onInterstitialAdShowSucceeded();
			}
		});
	}

	public static boolean isRewardedVideoAvailable()
	{
		return rewardedVideoAvailable;
	}

	public static boolean isRewardedVideoPlacementCapped(String placement)
	{
		return cappedPlacements.contains(placement);
	}

	public static void showRewardedVideo(String placement)
	{
		shownPlacement = placement;
		// Posts onRewardedVideoAdOpened whether or not a video is available; unlike the SDK, it
		// never reports a show failure.
		Post(new Runnable()
		{
			@Override
			public void run()
			{
				rewardedVideoListener.onRewardedVideoAdOpened();
			}
		});
	}

	public static boolean isOfferwallAvailable()
	{
		return offerwallAvailable;
	}

	public static void showOfferwall(String placement)
	{
		shownPlacement = placement;
		Post(new Runnable()
		{
			@Override
			public void run()
			{
				offerwallListener.onOfferwallOpened();
			}
		});
	}

	private static void Post(Runnable task)
	{
		new Handler(Looper.getMainLooper()).post(task);
	}
}
