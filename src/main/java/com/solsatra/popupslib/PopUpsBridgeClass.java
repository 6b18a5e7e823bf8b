/*
 * InitBridgeLibrary must run first, because it builds the single PopUpsManager that
 * GetViewComponent reads. Calling GetViewComponent before it throws NullPointerException. Log
 * turns native log calls into Android log lines. The four native methods carry evaluation results
 * with their callback id, view states, tracked asset URLs and error codes back to the native
 * library.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * The JNI bridge of the popups library: the native side reaches the view component through it,
 * and it carries the component's events back to the engine.
 */
public class PopUpsBridgeClass
{
	private static final String TAG = "PopUpsLib";

	private static PopUpsManager manager;

	public static void InitBridgeLibrary(Activity activity, RelativeLayout rootLayout)
	{
		// A second call replaces the manager, and with it the view component that GetViewComponent
		// returns.
		manager = new PopUpsManager(activity, rootLayout);
	}

	//The component that the native side drives
	public static PopUpsViewComponent GetViewComponent()
	{
		return manager.getViewComponent();
	}

	//level: 1 info, 2 warning, 3 error
	public static void Log(int level, String msg, String file, int line)
	{
		String text = file + ":" + line + " " + msg;
		if (3 == level)
		{
			Log.e(TAG, text);
		}
		else if (2 == level)
		{
			Log.w(TAG, text);
		}
		else
		{
			// Every level other than 2 or 3, including 0 or 4, is logged as info.
			Log.i(TAG, text);
		}
	}

	static native void OnJavaScriptEvaluation(String result, long callbackId);

	static native void OnViewState(int state);

	static native void OnAssetTracking(String url);

	static native void OnErrorMessage(int error);
}
