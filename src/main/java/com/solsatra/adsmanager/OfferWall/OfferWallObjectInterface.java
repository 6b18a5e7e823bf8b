/*
 * The events an offer wall reports. A show error carries an int code and details; display, close
 * and click carry one string each.
 */
package com.solsatra.adsmanager.OfferWall;

//Callbacks that an SDK offer wall raises and BaseOfferWallObject forwards to its provider
public interface OfferWallObjectInterface
{
	void OnShowError(int error, String errorDetails);

	void OnDisplay(String extraInfo);

	void OnClose(String extraInfo);

	void OnClick(String extraInfo);
}
