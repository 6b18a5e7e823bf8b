// Stand-in for the Unity Ads SDK's listener: the events the SDK reports to the app.
package com.unity3d.ads.mediation;

import com.unity3d.ads.UnityAds;

public interface IUnityAdsExtendedListener
{
	void onUnityAdsReady(String placementId);

	void onUnityAdsStart(String placementId);

	void onUnityAdsFinish(String placementId, UnityAds.FinishState state);

	void onUnityAdsClick(String placementId);

	void onUnityAdsError(UnityAds.UnityAdsError error, String message);

	void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState);
}
