/*
 * Shows one IronSource rewarded video placement. Before posting the SDK call, Show records this
 * object, its UUID and a cleared rewarded flag on the IronSource provider, so the provider's
 * listener can reward and close the right ad. IsValid asks the SDK whether a video is available
 * and whether this placement is not capped.
 */
package com.solsatra.adsmanager;

import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;

public class IronSourceIncentivized extends BaseIncentivizedObject
{
	public String             UUID;
	public String             sdkLocation;
	public boolean            rewarded; //set by the provider when the SDK reports the reward earned
	private IronSource parent;

	public IronSourceIncentivized(IronSource incentivizedProvider, String sdkLoc)
	{
		super(incentivizedProvider);
		sdkLocation = sdkLoc;
		parent = incentivizedProvider;
	}

	@Override
	public void Show(String location, String customId, String UUID, String payload)
	{
		// Registered as the on-screen object before showing; the provider's close callback sends
		// the reward with this UUID.
		parent.onScreenIncentivized = this;
		this.UUID = UUID;
		// Reset on every Show, so the flag reflects only the current showing.
		this.rewarded = false;
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run()
			{
				// Audio is resumed by the provider's listener on close or on a show error.
				parent.OnPauseGameAudio();
				com.ironsource.mediationsdk.IronSource.showRewardedVideo(sdkLocation);
			}
		}, new Runnable()
		{
			@Override
			public void run()
			{
				// A throw during the posted show leaves audio paused, so it is resumed here along
				// with code 8888.
				OnShowError(8888, sdkLocation);
				parent.OnResumeGameAudio();
			}
		});
	}

	@Override
	public boolean IsValid()
	{
		return com.ironsource.mediationsdk.IronSource.isRewardedVideoAvailable() && !com.ironsource.mediationsdk.IronSource.isRewardedVideoPlacementCapped(sdkLocation);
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
