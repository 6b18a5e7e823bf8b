package com.solsatra.android.ANMP.GloftDPMF.PushNotification;

/**
 * The push settings the builders read, filled from the publisher's custom_pn_setting.
 */
public class SimplifiedAndroidUtils
{
	//custom sound on, and the name of its raw resource
	public static boolean c = false;
	public static String g = null;

	//custom text colour on, and its colour string
	public static boolean e = false;
	public static String i = null;

	//name of the background asset
	public static String h = null;
}
