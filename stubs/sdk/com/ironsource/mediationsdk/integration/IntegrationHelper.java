package com.ironsource.mediationsdk.integration;

import android.app.Activity;

/**
 * Stand-in for the IronSource mediation SDK's integration check; it keeps the activity it was
 * given.
 */
public class IntegrationHelper
{
	public static Activity validatedActivity;

	public static void validateIntegration(Activity activity)
	{
		// Only records it; the SDK would check and log the integration.
		validatedActivity = activity;
	}
}
