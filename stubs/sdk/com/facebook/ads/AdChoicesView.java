package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the Facebook Audience Network SDK's AdChoices mark of a native ad: it shows the
 * word and keeps the ad it was made for.
 */
public class AdChoicesView extends TextView
{
	public final NativeAd nativeAd;
	public final boolean expandable;

	public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable)
	{
		super(context);
		this.nativeAd = nativeAd;
		this.expandable = expandable;
		setText("AdChoices");
	}
}
