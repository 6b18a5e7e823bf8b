/*
 * Wraps one Audience Network rewarded video for a placement from the provider's rewarded pool or
 * for the programmatic placement. The constructor posts creation of the RewardedVideoAd and its
 * server-to-server listener. Load or LoadWithPayload then post the load, and the listener reports
 * availability, display, clicks, close, errors and reward results back to the FAN provider. Show
 * stores the reward UUID, attaches reward data and pauses game audio, which closing or an
 * on-screen error resumes. An object stops being valid one hour after construction.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdExtendedListener;
import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;

import java.util.Calendar;

public class FANIncentivized extends BaseIncentivizedObject{

	private String sdkLocation;
	private FANIncentivized localThis;
	private boolean isOnScreen;
	private FAN fanParent;
	private RewardedVideoAd rewardedVideoAd;

	/**
	 * Lifetime used by IsValid: 60 * 60 = 3600 seconds.
	 */
	final long FAN_INCENTIVIZED_EXPIRATION_TIME_IN_SECONDS = 60 * 60;
	/**
	 * Passed with the object to OnProgrammaticIncentivizedAvailable.
	 */
	final long FAN_PROVIDER_TAG = 1;
	/**
	 * Captured at construction; IsValid measures the object's age from here.
	 */
	private long creationTime = Calendar.getInstance().getTimeInMillis();
	/**
	 * Set by Show and read by the reward callbacks.
	 */
	private String UUID;
	

	public FANIncentivized(final FAN parentFAN, final String sdkLocation) {
		super(parentFAN);
		this.sdkLocation = sdkLocation;
		this.fanParent = parentFAN;
		this.localThis = this;
		isOnScreen = false;

		AdsManager.adContainer.post(new Runnable() {
			@Override
			public void run() {
				rewardedVideoAd = new RewardedVideoAd(AdsManager.activity, sdkLocation);
				
				rewardedVideoAd.setAdListener(new S2SRewardedVideoAdExtendedListener()
				{
					@Override
					public void onLoggingImpression(Ad arg0) {
						OnDisplay(sdkLocation);
					}

					@Override
					public void onRewardedVideoClosed() {
						OnClose(sdkLocation);
						localThis.fanParent.OnResumeGameAudio();
					}

					@Override
					public void onError(Ad arg0, AdError errorCode) {
						int code = -1;
						if(errorCode != null)
							code = errorCode.getErrorCode();
						
						// Identity comparison: objects created by ShowProgrammaticIncentivizedAd
						// receive the provider's field itself, so they match.
						boolean isProgrammaticIncentivized = sdkLocation == localThis.fanParent.programmaticIncentivizedLocation;
						
						// Before Show, a programmatic load failure is reported both as a load
						// error and as a show error; once shown, only the show error fires and
						// game audio resumes.
						if(!isOnScreen)
						{
							localThis.fanParent.OnIncentivizedLoadError(code, sdkLocation);
							if (isProgrammaticIncentivized)
								OnShowError(code, sdkLocation);
						}
						else
						{
							OnShowError(code, sdkLocation);
							localThis.fanParent.OnResumeGameAudio();
						}
					}

					@Override
					public void onAdLoaded(Ad arg0) {
						if (localThis.fanParent.programmaticIncentivizedLocation == sdkLocation)
							localThis.fanParent.OnProgrammaticIncentivizedAvailable(FAN_PROVIDER_TAG, localThis);
						else
							localThis.fanParent.OnIncentivizedAvailable(localThis);
					}

					@Override
					public void onAdClicked(Ad arg0) {
						OnClick(sdkLocation);
					}

					@Override
					public void onRewardServerFailed() {
						
						// Sends the UUID stored by Show, with false marking a failed server-side
						// reward.
						OnReward(UUID, false, sdkLocation);
					}

					@Override
					public void onRewardServerSuccess() {

						OnReward(UUID, true, sdkLocation);
					}

					@Override
					public void onRewardedVideoActivityDestroyed() { }

					@Override
					public void onRewardedVideoCompleted() { }
		
				});
			}
		});
	}
	
	void InternalClose(final boolean fireOnCloseEvent)
	{
		isOnScreen = false;
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() {
			@Override
			public void run() {
				if(rewardedVideoAd != null)
					rewardedVideoAd.destroy();
				rewardedVideoAd = null;
				if(fireOnCloseEvent)
					localThis.OnClose(sdkLocation);
				
				// Only pooled placements return to the rewarded pool; the programmatic placement
				// is never pushed.
				if (sdkLocation != localThis.fanParent.programmaticIncentivizedLocation)
					localThis.fanParent.incentivized.PushPlacement(sdkLocation);
			}
		});
	}
	
	public void Load() {
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run() {
				rewardedVideoAd.loadAd();
			}
		},
		new Runnable() {
			@Override
			public void run() {
				fanParent.OnIncentivizedLoadError(8888, sdkLocation);
			}
		});
	}
	
	public void LoadWithPayload(final String payload) {
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run() {
				
				// Loads from the bid token given to ShowProgrammaticIncentivizedAd instead of a
				// plain placement load.
				rewardedVideoAd.loadAdFromBid(payload);
				
			}
		},
		new Runnable() {
			@Override
			public void run() {
				fanParent.OnIncentivizedLoadError(8888, sdkLocation);
			}
		});
	}

	@Override
	public void Close() {
	}

	@Override
	public void Show(final String location, final String customId, String UUID, final String payload) {
		isOnScreen = true;
		this.UUID = UUID;
		JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/FAN/Android/FANIncentivized.java[166]", "Show", "cuystomID = (" + customId + "), adsLocation = (" + location + ")");
		
		// Without a container, nothing is posted and no show error is reported.
		if(AdsManager.adContainer == null)
			return;
		
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable()
		{
			@Override
			public void run() {
				
				if(rewardedVideoAd != null)
				{
					// Example: location "L" with payload "P" gives sid "L|P"; an empty payload
					// gives just "L".
					String sid = location + (payload.length() == 0 ? "" : ("|" + payload));
					JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/FAN/Android/FANIncentivized.java[175]", "Show", "sid = (" + sid + ")");
					rewardedVideoAd.setRewardData(new RewardData(customId, sid));
					// Audio is paused before showing; onRewardedVideoClosed or an error path
					// resumes it.
					localThis.fanParent.OnPauseGameAudio();
					rewardedVideoAd.show();
				}
			}
		},
		new Runnable() {
			@Override
			public void run() {
				OnShowError(8888, sdkLocation);
				localThis.fanParent.OnResumeGameAudio();
			}
		});
	}

	@Override
	public boolean IsValid() {
		// Example: created at T ms, the object is valid while now < T + 3600 * 1000 = T +
		// 3,600,000 ms.
		return Calendar.getInstance().getTimeInMillis() < creationTime + FAN_INCENTIVIZED_EXPIRATION_TIME_IN_SECONDS * 1000;
	}

	@Override
	public void Destroy() {
		isOnScreen = false;
		InternalClose(false);
	}

}
