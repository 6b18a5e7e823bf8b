/*
 * Shows one IronSource interstitial placement. Show marks this object as the provider's on-screen
 * interstitial, then posts the audio pause and the SDK show; close events come from the provider's
 * listener, not from this class. IsValid uses the SDK's global ready flag, so it does not depend
 * on sdkLocation.
 */
package com.solsatra.adsmanager;

import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;

public class IronSourceInterstitial extends BaseInterstitialObject
{
	public String             sdkLocation;
	private IronSource parent;

	public IronSourceInterstitial(IronSource interstitialProvider, String sdkLoc)
	{
		super(interstitialProvider);
		sdkLocation = sdkLoc;
		parent = interstitialProvider;
	}

	@Override
	public void Show(String location, String customId)
	{
		// Registered as the on-screen object before showing, so the provider's listener finds it.
		parent.onScreenInterstitial = this;
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run()
			{
				// Audio is resumed by the provider's listener on close or on a show error.
				parent.OnPauseGameAudio();
				com.ironsource.mediationsdk.IronSource.showInterstitial(sdkLocation);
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
		return com.ironsource.mediationsdk.IronSource.isInterstitialReady();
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
