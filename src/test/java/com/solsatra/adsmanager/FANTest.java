/*
 * Drives the FAN provider through every ad type with the com.facebook.ads SDK classes. It checks
 * the NativeEngine calls, the views in AdsManager.adLayout and SDK fields read by reflection.
 * start configures provider 7 with placements b1 (banner), n1 (native), r1 (rewarded) and i1
 * (interstitial), programmatic placement prog and application app1, so every engine call starts
 * with 7L. Requests and shows post to the main looper, so idle must run before results are
 * checked. loadAll, show and fail let the error and repeat-show tests act on all four types at
 * once.
 */
package com.solsatra.adsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.internal.settings.AdInternalSettings;
import com.solsatra.adsmanager.Banner.BaseBannerObject;
import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;
import com.solsatra.adsmanager.Native.BaseNativeObject;
import com.solsatra.engine.NativeEngine;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

//the overlay is 640x312 px: the window less the action bar
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp")
public class FANTest
{
	private Activity activity;
	private FAN fan;

	@Before
	public void start()
	{
		NativeEngine.calls.clear();
		// Reset to false, so the check in configureGivesTheBidderData proves that Configure
		// switched test mode on.
		AdInternalSettings.testMode = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		new AdsManagerPlugin().onPluginStart(activity, root);
		idle();
		fan = new FAN(7);
		fan.Configure(new String[] {"b1"}, new String[] {"n1"}, new String[] {"r1"}, new String[] {"i1"}, "prog", "app1", true, false);
	}

	@Test
	public void configureGivesTheBidderData() throws Exception
	{
		assertEquals(Arrays.asList("NativeOnConfigurationSucceeded"), NativeEngine.Names());
		assertTrue(AdInternalSettings.testMode);
		// The programmatic data is a JSON object holding the SDK's bidder token for the activity,
		// the programmatic placement and the application id.
		JSONObject data = new JSONObject(fan.RequestIncentivizedProgrammaticDataInternal());
		assertEquals(BidderTokenProvider.getBidderToken(activity), data.getString("bidder_token"));
		assertEquals("prog", data.getString("placement_id"));
		assertEquals("app1", data.getString("application_id"));
	}

	@Test
	public void bannerShowsMovesClicksAndCloses()
	{
		fan.RequestBannerInternal();
		idle();
		BaseBannerObject ad = (BaseBannerObject) last("NativeOnBannerAvailable");
		ad.ShowInternal(10, 20, 4, "loc", "place");
		idle();
		AdView view = (AdView) AdsManager.adLayout.getChildAt(0);
		// The overlay is 640x312, and the expected margins fit a 320x50 banner centred at anchor
		// 4, then offset: (640-320)/2+10 = 170 and (312-50)/2+20 = 151.
		assertMargins(view, 170, 151);
		assertArgs("NativeOnBannerOnScreen", 7L, "loc", "b1");
		ad.MoveInternal(0, 0, 8);
		idle();
		// Anchor 8 with no offset puts the same banner at the bottom-right: 640-320 = 320 and
		// 312-50 = 262.
		assertMargins(view, 320, 262);
		view.performClick();
		assertArgs("NativeOnBannerClicked", 7L, "loc", "b1");
		// Requested while b1 is still on screen, before the close.
		fan.RequestBannerInternal();
		ad.CloseInternal();
		idle();
		assertEquals(0, AdsManager.adLayout.getChildCount());
		assertArgs("NativeOnBannerClosed", 7L, "loc", "b1");
		fan.RequestBannerInternal();
		idle();
		// Only two banners ever become available, so the single placement b1 never backs a second
		// banner while the first is shown.
		assertEquals(2, Collections.frequency(NativeEngine.Names(), "NativeOnBannerAvailable"));
	}

	@Test
	public void interstitialPausesAudioWhileOnScreen()
	{
		fan.RequestInterstitialInternal();
		idle();
		BaseInterstitialObject ad = (BaseInterstitialObject) last("NativeOnInterstitialAvailable");
		// Cleared so the list below holds only the calls made from show onwards.
		NativeEngine.calls.clear();
		ad.ShowInternal("loc", "place");
		idle();
		InterstitialAd sdk = get(ad, "interstitialAd");
		sdk.listener.onInterstitialDismissed(sdk);
		assertEquals(Arrays.asList("NativeOnPauseGameAudio", "NativeOnInterstitialOnScreen", "NativeOnInterstitialClosed", "NativeOnResumeGameAudio"), NativeEngine.Names());
		assertArgs("NativeOnInterstitialClosed", 7L, "loc", "i1");
	}

