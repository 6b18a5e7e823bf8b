/*
 * Wraps an interstitial implementation behind a logging, state-checking layer. ShowInternal
 * records the location and calls the interface Show unless the ad is already marked on screen. The
 * other *Internal methods wrap IsValid, Destroy and Close in try/catch blocks that log. The On*
 * callbacks flip the on-screen flag and pass the stored location to the provider's interstitial
 * events.
 */
package com.solsatra.adsmanager.Interstitial;

import com.solsatra.adsmanager.BaseAdsProvider;
import com.solsatra.adsmanager.JavaUtils;

public abstract class BaseInterstitialObject implements 
InterstitialObjectAPIInterface,
InterstitialObjectInterface
{
	private BaseAdsProvider m_provider;
	private boolean m_onDisplay;
	private String m_adsLocation;

	public BaseInterstitialObject(BaseAdsProvider provider)
	{
		m_provider = provider;
		m_onDisplay = false;
		m_adsLocation = "";
	}

	public void ShowInternal(String adsLocation, String customId)
	{
		// The flag is set only by OnDisplay, so a show is refused only after the implementation
		// has confirmed display. A refused call is logged and nothing is reported to the provider.
		if (m_onDisplay)
		{
			JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Interstitial/BaseInterstitialObject.java[26]", "ShowInternal", "Trying to show on screen interstitial");
			return;
		}
	
		m_adsLocation = adsLocation;
		// Exceptions from Show are logged and reported as a show error with code 8888 and details
		// "exception"; m_onDisplay stays false.
		try
		{
			Show(m_adsLocation, customId);
		}
	    catch (Exception e)
        {
	        JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Interstitial/BaseInterstitialObject.java[36]", "ShowInternal", e);
	        m_provider.OnInterstitialShowError(8888, m_adsLocation, "exception");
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
            JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Interstitial/BaseInterstitialObject.java[47]", "IsValidInternal", e);
            // An exception from IsValid makes the ad count as not valid.
            return false;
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
            JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Interstitial/BaseInterstitialObject.java[59]", "DestroyInternal", e);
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
            JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Interstitial/BaseInterstitialObject.java[70]", "CloseInternal", e);
        } 
	}	
	

	/**
	 * Error codes here come from the implementation; ShowInternal itself uses 8888 for thrown
	 * exceptions.
	 */
	public void OnShowError(int error, String errorDetails)
	{
		m_onDisplay = false;

		m_provider.OnInterstitialShowError(error, m_adsLocation, errorDetails);
	}

	public void OnDisplay(String extraInfo)
	{
		m_onDisplay = true;

		m_provider.OnInterstitialOnScreen(m_adsLocation, extraInfo);
	}

	/**
	 * Clearing the flag here is what lets the next ShowInternal through.
	 */
	public void OnClose(String extraInfo)
	{
		m_onDisplay = false;

		m_provider.OnInterstitialClosed(m_adsLocation, extraInfo);
	}

	/**
	 * Clicks leave m_onDisplay unchanged.
	 */
	public void OnClick(String extraInfo)
	{
		m_provider.OnInterstitialClicked(m_adsLocation, extraInfo);
	}

}
