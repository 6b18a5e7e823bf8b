package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

/**
 * Stand-in for the IronSource mediation SDK's rewarded video listener.
 */
public interface RewardedVideoListener
{
	void onRewardedVideoAvailabilityChanged(boolean available);

	void onRewardedVideoAdRewarded(Placement placement);

	void onRewardedVideoAdClicked(Placement placement);

	void onRewardedVideoAdClosed();

	void onRewardedVideoAdOpened();

	void onRewardedVideoAdShowFailed(IronSourceError error);

	void onRewardedVideoAdStarted();

	void onRewardedVideoAdEnded();
}
