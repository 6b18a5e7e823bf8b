/*
 * Checks the IronSource provider against the SDK's static fields: the test reads them to see what
 * the provider handed over, and sets them to make ads ready, capped or unavailable. Each test
 * configures with an app key and seven flags, requests an ad, takes the ad object from the engine
 * callback that offered it, shows it, and then calls the registered SDK listeners by hand. Showing
 * is posted to the main looper, so idle() must run before shownPlacement is checked. Engine
 * callbacks collect in NativeEngine.calls, which assertNames compares and then clears.
 */
package com.solsatra.adsmanager;

import static com.ironsource.mediationsdk.IronSource.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.solsatra.engine.NativeEngine;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IronSourceTest
{
	/**
	 * Built with id 7, which comes back as the first argument, 7L, of the reward, close and error
	 * callbacks.
	 */
	private IronSource provider;

	@Before
	public void start()
	{
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(host);
		host.setContentView(root);
		// Plugin start registers the host activity with AdsManager, and configure later passes
		// that same activity to the SDK, as the first test checks.
		new AdsManagerPlugin().onPluginStart(host, root);
		// Drains work the plugin posted to the main looper, so it cannot reach the engine record
		// that is cleared next.
		idle();
		NativeEngine.calls.clear();
		// The SDK fields are static and outlive a test, so every one the provider reads or writes
		// is reset before the provider is made.
		segment = null;
		consent = false;
		userId = appKey = null;
		interstitialListener = null;
		interstitialReady = rewardedVideoAvailable = offerwallAvailable = false;
		cappedPlacements.clear();
		provider = new IronSource(7);
	}

	private void configure(String appId, int[] flags)
	{
		// Each ad type gets one placement, rewarded "r", interstitial "i" and offerwall "o", and
		// these come back as shownPlacement and as the last callback argument.
		provider.Configure(appId, "user", new String[] {"r"}, new String[] {"i"}, new String[] {"o"}, flags);
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<Object> args(String name)
	{
		// Arguments of the most recent call with that name; for the Available callbacks, index 1
		// holds the ad object.
		return Arrays.asList(NativeEngine.Last(name).args);
	}

	private static void assertNames(String... names)
	{
		// Checks the exact order of every engine call since the last clear, then clears so the
		// next check sees only new calls.
		assertEquals(Arrays.asList(names), NativeEngine.Names());
		NativeEngine.calls.clear();
	}

	@Test
	public void configureHandsTheSettingsToTheSdk()
	{
		// With the first two of the seven flags set, the test expects consent on and the segment
		// named fanrestricted.
		configure("app", new int[] {1, 1, 0, 0, 0, 0, 0});
		assertTrue(consent);
		assertEquals("fanrestricted", segment.name);
		assertEquals("user", userId);
		assertEquals(Arrays.asList("app", true, true, true), Arrays.asList(appKey, interstitialListener != null, rewardedVideoListener != null, offerwallListener != null));
		assertSame(AdsManager.activity, activity);
		assertNames("NativeOnConfigurationSucceeded");
	}

	@Test
	public void interstitialLoadsShowsAndCloses()
	{
		configure("app", new int[7]);
		// While the SDK is not ready, the first request only starts a load on the main looper and
		// offers nothing; the second request finds the ad and offers it.
		provider.RequestInterstitialInternal();
		idle();
		assertNames("NativeOnConfigurationSucceeded");
		provider.RequestInterstitialInternal();
		IronSourceInterstitial ad = (IronSourceInterstitial) args("NativeOnInterstitialAvailable").get(1);
		assertTrue(ad.IsValidInternal());
		ad.ShowInternal("loc", "cust");
		idle();
		assertEquals("i", shownPlacement);
		// Once shown, the ad object is spent and reports itself invalid.
		assertFalse(ad.IsValidInternal());
		interstitialListener.onInterstitialAdClosed();
		// The provider puts audio pause and resume around the ad, and it reports the close before
		// audio resumes.
		assertNames("NativeOnInterstitialAvailable", "NativeOnPauseGameAudio", "NativeOnInterstitialOnScreen", "NativeOnInterstitialClosed", "NativeOnResumeGameAudio");
		// Marking the SDK ready directly makes the next request offer the ad at once, with no load
		// step.
		interstitialReady = true;
		provider.RequestInterstitialInternal();
		assertNames("NativeOnInterstitialAvailable");
	}

	@Test
	public void rewardedVideoRewardsAfterClosing()
	{
		configure("app", new int[7]);
		NativeEngine.calls.clear();
		rewardedVideoAvailable = true;
		provider.RequestIncentivizedInternal();
		IronSourceIncentivized ad = (IronSourceIncentivized) args("NativeOnIncentivizedAvailable").get(1);
		assertTrue(ad.IsValidInternal());
		ad.ShowInternal("loc", "cust", "uuid", "");
		idle();
		assertEquals("r", shownPlacement);
		rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
		// The reward arrives before the close, but the provider holds it and reports it after
		// NativeOnIncentivizedClosed, as the name order below shows.
		rewardedVideoListener.onRewardedVideoAdClosed();
		// The arguments are provider id, uuid, whether the reward was earned, location and
		// placement.
		assertEquals(Arrays.asList(7L, "uuid", true, "loc", "r"), args("NativeOnIncentivizedReward"));
		assertNames("NativeOnIncentivizedAvailable", "NativeOnPauseGameAudio", "NativeOnIncentivizedOnScreen", "NativeOnIncentivizedClosed", "NativeOnIncentivizedReward", "NativeOnResumeGameAudio");
		//closed before the reward was earned
		ad.ShowInternal("loc", "cust", "uuid2", "");
		idle();
		rewardedVideoListener.onRewardedVideoAdClosed();
		assertEquals(Arrays.asList(7L, "uuid2", false, "loc", "r"), args("NativeOnIncentivizedReward"));
		// A capped placement makes the ad invalid even though rewardedVideoAvailable is still
		// true.
		cappedPlacements.add("r");
		assertFalse(ad.IsValidInternal());
	}

	@Test
	public void offerWallOpensAndCloses()
	{
		configure("app", new int[7]);
		NativeEngine.calls.clear();
		offerwallAvailable = true;
		provider.RequestOfferWallInternal();
		IronSourceOfferWall ad = (IronSourceOfferWall) args("NativeOnOfferWallAvailable").get(1);
		assertTrue(ad.IsValidInternal());
		ad.ShowInternal("loc", "cust");
		idle();
		assertEquals("o", shownPlacement);
		offerwallListener.onOfferwallClosed();
		offerwallAvailable = false;
		// Only clearing offerwallAvailable after the close makes the ad invalid.
		assertFalse(ad.IsValidInternal());
		assertEquals(Arrays.asList(7L, "loc", "o"), args("NativeOnOfferWallClosed"));
		assertNames("NativeOnOfferWallAvailable", "NativeOnPauseGameAudio", "NativeOnOfferWallOnScreen", "NativeOnOfferWallClosed", "NativeOnResumeGameAudio");
	}

	@Test
	public void failuresReachTheEngine()
	{
		// Three calls fail: a flags array of length six, an empty app key, and the fourth flag
		// set. None of them sets appKey or a listener.
		configure("app", new int[6]);
		configure("", new int[7]);
		configure("app", new int[] {0, 0, 0, 1, 0, 0, 0});
		assertNull(appKey);
		assertNull(interstitialListener);
		assertNames("NativeOnConfigurationFailed", "NativeOnConfigurationFailed", "NativeOnConfigurationFailed");

		configure("app", new int[7]);
		// While "r" is capped the request offers nothing; once the cap is cleared, the same
		// request offers the ad.
		cappedPlacements.add("r");
		rewardedVideoAvailable = true;
		provider.RequestIncentivizedInternal();
		cappedPlacements.clear();
		provider.RequestIncentivizedInternal();
		assertNames("NativeOnConfigurationSucceeded", "NativeOnIncentivizedAvailable");

		interstitialReady = true;
		provider.RequestInterstitialInternal();
		((IronSourceInterstitial) args("NativeOnInterstitialAvailable").get(1)).ShowInternal("loc", "");
		interstitialListener.onInterstitialAdShowFailed(new IronSourceError(5, "gone"));
		// SDK error code 5 is passed through together with the location given to ShowInternal and
		// the placement.
		assertEquals(Arrays.asList(7L, 5, "loc", "i"), args("NativeOnInterstitialShowError"));
		provider.RequestInterstitialInternal();
		((IronSourceInterstitial) args("NativeOnInterstitialAvailable").get(1)).ShowInternal("loc", "");
		interstitialListener.onInterstitialAdShowFailed(null);
		// A null error is reported with code 9991.
		assertEquals(9991, args("NativeOnInterstitialShowError").get(1));

		offerwallAvailable = true;
		provider.RequestOfferWallInternal();
		((IronSourceOfferWall) args("NativeOnOfferWallAvailable").get(1)).ShowInternal("loc", "");
		offerwallListener.onOfferwallShowFailed(new IronSourceError(3, "gone"));
		// The offerwall reports a show failure the same way, with code 3 and placement "o".
		assertEquals(Arrays.asList(7L, 3, "loc", "o"), args("NativeOnOfferWallShowError"));
	}
}