	@Test
	public void nativeFillsTheTemplateAtItsBounds()
	{
		fan.RequestNativeInternal();
		idle();
		BaseNativeObject ad = (BaseNativeObject) last("NativeOnNativeAvailable");
		NativeAd sdk = get(ad, "nativeAd");
		// Filled in on the SDK ad before showing, so the template takes its texts from these
		// fields.
		sdk.adHeadline = "Title";
		sdk.adBodyText = "Body";
		sdk.adCallToAction = "Play";
		sdk.adCoverImage = new NativeAd.Image("cover.png");
		ad.ShowInternal(new int[] {10, 20, 300, 200, 0, 0}, new String[] {"loc", "default", "Install", ""});
		idle();
		View shown = AdsManager.adLayout.getChildAt(0);
		// The shared template view is placed inside the container added to the overlay.
		assertSame(shown, JavaUtils.nativeAdView.getParent());
		assertEquals(Arrays.asList("Title", "Body", "Play"), Arrays.asList(JavaUtils.nativeAdTitle.getText().toString(), JavaUtils.nativeAdBody.getText().toString(), JavaUtils.nativeAdCallToAction.getText().toString()));
		// The template's media view is the one registered with the SDK ad.
		assertSame(JavaUtils.nativeMediaView, sdk.registeredMediaView);
		assertEquals(Arrays.asList(300, 200), Arrays.asList(shown.getLayoutParams().width, shown.getLayoutParams().height));
		assertMargins(shown, 10, 20);
		assertArgs("NativeOnNativeOnScreen", 7L, "loc", "n1");
		// Only the position changes; width and height stay 300x200.
		ad.ChangeBoundsInternal(30, 40, 300, 200, 0, 0);
		idle();
		assertMargins(shown, 30, 40);
		// Clicking the template's close button takes the ad off screen, detaches the template and
		// reports it closed.
		JavaUtils.closeAdButton.performClick();
		idle();
		assertNull(JavaUtils.nativeAdView.getParent());
		assertArgs("NativeOnNativeClosed", 7L, "loc", "n1");
		fan.RequestNativeInternal();
		idle();
		BaseNativeObject again = (BaseNativeObject) last("NativeOnNativeAvailable");
		// After closing, a new native object is built rather than the old one being offered again.
		assertNotSame(ad, again);
		again.ShowInternal(new int[] {10, 20, 300, 200, 0, 0}, new String[] {"loc2", "nobody", "Install", ""});
		idle();
		// An unknown template name fails the show with code -1, reported with the new location.
		assertArgs("NativeOnNativeShowError", 7L, -1, "loc2", "n1");
	}

	@Test
	public void rewardedIsRewardedByTheServerAndLastsAnHour() throws Exception
	{
		fan.RequestIncentivizedInternal();
		idle();
		BaseIncentivizedObject ad = (BaseIncentivizedObject) last("NativeOnIncentivizedAvailable");
		RewardedVideoAd sdk = get(ad, "rewardedVideoAd");
		NativeEngine.calls.clear();
		// The arguments are location, custom id, reward uuid and payload.
		ad.ShowInternal("loc", "cust", "uuid1", "pay");
		idle();
		// The SDK reward data gets the custom id as user id and "location|payload" as server data,
		// here "loc|pay".
		assertEquals(Arrays.asList("cust", "loc|pay"), Arrays.asList(sdk.rewardData.userId, sdk.rewardData.serverData));
		sdk.listener.onRewardServerSuccess();
		// Server success reports the reward as granted (true) for uuid1; server failure below
		// reports the same uuid as not granted (false).
		assertArgs("NativeOnIncentivizedReward", 7L, "uuid1", true, "loc", "r1");
		sdk.listener.onRewardServerFailed();
		assertArgs("NativeOnIncentivizedReward", 7L, "uuid1", false, "loc", "r1");
		sdk.listener.onRewardedVideoClosed();
		assertEquals(Arrays.asList("NativeOnPauseGameAudio", "NativeOnIncentivizedOnScreen", "NativeOnIncentivizedReward", "NativeOnIncentivizedReward", "NativeOnIncentivizedClosed", "NativeOnResumeGameAudio"), NativeEngine.Names());
		// Closing does not invalidate the rewarded ad; only its age does.
		assertTrue(ad.IsValidInternal());
		Field created = FANIncentivized.class.getDeclaredField("creationTime");
		created.setAccessible(true);
		// Moving creationTime back by 3,600,000 ms, one hour, makes the ad invalid.
		created.setLong(ad, created.getLong(ad) - 3600 * 1000);
		assertFalse(ad.IsValidInternal());
	}

