package com.solsatra.adsmanager;

import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;
import com.unity3d.ads.metadata.PlayerMetaData;

public class UnityAdsIncentivized extends BaseIncentivizedObject
{
	public String             UUID;
	public String             sdkLocation;
	private UnityAds parent;

	public UnityAdsIncentivized(UnityAds incentivizedProvider,String sdkLoc)
	{
		super(incentivizedProvider);
		sdkLocation = sdkLoc;
		parent = incentivizedProvider;
	}

	@Override
	public void Show(final String UUID, String adsLocation, String placementId, String customEvent)
	{
		// Registered as the on-screen object before showing, so the provider's start and finish
		// callbacks match it by sdkLocation.
		parent.onScreenIncentivized = this;
		this.UUID = placementId;
		// Server id is for example "loc|u1|p1", with "|ev" added when customEvent is non-empty.
		// customEvent must not be null.
		String sid = adsLocation + "|" + UUID + "|" + placementId;
		if (customEvent.length() != 0)
		{
			sid += "|" + customEvent;
		}
		JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/UnityAds/Android/UnityAdsIncentivized.java[25]", "Show", "sid = (" + sid + ")");
		PlayerMetaData playerMetaData = new PlayerMetaData(AdsManager.activity);
		playerMetaData.setServerId(sid);
		playerMetaData.commit();


		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run()
			{
				com.unity3d.ads.UnityAds.show(AdsManager.activity, sdkLocation);
			}
		}, new Runnable()
		{
			@Override
			public void run()
			{
				OnShowError(8888,sdkLocation);
			}
		});
	}

	@Override
	public boolean IsValid()
	{
		return com.unity3d.ads.UnityAds.isReady(sdkLocation);
	}

	@Override
	public void Close()
	{
	}

	@Override
	public void Destroy()
	{

	}
}
