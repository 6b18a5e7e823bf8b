/*
 * Shows one IronSource offer wall placement the same way the interstitial adapter does: it
 * registers itself as the provider's on-screen offer wall, then posts the audio pause and the SDK
 * call. IsValid asks the SDK whether any offer wall is available, regardless of sdkLocation.
 */
package com.solsatra.adsmanager;

import com.solsatra.adsmanager.OfferWall.BaseOfferWallObject;

public class IronSourceOfferWall extends BaseOfferWallObject
{
	public String             sdkLocation;
	private IronSource parent;

	public IronSourceOfferWall(IronSource offerWallProvider, String sdkLoc)
	{
		super(offerWallProvider);
		sdkLocation = sdkLoc;
		parent = offerWallProvider;
	}

	@Override
	public void Show(String location, String customId)
	{
		// Registered as the on-screen object before showing, so the provider's listener finds it.
		parent.onScreenOfferWall = this;
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run()
			{
				// Audio is resumed by the provider's listener on close or on a show error.
				parent.OnPauseGameAudio();
				com.ironsource.mediationsdk.IronSource.showOfferwall(sdkLocation);
			}
		}, new Runnable()
		{
			@Override
			public void run()
			{
				// A throwing show is reported with code 8888, and the paused audio is resumed.
				OnShowError(8888, sdkLocation);
				parent.OnResumeGameAudio();
			}
		});
	}

	@Override
	public boolean IsValid()
	{
		return com.ironsource.mediationsdk.IronSource.isOfferwallAvailable();
	}

	@Override
	public void Close()
	{
	}

	@Override
	public void Destroy()
	{
	}
}
