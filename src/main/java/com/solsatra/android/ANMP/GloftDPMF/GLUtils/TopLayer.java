/*
 * Raises an overlay view above its siblings by reordering it inside its current parent.
 */
package com.solsatra.android.ANMP.GloftDPMF.GLUtils;

import android.view.View;

/**
 * Keeps overlay views above the game's other views.
 */
public class TopLayer
{
	//Brings the view to the front of its parent
	public static void Present(View view)
	{
		view.bringToFront();
	}
}
