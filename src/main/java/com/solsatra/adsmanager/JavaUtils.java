/*
 * Static helpers shared by the ad adapters. PostAndLogException queues work on a view's thread and
 * turns exceptions into a log line plus an optional fallback, which the adapters use to report
 * code 8888 errors. PlacementState hands out placements in insertion order. The banner and native
 * layout state are statics, so only one banner position and one native template are current at a
 * time. Init must run before isPhone is read, and SetBannerPositionAndAnchor must run before
 * ApplyCorrection.
 */
package com.solsatra.adsmanager;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftDPMF.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers shared by the adapters: logging, guarded posting to the UI thread, placement pools, and
 * the layout of banners and native ads inside AdsManager's overlay.
 */
public class JavaUtils
{
	private static final String TAG = "AdsManager";

	public static boolean isPhone;

	//Banner layout, built by SetBannerPositionAndAnchor and kept inside the container by ApplyCorrection
	public static RelativeLayout.LayoutParams bannerLayoutParams;
	private static int bannerPosX;
	private static int bannerPosY;
	private static int bannerAnchor;

	//Native ad template views, filled by SetNativeSettings
	public static View nativeAdView;
	public static TextView nativeAdTitle;
	public static TextView nativeAdBody;
	public static TextView nativeAdCallToAction;
	public static TextView nativeAdSocialContext;
	public static View nativeMediaView;
	public static ImageView nativeAdIcon;
	public static ViewGroup nativeAdFavIcon;
	public static View closeAdButton;
	public static boolean hasCloseButton;
	public static RelativeLayout.LayoutParams nativeLayoutParams;

	static void Init()
	{
		// Devices whose smallest width is under 600dp are phones.
		isPhone = AdsManager.activity.getResources().getConfiguration().smallestScreenWidthDp < 600;
	}

	public static void AdsManagerLogInfo(String file, String function, String message)
	{
		Log.i(TAG, file + " " + function + ": " + message);
	}

	public static void AdsManagerLogWarning(String file, String function, String message)
	{
		Log.w(TAG, file + " " + function + ": " + message);
	}

	public static void AdsManagerLogError(String file, String function, String message)
	{
		Log.e(TAG, file + " " + function + ": " + message);
	}

	public static void LogException(String file, String function, Exception e)
	{
		Log.e(TAG, file + " " + function + ": " + e, e);
	}

	public static void PostAndLogException(View view, Runnable task)
	{
		PostAndLogException(view, task, null);
	}

