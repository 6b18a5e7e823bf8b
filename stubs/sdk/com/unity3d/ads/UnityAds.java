// Stand-in for the Unity Ads SDK's entry point. No network: it keeps what it is given (game id,
// modes, listener, the placements shown); which placements are ready is set by the run, which
// plays the network's and the player's events (ready, start, finish, click) through the kept
// listener. show takes a ready placement and posts onUnityAdsStart on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnityAds
{
	public enum FinishState
	{
		ERROR,
		SKIPPED,
		COMPLETED
	}

	public enum UnityAdsError
	{
		INTERNAL_ERROR,
		SHOW_ERROR
	}

	public enum PlacementState
	{
		READY,
		NOT_AVAILABLE
	}

	public static IUnityAdsExtendedListener listener;
	public static String gameId;
	public static boolean testMode;
	public static boolean debugMode;
	//set by the run
	public static final Set<String> ready = new HashSet<String>();
	public static final List<String> shown = new ArrayList<String>();

	public static void setDebugMode(boolean debug)
	{
		debugMode = debug;
	}

	public static void initialize(Activity activity, String id, IUnityAdsExtendedListener unityAdsListener, boolean test)
	{
		gameId = id;
		listener = unityAdsListener;
		testMode = test;
	}

	public static boolean isReady(String placementId)
	{
		return ready.contains(placementId);
	}

	//a shown placement is used up until the run makes it ready again
	public static void show(Activity activity, final String placementId)
	{
		// Throws for a placement that is not ready, where the SDK reports a show error to its
		// listener instead.
		if (!ready.remove(placementId))
			throw new IllegalStateException("Placement is not ready: " + placementId);
		shown.add(placementId);
		final IUnityAdsExtendedListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				target.onUnityAdsStart(placementId);
			}
		});
	}
}
