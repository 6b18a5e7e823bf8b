/*
 * Runs the AdMob provider against the AdsManager overlay for banner, interstitial and native ads.
 * It checks the recorded NativeEngine calls, the non-personalised flag in each request's
 * AdMobAdapter extras, and the views in AdsManager.adLayout. start resets the MobileAds fields and
 * starts AdsManagerPlugin, then idles the main looper so the overlay exists. Each test follows an
 * ad from load through show and click or close, then loads again; the second load yields a new
 * Available only once the single placement is back in the pool.
 */
package com.solsatra.adsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.solsatra.adsmanager.Banner.BaseBannerObject;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;
import com.solsatra.adsmanager.Native.BaseNativeObject;
import com.solsatra.engine.NativeEngine;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest
{
	private FrameLayout root;

	@Before
	public void start()
	{
		NativeEngine.calls.clear();
		// Static state on MobileAds, reset so an earlier test's initialisation or pending load
		// error does not leak in.
		MobileAds.initializedWith = null;
		MobileAds.loadError = null;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
		new AdsManagerPlugin().onPluginStart(activity, root);
		idle();
	}

	private static void idle()
	{
		// Posted work runs only when this drains the main looper, so every show, close or request
		// is followed by idle before its results are checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AdMob configured(boolean consent)
	{
		// 7 is the provider id; it comes back as the first argument, 7L, of every engine call
		// below.
		AdMob admob = new AdMob(7);
		// One placement per type (banner "ban", native "nat", interstitial "int"), plus the
		// consent flag that decides the npa extra.
		admob.Configure(new String[] {"ban"}, new String[] {"nat"}, new String[] {"int"}, consent);
		idle();
		return admob;
	}

	private static Object npa(AdRequest request)
	{
		// "npa" in the AdMobAdapter network extras marks a request as non-personalised.
		return request.getNetworkExtrasBundle(AdMobAdapter.class).get("npa");
	}

	private static void assertCalls(String... names)
	{
		assertEquals(Arrays.asList(names), NativeEngine.Names());
	}

	@Test
	public void configureInitialisesMobileAds()
	{
		configured(true);
		assertSame(AdsManager.activity, MobileAds.initializedWith);
		assertCalls("NativeOnConfigurationSucceeded");
		assertEquals(7L, NativeEngine.calls.get(0).args[0]);
	}

	@Test
	public void bannerLoadsWithoutConsentShowsAndIsBackInThePoolOnClose()
	{
		// Gives the container a 1000x500 size, so the anchored banner position can be computed.
		root.layout(0, 0, 1000, 500);
		AdMob admob = configured(false);
		admob.RequestBannerInternal();
		idle();
		BaseBannerObject banner = (BaseBannerObject) NativeEngine.Last("NativeOnBannerAvailable").args[1];
		// At anchor 8, offset -10, the expected margins fit a 320x50 banner at the bottom-right:
		// 1000-320-10 = 670 and 500-50 = 450.
		banner.ShowInternal(-10, 0, 8, "menu", "main");
		idle();
		AdView view = (AdView) AdsManager.adLayout.getChildAt(0);
		// Configured without consent, so the request carries npa "1".
		assertEquals("1", npa(view.request));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(Arrays.asList(670, 450), Arrays.asList(params.leftMargin, params.topMargin));
		view.listener.onAdClicked();
		// Closing removes the AdView from the overlay and destroys it rather than keeping it for
		// reuse.
		banner.CloseInternal();
		idle();
		assertEquals(0, AdsManager.adLayout.getChildCount());
		assertTrue(view.destroyed);
		// This second request yields a new banner only because closing returned "ban" to the pool.
		admob.RequestBannerInternal();
		idle();
		assertCalls("NativeOnConfigurationSucceeded", "NativeOnBannerAvailable", "NativeOnBannerOnScreen", "NativeOnBannerClicked", "NativeOnBannerClosed", "NativeOnBannerAvailable");
		// Closed carries the provider id, the location passed to ShowInternal and the placement.
		assertEquals(Arrays.asList(7L, "menu", "ban"), Arrays.asList(NativeEngine.Last("NativeOnBannerClosed").args));
	}

	@Test
	public void interstitialPausesAudioWhileShownAndIsBackInThePoolOnClose()
	{
		AdMob admob = configured(true);
		admob.RequestInterstitialInternal();
		idle();
		InterstitialAd ad = InterstitialAd.last;
		// With consent given, no npa extra is set.
		assertEquals(null, npa(ad.request));
		((BaseInterstitialObject) NativeEngine.Last("NativeOnInterstitialAvailable").args[1]).ShowInternal("pause", "main");
		idle();
		ad.listener.onAdClosed();
		idle();
		admob.RequestInterstitialInternal();
		idle();
		// Audio is paused before the on-screen call and resumed only after the closed call.
		assertCalls("NativeOnConfigurationSucceeded", "NativeOnInterstitialAvailable", "NativeOnPauseGameAudio", "NativeOnInterstitialOnScreen", "NativeOnInterstitialClosed", "NativeOnResumeGameAudio", "NativeOnInterstitialAvailable");
		assertEquals(Arrays.asList(7L, "pause", "int"), Arrays.asList(NativeEngine.Last("NativeOnInterstitialClosed").args));
	}

	@Test
	public void aFailedLoadReportsTheSdkCode()
	{
		AdMob admob = configured(false);
		// The next load fails with SDK code 3.
		MobileAds.loadError = 3;
		admob.RequestInterstitialInternal();
		idle();
		assertCalls("NativeOnConfigurationSucceeded", "NativeOnInterstitialLoadError");
		// The SDK's error code is passed to the engine unchanged, followed by the placement.
		assertEquals(Arrays.asList(7L, 3, "int"), Arrays.asList(NativeEngine.Last("NativeOnInterstitialLoadError").args));
	}

	@Test
	public void nativeFillsTheDefaultTemplateAndIsBackInThePoolOnClose()
	{
		AdMob admob = configured(false);
		// The native ad the SDK will serve, given as title, body, call to action and social
		// context.
		AdLoader.served = new UnifiedNativeAd("Title", "Body", "Play", "Studio");
		admob.RequestNativeInternal();
		idle();
		assertEquals("1", npa(AdLoader.last.request));
		BaseNativeObject ad = (BaseNativeObject) NativeEngine.Last("NativeOnNativeAvailable").args[1];
		// The ints are x, y, width and height plus two zeros; the strings are the location, the
		// template name "default", a call-to-action text and an empty string.
		ad.ShowInternal(new int[] {10, 20, 300, 200, 0, 0}, new String[] {"shop", "default", "Get", ""});
		idle();
		// The template shows the SDK ad's own texts, so its "Play" wins over the "Get" passed to
		// ShowInternal.
		assertEquals(Arrays.asList("Title", "Body", "Play", "Studio"), Arrays.asList(JavaUtils.nativeAdTitle.getText().toString(), JavaUtils.nativeAdBody.getText().toString(), JavaUtils.nativeAdCallToAction.getText().toString(), JavaUtils.nativeAdSocialContext.getText().toString()));
		assertEquals(1, AdsManager.adLayout.getChildCount());
		ad.CloseInternal();
		idle();
		assertEquals(0, AdsManager.adLayout.getChildCount());
		admob.RequestNativeInternal();
		idle();
		assertCalls("NativeOnConfigurationSucceeded", "NativeOnNativeAvailable", "NativeOnNativeOnScreen", "NativeOnNativeClosed", "NativeOnNativeAvailable");
		// On-screen carries the provider id, the location "shop" and the placement "nat".
		assertEquals(Arrays.asList(7L, "shop", "nat"), Arrays.asList(NativeEngine.Last("NativeOnNativeOnScreen").args));
	}
}
