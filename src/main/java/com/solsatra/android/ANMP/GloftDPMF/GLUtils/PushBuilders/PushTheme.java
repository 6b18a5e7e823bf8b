/*
 * Gives the push builders the drawable id of the large icon that every notification shares.
 */
package com.solsatra.android.ANMP.GloftDPMF.GLUtils.PushBuilders;

import com.solsatra.android.ANMP.GloftDPMF.R;

/**
 * The art the builders share beside their fixed drawable ids.
 */
public class PushTheme
{
	//the large icon of every push notification
	public static int getIcon()
	{
		return R.drawable.push_large_icon;
	}
}
