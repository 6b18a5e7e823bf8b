/*
 * Adds OnReward to the interstitial-style callbacks, reporting the reward type, whether it was
 * earned, and extra information as a string.
 */
package com.solsatra.adsmanager.Incentivized;

//Callbacks that an SDK rewarded ad raises and BaseIncentivizedObject forwards to its provider
public interface IncentivizedObjectInterface
{
	void OnShowError(int error, String errorDetails);

	void OnDisplay(String extraInfo);

	void OnClose(String extraInfo);

	void OnClick(String extraInfo);

	void OnReward(String rewardType, boolean isRewarded, String extraInfo);
}
