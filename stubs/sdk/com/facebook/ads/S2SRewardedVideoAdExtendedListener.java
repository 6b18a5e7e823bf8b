package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's rewarded video listener with the reward
 * server's answer.
 */
public interface S2SRewardedVideoAdExtendedListener extends AdListener
{
	void onRewardedVideoCompleted();

	void onRewardedVideoClosed();

	void onRewardServerSuccess();

	void onRewardServerFailed();

	void onRewardedVideoActivityDestroyed();
}
