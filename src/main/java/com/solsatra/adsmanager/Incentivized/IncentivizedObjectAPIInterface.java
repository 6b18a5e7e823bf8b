package com.solsatra.adsmanager.Incentivized;

//Hooks that BaseIncentivizedObject calls and each SDK rewarded ad implements
public interface IncentivizedObjectAPIInterface
{
	void Show(String adsLocation, String AdsManager, String AdsProvider, String AdsParameters);

	void Close();

	boolean IsValid();

	void Destroy();
}
