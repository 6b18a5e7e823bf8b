package com.facebook.ads.internal.settings;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook Audience Network SDK's settings: it keeps what it is told, for a run
 * to read.
 */
public class AdInternalSettings
{
	public static boolean testMode;
	public static boolean debugBuild;
	public static final Set<String> testDevices = new HashSet<String>();

	public static void setTestMode(boolean enabled)
	{
		testMode = enabled;
	}

	public static void clearTestDevices()
	{
		testDevices.clear();
	}

	public static void setDebugBuild(boolean enabled)
	{
		debugBuild = enabled;
	}
}
