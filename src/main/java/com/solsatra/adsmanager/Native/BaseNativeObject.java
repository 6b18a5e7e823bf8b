/*
 * Native-ad wrapper with a stricter state guard than a plain show/close pair. ShowInternal unpacks
 * an int array and a string array into the ten-argument Show. CloseInternal and
 * ChangeBoundsInternal refuse to run unless OnDisplay has marked the ad on screen. Every call into
 * the implementation is wrapped so exceptions are logged, and only a failed show is also reported
 * to the provider. Callbacks update the on-screen flag and forward events with the location taken
 * from stringParams[0].
 */
package com.solsatra.adsmanager.Native;

import com.solsatra.adsmanager.BaseAdsProvider;
import com.solsatra.adsmanager.JavaUtils;

public abstract class BaseNativeObject implements 
NativeObjectAPIInterface,
NativeObjectInterface
{
	private BaseAdsProvider m_provider;
	private boolean m_onDisplay;
	private String m_adsLocation;

	public void ShowInternal(int[] intParams, String[] stringParams)
	{
		// Only a displayed native blocks a new show; until OnDisplay arrives, repeated calls go
		// through.
		if (m_onDisplay)
		{
			JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Native/BaseNativeObject.java[20]", "ShowInternal", "Trying to show on screen native");
			return;
		}
		
		// stringParams needs at least four entries and intParams six. Shorter arrays throw here
		// and are reported as a show error. If stringParams is empty, m_adsLocation keeps its
		// previous value.
		try
		{
			// stringParams[0] is the ads location, intParams hold the six bound values
			m_adsLocation = stringParams[0];
			// For stringParams {loc, a, b, c} and intParams {1, 2, 3, 4, 5, 6}, Show receives
			// (loc, 1, 2, 3, 4, 5, 6, a, b, c); any extra array entries are ignored.
			Show(stringParams[0], intParams[0], intParams[1], intParams[2], intParams[3], intParams[4], intParams[5], stringParams[1], stringParams[2], stringParams[3]);
		}
	    catch (Exception e)
        {
	        JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Native/BaseNativeObject.java[30]", "ShowInternal", e);
	        m_provider.OnNativeShowError(8888, m_adsLocation, "exception");
	    }
	}
	
	public void CloseInternal() 
	{
		// Close is skipped, with only a log line, when the ad is not on screen. The flag itself is
		// cleared later by OnClosed, not here.
		if (!m_onDisplay)
		{
			JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Native/BaseNativeObject.java[37]", "ShowInternal", "Trying to close native that is not on screen");
			return;
		}
		
		try
		{
			Close();
		}
        catch (Exception e)
        {
            JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Native/BaseNativeObject.java[45]", "CloseInternal", e);
        } 
	}
	
	/**
	 * Package-private, unlike the other entry points, and runs regardless of the on-screen flag.
	 */
	void DestroyInternal() 
	{
        try
        {
    		Destroy();
        }
	    catch (Exception e)
        {
	        JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Native/BaseNativeObject.java[56]", "DestroyInternal", e);
	    }
	}
		
	/**
	 * Requires the ad to be on screen. A throwing ChangeBounds is only logged, not reported to the
	 * provider, and the flag stays true.
	 */
	public void ChangeBoundsInternal(int xPos, int yPos, int width, int height, int hAlign, int vAlign)
	{
		if (!m_onDisplay)
		{
			JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Native/BaseNativeObject.java[64]", "ChangeBoundsInternal", "Trying to chage the bound for native that is not on screen");
			return;
		}
		
		try
		{
			ChangeBounds(xPos, yPos, width, height, hAlign, vAlign);
		}
	    catch (Exception e)
        {
	        JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Native/BaseNativeObject.java[73]", "ChangeBoundsInternal", e);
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
            JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Native/BaseNativeObject.java[84]", "IsValidInternal", e);
            // An exception from IsValid makes the native count as not valid.
            return false;
        }
	}
	
	public BaseNativeObject(BaseAdsProvider provider)
	{
		m_provider = provider;
		m_onDisplay = false;
		m_adsLocation = "";
	}

	public void OnShowError(int error, String errorDetails)
	{
		m_onDisplay = false;

		m_provider.OnNativeShowError(error, m_adsLocation, errorDetails);
	}

	public void OnDisplay(String extraInfo)
	{
		m_onDisplay = true;

		m_provider.OnNativeOnScreen(m_adsLocation, extraInfo);
	}

	/**
	 * Clearing the flag lets the next ShowInternal through and makes CloseInternal and
	 * ChangeBoundsInternal refuse again.
	 */
	public void OnClosed(String extraInfo)
	{
		m_onDisplay = false;

		m_provider.OnNativeClosed(m_adsLocation, extraInfo);
	}
	
	/**
	 * The argument is passed unchanged as the provider's second parameter, after the stored
	 * location.
	 */
	public void OnClick(String adsProvider)
	{
		m_provider.OnNativeClicked(m_adsLocation, adsProvider);
	}
	
}
