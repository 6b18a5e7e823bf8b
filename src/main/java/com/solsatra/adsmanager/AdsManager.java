/*
 * Holds the static activity and container shared by the ad code and builds a full-size
 * RelativeLayout, adLayout, inside the container for ads.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class AdsManager
{
	static ViewGroup adContainer; //Layout with which the AdsManager was initialized.
	static Activity  activity; //Game activity
	static RelativeLayout adLayout;

	static void Init(final Activity ref, ViewGroup layout)
	{
		adContainer = layout;
		activity = ref;


		// Posted to the container's message queue, so adLayout stays null until the view has run
		// it; SetView repeats this for a new container.
		adContainer.post(new Runnable()
		{
			@Override
			public void run()
			{
				adLayout = new RelativeLayout(adContainer.getContext());
				adContainer.addView(adLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		});


		JavaUtils.Init();
	}

	static void SetActivity(final Activity ref)
	{
		activity = ref;

		JavaUtils.Init();
	}

	static void SetView(ViewGroup layout)
	{
		adContainer = layout;

		adContainer.post(new Runnable()
		{
			@Override
			public void run()
			{
				adLayout = new RelativeLayout(adContainer.getContext());
				adContainer.addView(adLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		});
	}
}
