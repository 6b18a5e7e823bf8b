/*
 * Show and Move take the same offset-and-anchor triple that JavaUtils.SetBannerPositionAndAnchor
 * uses.
 */
package com.solsatra.adsmanager.Banner;

//Hooks that BaseBannerObject calls and each SDK banner implements
public interface BannerObjectAPIInterface
{
	void Show(int posX, int posY, int anchor, String sdkLocation, String bannerPlacement);

	void Close();

	void Move(int posX, int posY, int anchor);

	boolean IsValid();

	void Destroy();
}
