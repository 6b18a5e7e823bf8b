/*
 * IronSourceIncentivized keeps the UUID from Show for the reward it later reports.
 */
package com.solsatra.adsmanager.Incentivized;

//Hooks that BaseIncentivizedObject calls and each SDK rewarded ad implements
public interface IncentivizedObjectAPIInterface
{
	void Show(String location, String customId, String UUID, String payload);

	void Close();

	boolean IsValid();

	void Destroy();
}
