/*
 * Plugin hook that starts the ads code: onPluginStart hands the activity and layout to
 * AdsManager.Init, while the pause and resume hooks do nothing.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftDPMF.PackageUtils.PluginSystem.PluginInterface;

public class AdsManagerPlugin implements PluginInterface
{
	public AdsManagerPlugin()
	{		
	}
		
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Ignores every activity result and returns false.
		return false;
	}

	@Override
	public void onPluginStart(Activity ref, ViewGroup layout) 
	{	
		AdsManager.Init(ref, layout); //Calls static AdsManager Init
	}
	
	@Override
	public void onPreNativePause() 
	{
	}

	@Override
	public void onPostNativePause() 
	{
	}

	@Override
	public void onPreNativeResume() 
	{
	}

	@Override
	public void onPostNativeResume() 
	{
	}	
}
