package com.solsatra.adsmanager.OfferWall;

//Hooks that BaseOfferWallObject calls and each SDK offer wall implements
public interface OfferWallObjectAPIInterface
{
	void Show(String adsLocation, String AdsManager);

	void Close();

	boolean IsValid();

	void Destroy();
}
