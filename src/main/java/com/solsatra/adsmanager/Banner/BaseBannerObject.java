/*
 * Wraps a subclass's Show, Close, Move, IsValid and Destroy in exception handling and on-screen
 * checks, and forwards banner callbacks to the owning provider. The display flag changes only in
 * the callbacks: OnDisplay sets it, and OnShowError or OnClosed clear it. Each event reaches the
 * provider with two locations: the one given to ShowInternal and the one the SDK reports.
 */
package com.solsatra.adsmanager.Banner;

import com.solsatra.adsmanager.BaseAdsProvider;
import com.solsatra.adsmanager.JavaUtils;

public abstract class BaseBannerObject implements BannerObjectAPIInterface, BannerObjectInterface
{
	/**
	 * Receives every banner event forwarded by this object, including show failures caught in
	 * ShowInternal.
	 */
	private BaseAdsProvider m_provider;
	/**
	 * True from OnDisplay until OnClosed or OnShowError; ShowInternal requires it false, while
	 * CloseInternal and MoveInternal require it true.
	 */
	private boolean m_onDisplay;
	/**
	 * Location from the latest ShowInternal call, sent to the provider with each callback; it
	 * stays "" if a callback arrives before any show.
	 */
	private String m_adsLocation;

	public BaseBannerObject(BaseAdsProvider provider)
	{
		m_provider = provider;
		m_onDisplay = false;
		m_adsLocation = "";
	}

	public void ShowInternal(int size, int minBannerMargin, int zOrder, String sdkLocation, String bannerPlacement)
	{
		// The flag flips only when OnDisplay arrives, so a second ShowInternal issued before that
		// callback still passes this check.
		if (m_onDisplay)
		{
			JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Banner/BaseBannerObject.java[26]", "ShowInternal", "Trying to display banner while banner is on screen");
			return;
		}
		// Stored before Show so that callbacks fired during Show and the catch path below report
		// this location.
		m_adsLocation = sdkLocation;
		try
		{
			Show(size,minBannerMargin,zOrder,m_adsLocation, bannerPlacement);
		}
		catch (Exception e)
		{
			JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Banner/BaseBannerObject.java[36]", "ShowInternal", e);
			// A synchronous failure in Show is reported as a show error, with "exception" in place
			// of an SDK location; the flag is still false.
			m_provider.OnBannerShowError(8888, m_adsLocation, "exception");
		}
	}

	public void CloseInternal()
	{
		if (!m_onDisplay)
		{
			JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Banner/BaseBannerObject.java[45]", "ShowInternal", "Trying to close banner while banner is not on screen");
			return;
		}
		try
		{
			// Close leaves the flag set; it is cleared only when the OnClosed callback arrives.
			Close();
		}
		catch (Exception e)
		{
			JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Banner/BaseBannerObject.java[53]", "CloseInternal", e);
		}
	}

	public void MoveInternal(int size, int minBannerMargin, int zOrder)
	{
		if (!m_onDisplay)
		{
			JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Banner/BaseBannerObject.java[61]", "ShowInternal", "Trying to move banner while banner is not on screen");
			return;
		}
		try
		{
			Move(size, minBannerMargin, zOrder);
		}
		catch (Exception e)
		{
			JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Banner/BaseBannerObject.java[70]", "MoveInternal", e);
		}
	}

	public boolean IsValidInternal()
	{
		try
		{
			// Any exception from IsValid makes the object count as not valid instead of
			// propagating.
			return IsValid();
		}
		catch (Exception e)
		{
			JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Banner/BaseBannerObject.java[81]", "IsValidInternal", e);
			return false;
		}
	}
	public void DestroyInternal()
	{
		try
		{
			// Destroy runs whatever the display state is.
			Destroy();
		}
		catch (Exception e)
		{
			JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Banner/BaseBannerObject.java[93]", "DestroyInternal", e);
		}
	}
	/*
		BannerObjectInterface Implementation
	 */


	@Override
	public void OnShowError(int errorCode, String sdkBannerLocation)
	{
		// Clearing the flag first lets a later ShowInternal through after a failed show.
		m_onDisplay = false;
		m_provider.OnBannerShowError(errorCode, m_adsLocation, sdkBannerLocation);
	}

	@Override
	public void OnDisplay(String sdkBannerLocation)
	{
		m_onDisplay = true;
		m_provider.OnBannerOnScreen(m_adsLocation, sdkBannerLocation);
	}

	@Override
	public void OnRefreshed(String sdkBannerLocation)
	{
		// A refresh for a banner that is not displayed is logged and dropped; the provider hears
		// nothing.
		if (!m_onDisplay)
		{
			JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/Common/Android/Banner/BaseBannerObject.java[113]", "OnRefreshed", "refreshe called for object that is not on screen on location : " + sdkBannerLocation);
			return;
		}
		m_provider.OnBannerRefreshed(m_adsLocation, sdkBannerLocation);
	}

	@Override
	public void OnClosed(String sdkBannerLocation)
	{
		m_onDisplay = false;
		m_provider.OnBannerClosed(m_adsLocation, sdkBannerLocation);
	}

	@Override
	public void OnClick(String sdkBannerLocation)
	{
		// Clicks are forwarded whatever the display flag is.
		m_provider.OnBannerClicked(m_adsLocation, sdkBannerLocation);
	}
}
