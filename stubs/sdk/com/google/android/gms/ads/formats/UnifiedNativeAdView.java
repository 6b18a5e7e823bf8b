package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad view: a frame around the app's template that
 * keeps the native ad and the call-to-action view registered with it.
 */
public class UnifiedNativeAdView extends FrameLayout
{
	public View callToActionView;
	public UnifiedNativeAd nativeAd;

	public UnifiedNativeAdView(Context context)
	{
		super(context);
	}

	public void setCallToActionView(View view)
	{
		callToActionView = view;
	}

	public void setNativeAd(UnifiedNativeAd ad)
	{
		// Only keeps the ad; the SDK also sets up impression and click tracking.
		nativeAd = ad;
	}
}
