/*
 * Opens the one private SharedPreferences file named push_notification. Every caller in the
 * process gets that same file, and only this app can read it.
 */
package com.solsatra.android.ANMP.GloftDPMF.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences where the push code keeps the asset host, the setting and its ETag.
 */
public class Prefs
{
	private static final String NAME = "push_notification";

	public static SharedPreferences get(Context context)
	{
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