	/**
	 * Runs task on the view's thread. An exception from it is logged, then onException runs.
	 */
	public static void PostAndLogException(View view, final Runnable task, final Runnable onException)
	{
		// post returns at once and the task runs later, so a caller cannot read state the task
		// sets right after calling.
		view.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Only Exception subclasses are caught; an Error thrown by the task is neither
				// logged nor followed by onException.
				try
				{
					task.run();
				}
				catch (Exception e)
				{
					LogException("JavaUtils.java", "PostAndLogException", e);
					if (onException != null)
						onException.run();
				}
			}
		});
	}

	public static boolean LogErrorIfClassIsMissing(String className)
	{
		try
		{
			// Loads and initializes the class by name; a missing class gives false and one error
			// log line.
			Class.forName(className);
			return true;
		}
		catch (ClassNotFoundException e)
		{
			AdsManagerLogError("JavaUtils.java", "LogErrorIfClassIsMissing", "Class is missing: " + className);
			return false;
		}
	}

	/**
	 * A pool of placements in their given order. A placement is taken by a Pop and made available
	 * again by PushPlacement.
	 */
	public static class PlacementState
	{
		/**
		 * A LinkedHashMap keeps placements in the given order, so PopValidPlacement always takes
		 * the first free one. Duplicate names collapse into one entry.
		 */
		private final Map<String, Boolean> available = new LinkedHashMap<String, Boolean>();

		public PlacementState(String[] placements)
		{
			for (String placement : placements)
				available.put(placement, true);
		}

		//returns "" when no placement is available
		public String PopValidPlacement()
		{
			// Example: with pool [a, b] and a already taken, this returns b and marks it taken;
			// the next call finds no free entry until a placement is pushed back.
			for (Map.Entry<String, Boolean> entry : available.entrySet())
			{
				if (entry.getValue())
				{
					entry.setValue(false);
					return entry.getKey();
				}
			}
			return "";
		}

		public boolean PopSpecificPlacement(String placement)
		{
			// Unknown and already-taken placements both give false, because get returns null or
			// false for them.
			if (!Boolean.TRUE.equals(available.get(placement)))
				return false;
			available.put(placement, false);
			return true;
		}

		public void PushPlacement(String placement)
		{
			// Unknown placements are ignored, so a push never grows the pool; pushing an already
			// free placement changes nothing.
			if (available.containsKey(placement))
				available.put(placement, true);
		}
	}

	/**
	 * anchor 0-8 is a 3x3 grid of the container, row by row from the top-left (4 is the centre);
	 * posX and posY are pixel offsets from that anchor.
	 */
	public static void SetBannerPositionAndAnchor(int posX, int posY, int anchor)
	{
		bannerPosX = posX;
		bannerPosY = posY;
		bannerAnchor = anchor;
		// New params are built on every call, and both margins are then measured from the
		// container's top-left corner.
		bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Uses zero size until ApplyCorrection measures the view. With anchor 8 the left margin
		// meanwhile equals the full container width.
		PlaceBanner(0, 0);
	}

	//Places the view at its measured size on the anchor, clamped inside AdsManager.adContainer
	public static void ApplyCorrection(View view)
	{
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		PlaceBanner(view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	private static void PlaceBanner(int width, int height)
	{
		int freeWidth = AdsManager.adContainer.getWidth() - width;
		int freeHeight = AdsManager.adContainer.getHeight() - height;
		// Example: a container 1080 wide and a banner 320 wide give freeWidth 760. Anchor 4 gives
		// 4 % 3 = 1, so 760 * 1 / 2 = 380, and posX 10 makes 390. Anchor 2 gives 760, flush right.
		// The result is clamped to 0..freeWidth, and a banner wider than the container gets 0.
		bannerLayoutParams.leftMargin = Math.max(0, Math.min(freeWidth, freeWidth * (bannerAnchor % 3) / 2 + bannerPosX));
		// Rows use anchor / 3 the same way. Anchor 7 on a container 1920 high with a banner 100
		// high gives 1820 * 2 / 2 = 1820, flush with the bottom.
		bannerLayoutParams.topMargin = Math.max(0, Math.min(freeHeight, freeHeight * (bannerAnchor / 3) / 2 + bannerPosY));
	}

	/**
	 * Inflates the layout named template and looks up its views; false when there is no such
	 * layout.
	 */
	public static boolean SetNativeSettings(int width, int height, int x, int y, String template, String cta)
	{
		// Looks the layout up by name in the app's package. A result of 0 means there is none, and
		// in that case no shared view is changed.
		int layoutId = AdsManager.activity.getResources().getIdentifier(template, "layout", AdsManager.activity.getPackageName());
		if (layoutId == 0)
			return false;

		nativeAdView = LayoutInflater.from(AdsManager.activity).inflate(layoutId, null);
		nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
		nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
		nativeAdCallToAction = (TextView) nativeAdView.findViewById(R.id.native_ad_call_to_action);
		nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
		nativeMediaView = nativeAdView.findViewById(R.id.native_ad_media);
		nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
		nativeAdFavIcon = (ViewGroup) nativeAdView.findViewById(R.id.native_ad_choices);
		closeAdButton = nativeAdView.findViewById(R.id.native_ad_close);
		// Every other lookup may also be null, and callers check each one before use.
		hasCloseButton = closeAdButton != null;

		if (nativeAdCallToAction != null)
			nativeAdCallToAction.setText(cta);

		nativeLayoutParams = new RelativeLayout.LayoutParams(width, height);
		ChangeNativePosition(x, y);
		return true;
	}

	public static void ChangeNativePosition(int x, int y)
	{
		nativeLayoutParams.leftMargin = x;
		nativeLayoutParams.topMargin = y;
	}

	public static void RemoveViewFromParent(View view)
	{
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
	}
}
