/*
 * Checks the Unity Ads provider through the listener it registers with the SDK. configure() stores
 * that listener in sdk, and each test then calls its callbacks in the order a real ad would. The
 * SDK class keeps its ready set, shown list, listener and committed metadata in static fields, so
 * start() clears them before the plugin starts. A placement counts as ready only while it is in
 * the SDK ready set. Showing is posted to the main looper, which must be idled before the finish
 * callbacks.
 */
package com.solsatra.adsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.solsatra.engine.NativeEngine;
import com.unity3d.ads.UnityAds.FinishState;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest
{
	private UnityAds provider;
	/**
	 * The listener the provider handed to the SDK, stored after Configure.
	 */
	private IUnityAdsExtendedListener sdk;

	@Before
	public void start()
	{
		NativeEngine.calls.clear();
		MetaData.committed.clear();
		com.unity3d.ads.UnityAds.listener = null;
		com.unity3d.ads.UnityAds.ready.clear();
		com.unity3d.ads.UnityAds.shown.clear();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		new AdsManagerPlugin().onPluginStart(activity, root);
		shadowOf(Looper.getMainLooper()).idle();
		provider = new UnityAds(7);
	}

	private void configure()
	{
		// Rewarded placement "r", interstitial placement "i", consent on and test mode off.
		provider.Configure("game", new String[] {"r"}, new String[] {"i"}, true, false, false);
		sdk = com.unity3d.ads.UnityAds.listener;
		NativeEngine.calls.clear();
	}

	private Object ready(String placement, String available)
	{
		// Adding the placement to the SDK ready set before the callback keeps the offered ad
		// valid; the return value is the ad object at index 1 of the Available call.
		com.unity3d.ads.UnityAds.ready.add(placement);
		sdk.onUnityAdsReady(placement);
		return NativeEngine.Last(available).args[1];
	}

	@Test
	public void configureCommitsConsentAndInitialisesTheSdk()
	{
		// An empty game id fails at once. The second call passes consent false and test mode true,
		// which show up as gdpr.consent false and testMode set.
		provider.Configure("", new String[0], new String[0], true, false, false);
		assertEquals(Arrays.asList("NativeOnConfigurationFailed"), NativeEngine.Names());
		provider.Configure("game", new String[0], new String[0], false, false, true);
		assertEquals(false, MetaData.committed.get("gdpr.consent"));
		assertSame(provider, com.unity3d.ads.UnityAds.listener);
		assertEquals("game", com.unity3d.ads.UnityAds.gameId);
		assertTrue(com.unity3d.ads.UnityAds.testMode);
		assertEquals(Arrays.asList("NativeOnConfigurationFailed", "NativeOnConfigurationSucceeded"), NativeEngine.Names());
		assertEquals(7L, NativeEngine.Last("NativeOnConfigurationSucceeded").args[0]);
	}

	@Test
	public void readyPlacementsAreOfferedOnceByType()
	{
		configure();
		sdk.onUnityAdsReady("r");
		sdk.onUnityAdsReady("i");
		// "x" is in neither list and is ignored, and the repeated ready calls for "r" and "i"
		// offer nothing more, so there are two offers in all.
		sdk.onUnityAdsReady("x");
		sdk.onUnityAdsReady("r");
		sdk.onUnityAdsReady("i");
		assertEquals(Arrays.asList("NativeOnIncentivizedAvailable", "NativeOnInterstitialAvailable"), NativeEngine.Names());
		assertEquals("r", ((UnityAdsIncentivized) NativeEngine.calls.get(0).args[1]).sdkLocation);
		assertEquals("i", ((UnityAdsInterstitial) NativeEngine.calls.get(1).args[1]).sdkLocation);
	}

	@Test
	public void rewardedShowRewardsOnlyACompletedAd()
	{
		configure();
		UnityAdsIncentivized ad = (UnityAdsIncentivized) ready("r", "NativeOnIncentivizedAvailable");
		assertTrue(ad.IsValidInternal());
		ad.ShowInternal("a", "b", "c", "d");
		// The server id joins custom data, location, uuid and the fourth argument with bars, and
		// it is committed before the show is posted.
		assertEquals("b|a|c|d", MetaData.committed.get("player.serverId"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("r"), com.unity3d.ads.UnityAds.shown);
		sdk.onUnityAdsFinish("r", FinishState.COMPLETED);
		// Unlike the IronSource provider, this one reports the reward before the close, and only a
		// COMPLETED finish earns it.
		assertEquals(Arrays.asList("NativeOnIncentivizedAvailable", "NativeOnPauseGameAudio", "NativeOnIncentivizedOnScreen", "NativeOnIncentivizedReward", "NativeOnIncentivizedClosed", "NativeOnResumeGameAudio"), NativeEngine.Names());
		assertEquals(Arrays.asList(7L, "c", true, "a", "r"), Arrays.asList(NativeEngine.Last("NativeOnIncentivizedReward").args));

		// After a finish, the next ready callback offers a new ad object instead of the spent one.
		UnityAdsIncentivized again = (UnityAdsIncentivized) ready("r", "NativeOnIncentivizedAvailable");
		assertNotSame(ad, again);
		again.ShowInternal("a", "b", "c", "");
		// An empty fourth argument is left off, giving b|a|c.
		assertEquals("b|a|c", MetaData.committed.get("player.serverId"));
		shadowOf(Looper.getMainLooper()).idle();
		sdk.onUnityAdsFinish("r", FinishState.SKIPPED);
		assertEquals(false, NativeEngine.Last("NativeOnIncentivizedReward").args[2]);
	}

	@Test
	public void interstitialShowReportsScreenClickAndClose()
	{
		configure();
		sdk.onUnityAdsReady("i");
		UnityAdsInterstitial ad = (UnityAdsInterstitial) NativeEngine.Last("NativeOnInterstitialAvailable").args[1];
		// The placement is not in the SDK ready set, so the ad is invalid. Showing it anyway
		// reports code 8888 with location and placement instead of opening it.
		assertFalse(ad.IsValidInternal());
		ad.ShowInternal("loc", "custom");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(7L, 8888, "loc", "i"), Arrays.asList(NativeEngine.Last("NativeOnInterstitialShowError").args));

		com.unity3d.ads.UnityAds.ready.add("i");
		ad.ShowInternal("loc", "custom");
		shadowOf(Looper.getMainLooper()).idle();
		sdk.onUnityAdsClick("i");
		sdk.onUnityAdsFinish("i", FinishState.COMPLETED);
		assertEquals(Arrays.asList("NativeOnInterstitialAvailable", "NativeOnInterstitialShowError", "NativeOnPauseGameAudio", "NativeOnInterstitialOnScreen", "NativeOnInterstitialClicked", "NativeOnInterstitialClosed", "NativeOnResumeGameAudio"), NativeEngine.Names());
	}
}
