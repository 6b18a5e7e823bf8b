/*
 * The operations that each SDK adapter supplies for one offer wall: show at a location for a
 * custom id, close, validity check and destroy.
 */
package com.solsatra.adsmanager.OfferWall;

//Hooks that BaseOfferWallObject calls and each SDK offer wall implements
public interface OfferWallObjectAPIInterface
{
	void Show(String location, String customId);

	void Close();

	boolean IsValid();

	void Destroy();
}