	@Test
	public void programmaticRewardedLoadsFromTheBid()
	{
		fan.ShowProgrammaticIncentivizedAdInternal("bid1", "id");
		idle();
		Object[] args = NativeEngine.Last("NativeOnProgrammaticIncentivizedAvailable").args;
		// The first argument is the provider id and the ad object comes third.
		assertEquals(Arrays.asList(7L, 1L), Arrays.asList(args[0], args[1]));
		RewardedVideoAd sdk = get(args[2], "rewardedVideoAd");
		// The programmatic load uses the placement from Configure, "prog", together with the bid
		// passed in.
		assertEquals(Arrays.asList("prog", "bid1"), Arrays.asList(sdk.placementId, sdk.bid));
	}

	@Test
	public void sdkErrorsAreLoadErrorsBeforeShowAndShowErrorsAfter()
	{
		Object[] ads = loadAll();
		fail(ads);
		for (String type : new String[] {"Banner", "Interstitial", "Native", "Incentivized"})
			assertEquals(1001, NativeEngine.Last("NativeOn" + type + "LoadError").args[1]);
		show(ads);
		NativeEngine.calls.clear();
		// After the ads are shown, the same SDK error is reported as a show error carrying the
		// location and placement.
		fail(ads);
		assertArgs("NativeOnBannerShowError", 7L, 1001, "loc", "b1");
		assertArgs("NativeOnInterstitialShowError", 7L, 1001, "loc", "i1");
		assertArgs("NativeOnNativeShowError", 7L, 1001, "loc", "n1");
		assertArgs("NativeOnIncentivizedShowError", 7L, 1001, "loc", "r1");
		// Only the interstitial and the rewarded ad paused audio, so only those two resume it on
		// error.
		assertEquals(2, Collections.frequency(NativeEngine.Names(), "NativeOnResumeGameAudio"));
	}

	@Test
	public void anAdOnScreenIsNotShownAgain()
	{
		Object[] ads = loadAll();
		show(ads);
		show(ads);
		// Banner and native are the only ads that add views to the overlay, and the second show
		// adds no more.
		assertEquals(2, AdsManager.adLayout.getChildCount());
		// A repeated show neither pauses audio again nor reports on-screen a second time.
		assertEquals(2, Collections.frequency(NativeEngine.Names(), "NativeOnPauseGameAudio"));
		for (String type : new String[] {"Banner", "Interstitial", "Native", "Incentivized"})
			assertEquals(1, Collections.frequency(NativeEngine.Names(), "NativeOn" + type + "OnScreen"));
	}

	private Object[] loadAll()
	{
		fan.RequestBannerInternal();
		fan.RequestInterstitialInternal();
		fan.RequestNativeInternal();
		fan.RequestIncentivizedInternal();
		idle();
		return new Object[] {last("NativeOnBannerAvailable"), last("NativeOnInterstitialAvailable"), last("NativeOnNativeAvailable"), last("NativeOnIncentivizedAvailable")};
	}

	private void show(Object[] ads)
	{
		((BaseBannerObject) ads[0]).ShowInternal(0, 0, 0, "loc", "place");
		((BaseInterstitialObject) ads[1]).ShowInternal("loc", "place");
		((BaseNativeObject) ads[2]).ShowInternal(new int[] {0, 0, 300, 200, 0, 0}, new String[] {"loc", "default", "Install", ""});
		((BaseIncentivizedObject) ads[3]).ShowInternal("loc", "cust", "uuid1", "");
		idle();
	}

	//the network answers each ad with an error
	private void fail(Object[] ads)
	{
		for (int i = 0; i < ads.length; i++)
		{
			// The field holding the SDK ad differs per type and is picked by index, in the order
			// loadAll returns the ads.
			Ad sdk = get(ads[i], new String[] {"view", "interstitialAd", "nativeAd", "rewardedVideoAd"}[i]);
			AdListener listener = get(sdk, "listener");
			// Calls the SDK listener directly with error 1001, as the network would on a failed
			// request.
			listener.onError(sdk, new AdError(1001, "No fill"));
		}
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Object last(String name)
	{
		Object[] args = NativeEngine.Last(name).args;
		// The ad object is the last argument of every *Available call.
		return args[args.length - 1];
	}

	private static void assertArgs(String name, Object... expected)
	{
		assertEquals(Arrays.asList(expected), Arrays.asList(NativeEngine.Last(name).args));
	}

	private static void assertMargins(View view, int left, int top)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(Arrays.asList(left, top), Arrays.asList(params.leftMargin, params.topMargin));
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object owner, String name)
	{
		try
		{
			// getDeclaredField looks only at the runtime class, so the field must be declared
			// there and not in a superclass.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		}
		catch (ReflectiveOperationException e)
		{
			// Any reflection failure becomes an AssertionError, so the test fails instead of
			// passing a null along.
			throw new AssertionError(e);
		}
	}
}
