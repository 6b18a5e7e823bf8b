/*
 * Checks the shared parts of AdsManager without any ad SDK: the overlay that plug-in start builds,
 * the phone or tablet flag, and how BaseAdsProvider and the Base*Object wrappers report
 * exceptions. It also checks the placement pool in JavaUtils.PlacementState, banner anchoring and
 * the native template check. start builds a fresh activity and FrameLayout root and starts
 * AdsManagerPlugin on it before every test. Results are read from the calls NativeEngine recorded.
 */
package com.solsatra.adsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;
import com.solsatra.adsmanager.Native.BaseNativeObject;
import com.solsatra.engine.NativeEngine;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest
{
	private Activity activity;
	private FrameLayout root;

	@Before
	public void start()
	{
		NativeEngine.calls.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
		new AdsManagerPlugin().onPluginStart(activity, root);
	}

	@Test
	public void pluginStartBuildsTheOverlayAndReadsTheScreen()
	{
		// Plug-in start only posts its work, so nothing is added to the root until the main looper
		// runs.
		assertEquals(0, root.getChildCount());
		shadowOf(Looper.getMainLooper()).idle();
		// Once idled, adLayout hangs directly from the root and fills it in both directions.
		assertSame(root, AdsManager.adLayout.getParent());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, AdsManager.adLayout.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, AdsManager.adLayout.getLayoutParams().height);
		// Under the default qualifiers the device counts as a phone.
		assertTrue(JavaUtils.isPhone);
	}

	@Test
	@Config(qualifiers = "sw720dp")
	public void aTabletIsNoPhone()
	{
		// A smallest width of 720dp makes the device count as a tablet.
		assertFalse(JavaUtils.isPhone);
	}

	@Test
	public void providerErrorsReachTheEngine()
	{
		// Provider id 42, with every request method throwing, to reach the error paths of the
		// *Internal wrappers.
		BaseAdsProvider provider = new BaseAdsProvider(42)
		{
			public void RequestBanner(){throw new IllegalStateException();}
			public void RequestNative(){throw new IllegalStateException();}
			public void RequestInterstitial(){throw new IllegalStateException();}
			public void RequestIncentivized(){throw new IllegalStateException();}
			public void RequestOfferWall(){throw new IllegalStateException();}
			public String RequestIncentivizedProgrammaticData(){throw new IllegalStateException();}
		};
		provider.RequestBannerInternal();
		provider.RequestNativeInternal();
		provider.RequestInterstitialInternal();
		provider.RequestIncentivizedInternal();
		provider.RequestOfferWallInternal();
		// When the programmatic data call throws, the wrapper returns an empty string instead of
		// propagating the exception.
		assertEquals("", provider.RequestIncentivizedProgrammaticDataInternal());
		provider.ShowProgrammaticIncentivizedAdInternal("bid", "place");
		// Each throwing call produces exactly one error call, in the order the methods were
		// called.
		assertEquals(Arrays.asList("NativeOnBannerLoadError", "NativeOnNativeLoadError", "NativeOnInterstitialLoadError", "NativeOnIncentivizedLoadError", "NativeOnOfferWallLoadError", "NativeOnIncentivizedShowError"), NativeEngine.Names());
		// Entry 2 is the interstitial load error: the provider id, code 8888 and "exception".
		assertEquals(Arrays.asList(42L, 8888, "exception"), Arrays.asList(NativeEngine.calls.get(2).args));
		// The programmatic show, not overridden here, ends in an incentivized show error with code
		// 9997, the placement "place" and an empty string.
		assertEquals(Arrays.asList(42L, 9997, "place", ""), Arrays.asList(NativeEngine.Last("NativeOnIncentivizedShowError").args));
	}

	@Test
	public void throwingShowsReachTheEngine()
	{
		BaseAdsProvider provider = new BaseAdsProvider(42);
		// Each ad object throws in its Show, so only the ShowInternal wrappers' exception handling
		// can produce the engine calls.
		new BaseInterstitialObject(provider)
		{
			public void Show(String a, String b){throw new IllegalStateException();}
			public void Close(){}
			public boolean IsValid(){return true;}
			public void Destroy(){}
		}.ShowInternal("loc", "");
		new BaseIncentivizedObject(provider)
		{
			public void Show(String a, String b, String c, String d){throw new IllegalStateException();}
			public void Close(){}
			public boolean IsValid(){return true;}
			public void Destroy(){}
		}.ShowInternal("loc", "", "uuid", "");
		new BaseNativeObject(provider)
		{
			public void Show(String a, int x, int y, int w, int h, int b, int r, String c, String d, String e){throw new IllegalStateException();}
			public void Close(){}
			public void ChangeBounds(int x, int y, int w, int h, int b, int r){}
			public boolean IsValid(){return true;}
			public void Destroy(){}
		}.ShowInternal(new int[6], new String[] {"loc", "", "", ""});
		new BaseAdsProvider(42)
		{
			public void ShowProgrammaticIncentivizedAd(String rewardId, String placement){throw new IllegalStateException();}
		}.ShowProgrammaticIncentivizedAdInternal("reward", "loc");
		assertEquals(Arrays.asList("NativeOnInterstitialShowError", "NativeOnIncentivizedShowError", "NativeOnNativeShowError", "NativeOnIncentivizedShowError"), NativeEngine.Names());
		// Entry 1 is the incentivized show error: a show error carries the location between the
		// code and "exception".
		assertEquals(Arrays.asList(42L, 8888, "loc", "exception"), Arrays.asList(NativeEngine.calls.get(1).args));
	}

	@Test
	public void placementPoolTakesAndReturnsEachOnce()
	{
		JavaUtils.PlacementState pool = new JavaUtils.PlacementState(new String[] {"a", "b", "c"});
		// Popping gives placements in list order, starting with "a".
		assertEquals("a", pool.PopValidPlacement());
		assertTrue(pool.PopSpecificPlacement("c"));
		// A specific placement can be taken once; asking again while it is out gives false.
		assertFalse(pool.PopSpecificPlacement("c"));
		assertEquals("b", pool.PopValidPlacement());
		// An empty pool answers with an empty string, not null.
		assertEquals("", pool.PopValidPlacement());
		pool.PushPlacement("c");
		pool.PushPlacement("c");
		// Pushing "c" twice and "x", which was never in the list, puts back only one "c".
		pool.PushPlacement("x");
		assertEquals("c", pool.PopValidPlacement());
		assertEquals("", pool.PopValidPlacement());
	}

	@Test
	public void bannerStaysOnItsAnchorInsideTheContainer()
	{
		// Container 300x200; the banner has a minimum size of 100x50.
		root.layout(0, 0, 300, 200);
		View banner = new View(activity);
		banner.setMinimumWidth(100);
		banner.setMinimumHeight(50);

		// Anchor 4 centres the banner: (300-100)/2 = 100 and (200-50)/2 = 75.
		JavaUtils.SetBannerPositionAndAnchor(0, 0, 4);
		JavaUtils.ApplyCorrection(banner);
		assertMargins(100, 75);
		// Anchor 8 starts at the bottom-right, (200, 150). Adding (10, -5) gives (210, 145), and x
		// is held at 200 so the banner stays inside.
		JavaUtils.SetBannerPositionAndAnchor(10, -5, 8);
		JavaUtils.ApplyCorrection(banner);
		assertMargins(200, 145);
		// Anchor 2 starts at the top-right, (200, 0). Adding (-20, 30) gives (180, 30).
		JavaUtils.SetBannerPositionAndAnchor(-20, 30, 2);
		JavaUtils.ApplyCorrection(banner);
		assertMargins(180, 30);
		// Anchor 0 starts at the top-left. Adding (-20, 500) gives (-20, 500), which is held
		// inside at (0, 150).
		JavaUtils.SetBannerPositionAndAnchor(-20, 500, 0);
		JavaUtils.ApplyCorrection(banner);
		assertMargins(0, 150);
	}

	private void assertMargins(int left, int top)
	{
		RelativeLayout.LayoutParams params = JavaUtils.bannerLayoutParams;
		assertEquals(Arrays.asList(left, top), Arrays.asList(params.leftMargin, params.topMargin));
	}

	@Test
	public void nativeSettingsNeedATemplate()
	{
		// Cleared first, so the null check below proves that no template view was built for an
		// unknown template name.
		JavaUtils.nativeAdView = null;
		assertFalse(JavaUtils.SetNativeSettings(300, 200, 10, 20, "nobody_fan", "Install"));
		assertNull(JavaUtils.nativeAdView);
	}
}
