package com.solsatra.engine;

import com.solsatra.popupslib.PopUpsBridgeClass;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native engine (the JNI side of PopUpsBridgeClass): each native call is
 * recorded in NativeEngine with its arguments.
 */
@Implements(PopUpsBridgeClass.class)
public class ShadowPopUpsBridgeClass
{
	@Implementation
	protected static void OnJavaScriptEvaluation(String result, long callbackId)
	{
		NativeEngine.Record("OnJavaScriptEvaluation", result, callbackId);
	}

	@Implementation
	protected static void OnViewState(int state)
	{
		NativeEngine.Record("OnViewState", state);
	}

	@Implementation
	protected static void OnAssetTracking(String url)
	{
		NativeEngine.Record("OnAssetTracking", url);
	}

	@Implementation
	protected static void OnErrorMessage(int error)
	{
		NativeEngine.Record("OnErrorMessage", error);
	}
}
