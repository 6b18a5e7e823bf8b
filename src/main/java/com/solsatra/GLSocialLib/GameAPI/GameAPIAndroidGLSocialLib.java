/*
 * Holds the game activity for the game API and keeps the most recently constructed instance in
 * s_instance; results reach the native engine through the two static native callbacks.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;

/**
 * The game API's bridge: made by the game with its activity, and the way results go back to the
 * native engine.
 */
public class GameAPIAndroidGLSocialLib
{
	public static GameAPIAndroidGLSocialLib s_instance = null;

	private Activity mActivity;

	public GameAPIAndroidGLSocialLib(Activity activity)
	{
		mActivity = activity;
		s_instance = this;
	}

	public Activity getGameActivity()
	{
		return mActivity;
	}

	// Native engine callbacks
	public static native void nativeGameAPICompleteWithData(String data, boolean flag, String extra);

	public static native void nativeGameAPIDidNotComplete(String error);
}
