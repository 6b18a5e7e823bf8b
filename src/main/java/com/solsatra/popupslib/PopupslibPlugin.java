/*
 * Plugin entry point that gives the activity and root view to PopUpsBridgeClass when the plugin
 * starts; the other lifecycle hooks do nothing.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftDPMF.PackageUtils.PluginSystem.PluginInterface;

public class PopupslibPlugin implements PluginInterface 
{
    @Override
    public void onPluginStart(Activity activity, ViewGroup rootViewGroup) 
    {
        // The root view group is cast, so it must be a RelativeLayout.
        PopUpsBridgeClass.InitBridgeLibrary(activity, (RelativeLayout)rootViewGroup);
    }
    @Override
    public void onPreNativeResume() 
    {
    }
    @Override
    public void onPostNativeResume() 
    {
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
    public boolean onActivityResult(int requestCode, int resultCode, Intent activity)
    {
        // Returning false leaves every activity result to other handlers.
        return false;
    }
}
