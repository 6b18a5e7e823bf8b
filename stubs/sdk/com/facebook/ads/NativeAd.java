package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the Facebook Audience Network SDK's native ad. No network: a load posts the loaded
 * callback on the main looper. Its texts and images are what the ad network supplies, so a run
 * sets them. It keeps the views registered for interaction, and a click on the registered view
 * reaches the kept listener; a run plays the rest (errors) through that listener.
 */
public class NativeAd implements Ad
{
	//an image of the ad, at the address the network gives
	public static class Image
	{
		public final String url;

		public Image(String url)
		{
			this.url = url;
		}
	}

	public final Context context;
	public final String placementId;
	public NativeAdListener listener;
	public boolean destroyed;

	//set by the run, as the ad network would
	public String adHeadline;
	public String adBodyText;
	public String adCallToAction;
	public String adSocialContext;
	public Image adCoverImage;
	public Image adIcon;

	public View registeredView;
	public MediaView registeredMediaView;
	public ImageView registeredIconView;

	public NativeAd(Context context, String placementId)
	{
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(NativeAdListener adListener)
	{
		listener = adListener;
	}

	/**
	 * Only onAdLoaded is posted; onMediaDownloaded never follows here, so a run calls it through
	 * the listener.
	 */
	public void loadAd()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onAdLoaded(NativeAd.this);
			}
		});
	}

	public void destroy()
	{
		destroyed = true;
	}

	public String getAdHeadline()
	{
		return adHeadline;
	}

	public String getAdBodyText()
	{
		return adBodyText;
	}

	public String getAdCallToAction()
	{
		return adCallToAction;
	}

	public String getAdSocialContext()
	{
		return adSocialContext;
	}

	public Image getAdCoverImage()
	{
		return adCoverImage;
	}

	public Image getAdIcon()
	{
		return adIcon;
	}

	public void registerViewForInteraction(View view, MediaView mediaView)
	{
		registerViewForInteraction(view, mediaView, null);
	}

	/**
	 * Only the given view gets a click listener, replacing its own; the media and icon views are
	 * just kept.
	 */
	public void registerViewForInteraction(View view, MediaView mediaView, ImageView iconView)
	{
		registeredView = view;
		registeredMediaView = mediaView;
		registeredIconView = iconView;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onAdClicked(NativeAd.this);
			}
		});
	}
}
