package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Facebook Audience Network SDK's media view of a native ad, as a template
 * declares it.
 */
public class MediaView extends FrameLayout
{
	public MediaView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
