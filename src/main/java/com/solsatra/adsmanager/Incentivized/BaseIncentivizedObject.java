/*
 * Wraps an incentivized ad implementation so the provider always sees the same lifecycle. The
 * *Internal entry points call the interface methods Show, Destroy, IsValid and Close, and catch
 * and log any exception they throw. The On* callbacks from the implementation update the on-screen
 * flag and forward each event to the provider with the location remembered at the last show. A
 * show is refused while the ad is marked on screen. The flag turns true only in OnDisplay, so a
 * second ShowInternal made before OnDisplay arrives is not blocked.
 */
package com.solsatra.adsmanager.Incentivized;

import com.solsatra.adsmanager.BaseAdsProvider;
import com.solsatra.adsmanager.JavaUtils;

public abstract class BaseIncentivizedObject implements 
IncentivizedObjectAPIInterface,
IncentivizedObjectInterface
{
	private BaseAdsProvider m_provider;
	private boolean m_onDisplay;
	/**
	 * Location from the last accepted ShowInternal, attached to every provider callback; it is
	 * empty until the first show.
	 */
	private String m_adsLocation;

	public BaseIncentivizedObject(BaseAdsProvider provider)
	{
		m_provider = provider;
		m_onDisplay = false;
		m_adsLocation = "";
	}

	public void ShowInternal(String adsLocation, String customId, String UUID, String payload)
	{
		if (m_onDisplay)
		{
			JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Incentivized/BaseIncentivizedObject.java[26]", "ShowInternal", "Trying to show on screen incentivized");
			return;
		}
	
		// Stored before Show runs so that both the exception path below and later callbacks report
		// this location.
		m_adsLocation = adsLocation;
		try
		{
			Show(m_adsLocation, customId, UUID, payload);
		}
	    catch (Exception e)
        {
	        JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Incentivized/BaseIncentivizedObject.java[36]", "ShowInternal", e);
	        // A throwing Show is reported as a show error with code 8888 and details "exception".
	        // m_onDisplay is not touched, so the next ShowInternal is still allowed.
	        m_provider.OnIncentivizedShowError(8888, m_adsLocation, "exception");
	    }
	}
	
	public void DestroyInternal()
	{
        try
        {
        	Destroy();
        }
        catch (Exception e)
        {
            JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Incentivized/BaseIncentivizedObject.java[47]", "DestroyInternal", e);
        }
	}
	
	public boolean IsValidInternal()
	{
        try
        {
        	return IsValid();
        }
        catch (Exception e)
        {
            JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Incentivized/BaseIncentivizedObject.java[58]", "IsValidInternal", e);
            // A failing validity check counts as not valid.
            return false;
        }
	}
		
	public void CloseInternal()
	{
        try
        {
        	Close();
        }
        catch (Exception e)
        {
            JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Incentivized/BaseIncentivizedObject.java[70]", "CloseInternal", e);
        } 
	}	
	

	public void OnShowError(int error, String errorDetails)
	{
		m_onDisplay = false;

		m_provider.OnIncentivizedShowError(error, m_adsLocation, errorDetails);
	}

	public void OnDisplay(String extraInfo)
	{
		m_onDisplay = true;

		m_provider.OnIncentivizedOnScreen(m_adsLocation, extraInfo);
	}

	public void OnClose(String extraInfo)
	{
		m_onDisplay = false;

		m_provider.OnIncentivizedClosed(m_adsLocation, extraInfo);
	}

	public void OnClick(String extraInfo)
	{
		m_provider.OnIncentivizedClicked(m_adsLocation, extraInfo);
	}
	
	/**
	 * Rewards leave m_onDisplay unchanged; only OnClose or OnShowError clears it.
	 */
	public void OnReward(String rewardType, boolean isRewarded, String extraInfo) 
	{
		m_provider.OnIncentivizedReward(rewardType, isRewarded, m_adsLocation, extraInfo);
	}

}
