/*
 * Plug-ins receive the root ViewGroup at start, so any views they add hang from it. The pause and
 * resume hooks come in pairs, one before and one after each native step.
 */
package com.solsatra.android.ANMP.GloftDPMF.PackageUtils.PluginSystem;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

/**
 * Contract between the game activity and its plug-ins: the activity starts each plug-in with its
 * root layout and forwards its results and the native pause and resume steps.
 */
public interface PluginInterface
{
	void onPluginStart(Activity activity, ViewGroup rootViewGroup);

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	void onPreNativePause();

	void onPostNativePause();

	void onPreNativeResume();

	void onPostNativeResume();
}
