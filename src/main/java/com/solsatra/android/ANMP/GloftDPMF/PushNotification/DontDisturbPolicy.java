/*
 * Reports the device's Do Not Disturb state to the push builders by reading the system
 * interruption filter.
 */
package com.solsatra.android.ANMP.GloftDPMF.PushNotification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Tells the builders whether the device's Do Not Disturb is on, so that they stay quiet.
 */
public class DontDisturbPolicy
{
	//true while the interruption filter lets less than everything through; no such filter below 23
	public static boolean isDontDisturbeTime(Context context)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return false;

		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Priority-only, alarms-only and total silence all differ from INTERRUPTION_FILTER_ALL, so
		// each counts as Do Not Disturb, and so does INTERRUPTION_FILTER_UNKNOWN.
		return manager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL;
	}
}
