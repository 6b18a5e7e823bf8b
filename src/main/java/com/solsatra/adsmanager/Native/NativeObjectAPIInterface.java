/*
 * The operations that each SDK adapter supplies for one native ad. Show takes the location, the x,
 * y, width and height, bar size, clickable radius and three strings in one call. ChangeBounds
 * repositions with the same geometry arguments.
 */
package com.solsatra.adsmanager.Native;

//Hooks that BaseNativeObject calls and each SDK native ad implements
public interface NativeObjectAPIInterface
{
	void Show(String sdkLocation, int X, int Y, int W, int H, int barSize, int clickableRadius, String advertiser, String cta, String callToActionBackground);

	void Close();

	void ChangeBounds(int x, int y, int width, int height, int barSize, int clickableRadius);

	boolean IsValid();

	void Destroy();
}
