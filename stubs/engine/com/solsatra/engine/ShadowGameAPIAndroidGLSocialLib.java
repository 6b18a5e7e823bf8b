package com.solsatra.engine;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native engine (the JNI side of GameAPIAndroidGLSocialLib): each native
 * call is recorded in NativeEngine with its arguments.
 */
@Implements(GameAPIAndroidGLSocialLib.class)
public class ShadowGameAPIAndroidGLSocialLib
{
	@Implementation
	protected static void nativeGameAPICompleteWithData(String data, boolean flag, String extra)
	{
		NativeEngine.Record("nativeGameAPICompleteWithData", data, flag, extra);
	}

	@Implementation
	protected static void nativeGameAPIDidNotComplete(String error)
	{
		NativeEngine.Record("nativeGameAPIDidNotComplete", error);
	}
}
