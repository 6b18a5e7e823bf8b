/*
 * Process-wide static push settings. Each flag starts false and each name starts null, so until
 * something assigns them no custom sound, text colour or background is set.
 */
package com.solsatra.android.ANMP.GloftDPMF.PushNotification;

/**
 * The push settings the builders read, filled from the publisher's custom_pn_setting.
 */
public class SimplifiedAndroidUtils
{
	//custom sound on, and the name of its raw resource
	public static boolean useCustomSound = false;
	public static String customSoundName = null;

	//custom text colour on, and its colour string
	public static boolean useCustomTextColor = false;
	public static String customTextColor = null;

	//name of the background asset
	public static String customBackgroundName = null;
}
