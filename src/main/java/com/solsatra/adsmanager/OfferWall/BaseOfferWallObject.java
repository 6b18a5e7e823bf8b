/*
 * Wraps an offer wall implementation behind a logging, state-checking layer. ShowInternal
 * remembers the location and forwards it to the interface Show unless OnDisplay has marked the
 * wall on screen. IsValid, Destroy and Close are called inside try/catch blocks that only log. The
 * On* callbacks keep the on-screen flag in step before passing each event and the stored location
 * to the provider's offer wall handlers.
 */
package com.solsatra.adsmanager.OfferWall;

import com.solsatra.adsmanager.BaseAdsProvider;
import com.solsatra.adsmanager.JavaUtils;

public abstract class BaseOfferWallObject implements 
OfferWallObjectAPIInterface,
OfferWallObjectInterface
{
	private BaseAdsProvider m_provider;
	/**
	 * True from OnDisplay until OnClose or OnShowError; ShowInternal reads it but never sets it.
	 */
	private boolean m_onDisplay;
	private String m_adsLocation;

	public BaseOfferWallObject(BaseAdsProvider provider)
	{
		m_provider = provider;
		m_onDisplay = false;
		m_adsLocation = "";
	}

	public void ShowInternal(String adsLocation, String customId)
	{
		if (m_onDisplay)
		{
			JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/OfferWall/BaseOfferWallObject.java[26]", "ShowInternal", "Trying to show on screen offerwall");
			return;
		}
	
		// Overwritten only when the show is accepted, so after a refused call the callbacks keep
		// reporting the earlier location.
		m_adsLocation = adsLocation;
		try
		{
			Show(m_adsLocation, customId);
		}
	    catch (Exception e)
        {
	        JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/OfferWall/BaseOfferWallObject.java[36]", "ShowInternal", e);
	        // As for the other ad types, a throwing Show is also reported to the provider, with
	        // code 8888 and details "exception". m_onDisplay is left false.
	        m_provider.OnOfferWallShowError(8888, m_adsLocation, "exception");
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
            JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/OfferWall/BaseOfferWallObject.java[47]", "IsValidInternal", e);
            // Any exception from IsValid makes the wall count as not valid.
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
            JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/OfferWall/BaseOfferWallObject.java[59]", "DestroyInternal", e);
        } 
	}
		
	/**
	 * Unlike the native object, Close is attempted whether or not the wall is on screen.
	 */
	public void CloseInternal()
	{
        try
        {
        	Close();
        }
        catch (Exception e)
        {
            JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/OfferWall/BaseOfferWallObject.java[70]", "CloseInternal", e);
        } 
	}
	

	public void OnShowError(int error, String errorDetails)
	{
		m_onDisplay = false;

		m_provider.OnOfferWallShowError(error, m_adsLocation, errorDetails);
	}

	public void OnDisplay(String extraInfo)
	{
		m_onDisplay = true;

		m_provider.OnOfferWallOnScreen(m_adsLocation, extraInfo);
	}

	/**
	 * Clearing the flag lets the next ShowInternal through.
	 */
	public void OnClose(String extraInfo)
	{
		m_onDisplay = false;

		m_provider.OnOfferWallClosed(m_adsLocation, extraInfo);
	}

	public void OnClick(String extraInfo)
	{
		m_provider.OnOfferWallClicked(m_adsLocation, extraInfo);
	}
}
