/*
 * Represents one Unity Ads rewarded placement. Show registers the object as its parent's on-screen
 * incentivized ad, keeps the UUID and publishes a server id through player metadata. It then posts
 * the SDK show call to the ad container. Finish events come back through the parent's
 * onUnityAdsFinish, which uses UUID for the reward.
 */
package com.solsatra.adsmanager;

import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;
import com.unity3d.ads.metadata.PlayerMetaData;

public class UnityAdsIncentivized extends BaseIncentivizedObject
{
	/**
	 * Set by Show and passed back unchanged with OnReward.
	 */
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
	public void Show(final String location, String customId, String UUID, String payload)
	{
		// Registered before showing so the parent's start, click and finish callbacks can match
		// this object.
		parent.onScreenIncentivized = this;
		this.UUID = UUID;
		// Server id is for example "cust|loc|u1", with "|pay" added when payload is non-empty.
		// payload must not be null.
		String sid = customId + "|" + location + "|" + UUID;
		if (payload.length() != 0)
		{
			sid += "|" + payload;
		}
		JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/UnityAds/Android/UnityAdsIncentivized.java[25]", "Show", "sid = (" + sid + ")");
		PlayerMetaData playerMetaData = new PlayerMetaData(AdsManager.activity);
		playerMetaData.setServerId(sid);
		playerMetaData.commit();


		// The second runnable is the failure path given to PostAndLogException; it reports a show
		// error for this placement.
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
		// Validity is whatever the SDK reports as ready for this placement.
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
