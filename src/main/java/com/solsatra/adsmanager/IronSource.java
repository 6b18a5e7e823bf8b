/*
 * Configures the IronSource mediation SDK and hands out interstitial, rewarded video and
 * offer-wall ad objects for named placements. Configure checks a seven-flag array and the adapter
 * classes, builds one PlacementState pool per ad type, sets SDK-wide listeners and then calls
 * init. Each Request method pops a placement and either wraps it in an ad object reported to the
 * base class, or pushes it back when the SDK has nothing ready. The onScreen fields link the
 * objects to the listeners: callbacks act only when the matching field is set, and on close or
 * show failure they return the placement, clear the field and call OnResumeGameAudio.
 */
package com.solsatra.adsmanager;

import com.ironsource.mediationsdk.IronSourceSegment;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource extends BaseAdsProvider {

    /**
     * Placement pools, one per ad type, created in Configure once validation passes; they stay
     * null if Configure returns early, so the Request methods need a successful Configure first.
     */
    JavaUtils.PlacementState incentivized;
    JavaUtils.PlacementState interstitials;
    JavaUtils.PlacementState offerWalls;
    // hold references to the current ads until they are used or discarded
    IronSourceIncentivized onScreenIncentivized;
    IronSourceInterstitial onScreenInterstitial;
    IronSourceOfferWall onScreenOfferWall;

    public IronSource(long version) {
        super(version);
    }

    /**
     * configurationInfo must hold exactly seven entries, read in order as consent, segment
     * restriction, verbose logs, then the applovin, facebook, unity and vungle networks. Each
     * failure path reports OnConfigurationFailed and returns; success ends with init and
     * OnConfigurationSucceeded. Example: {1,0,0,0,1,0,0} sets consent and requires the facebook
     * adapter and SDK classes.
     */
    public void Configure(String appID, String customID, String[] incentivizedPlacements, String[] interstitialPlacements, String[] offerWallPlacements, int[] configurationInfo) {
        boolean hasConsent;
        // The length check comes before any index is read, so the seven reads below stay in range.
        if (configurationInfo == null || configurationInfo.length != 7) {
            JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/IronSource/Android/IronSource.java[31]", "Configure", "Invalid configurationInfo");
            OnConfigurationFailed();
            return;
        }
        // Both null and empty appID are rejected.
        if (appID == null || appID.length() == 0) {
            JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/IronSource/Android/IronSource.java[38]", "Configure", "Invalid appID");
            OnConfigurationFailed();
            return;
        }
        // extract config info
        hasConsent = configurationInfo[0] == 1;
        // Only the value 1 counts as true; 0, 2 or -1 all read as false.
        boolean hasFANRestrict = configurationInfo[1] == 1;
        boolean hasVerboseLogs = configurationInfo[2] == 1;
        boolean hasApplovin = configurationInfo[3] == 1;
        boolean hasFacebook = configurationInfo[4] == 1;
        boolean hasUnity = configurationInfo[5] == 1;
        boolean hasVungle = configurationInfo[6] == 1;

        // check that the adapters of the enabled ad networks are present in this build; stops at the first missing one
        boolean adaptersOk = (!hasApplovin || JavaUtils.LogErrorIfClassIsMissing("com.ironsource.adapters.applovin.AppLovinAdapter") && JavaUtils.LogErrorIfClassIsMissing("com.applovin.sdk.AppLovinSdk"))
                && (!hasFacebook || JavaUtils.LogErrorIfClassIsMissing("com.ironsource.adapters.facebook.FacebookAdapter") && JavaUtils.LogErrorIfClassIsMissing("com.facebook.ads.AudienceNetworkAds"))
                && (!hasUnity || JavaUtils.LogErrorIfClassIsMissing("com.ironsource.adapters.unityads.UnityAdsAdapter") && JavaUtils.LogErrorIfClassIsMissing("com.unity3d.ads.UnityAds"))
                && (!hasVungle || JavaUtils.LogErrorIfClassIsMissing("com.ironsource.adapters.vungle.VungleAdapter") && JavaUtils.LogErrorIfClassIsMissing("com.vungle.warren.Vungle"));

        // Each enabled network needs both its adapter class and its SDK class, and a disabled
        // network passes at once. Example: hasUnity set and UnityAdsAdapter missing makes
        // adaptersOk false, and the UnityAds check and later networks are skipped.
        if (!adaptersOk) {
            JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/IronSource/Android/IronSource.java[59]", "Configure", "Some of the adapters required by this sdk are missing");
            OnConfigurationFailed();
            return;
        }

        // store the placements as PlacementStates
        interstitials = new JavaUtils.PlacementState(interstitialPlacements);
        incentivized = new JavaUtils.PlacementState(incentivizedPlacements);
        offerWalls = new JavaUtils.PlacementState(offerWallPlacements);

        // Every SDK call below sits in this try, so an exception at any step reports failure;
        // pools created above and listeners already set are not undone.
        try {
            // enable verbose logs
            if (hasVerboseLogs) {
                JavaUtils.AdsManagerLogWarning("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/IronSource/Android/IronSource.java[71]", "Configure", "IronSource VERBOSE LOGS ENABLED!");
                // Adapter debug output and integration validation run only when the verbose flag
                // is 1.
                com.ironsource.mediationsdk.IronSource.setAdaptersDebug(true);
                IntegrationHelper.validateIntegration(AdsManager.activity);
            }

            // enable the fanrestrict segmentation
            if (hasFANRestrict) {
                // The segment is set before init is called below.
                IronSourceSegment segment = new IronSourceSegment();
                segment.setSegmentName("fanrestricted");
                com.ironsource.mediationsdk.IronSource.setSegment(segment);
                JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/IronSource/Android/IronSource.java[81]", "Configure", "Using the fanrestricted segment");
            }

            // Interstitial callbacks act on onScreenInterstitial; the ready and opened events do
            // nothing.
            com.ironsource.mediationsdk.IronSource.setInterstitialListener(new InterstitialListener() {

                @Override
                public void onInterstitialAdReady() {
                }

                // Load failures are only logged: no placement is touched, because
                // RequestInterstitial already pushed its placement back when it started the load.
                @Override
                public void onInterstitialAdLoadFailed(IronSourceError error) {
                    // Called when loading an interstitial has failed
                    if (error != null) {
                        String errorMessage = error.getErrorMessage();
                        JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/IronSource/Android/IronSource.java[95]", "onInterstitialAdLoadFailed", "errorCode = (" + error.getErrorCode() + "), errorMessage = (" + errorMessage + ")");
                    }
                }

                @Override
                public void onInterstitialAdShowSucceeded() {
                    // Called when an interstitial ad is successfully shown
                    if (onScreenInterstitial != null) {
                        onScreenInterstitial.OnDisplay(onScreenInterstitial.sdkLocation);
                    }
                }

                @Override
                public void onInterstitialAdClosed() {
                    // Called when an interstitial ad has been closed
                    if (onScreenInterstitial != null) {
                        // Close is reported, the placement returned and the field cleared before
                        // audio resumes; the cleared field makes a repeated close callback do
                        // nothing.
                        onScreenInterstitial.OnClose(onScreenInterstitial.sdkLocation);
                        interstitials.PushPlacement(onScreenInterstitial.sdkLocation);
                        onScreenInterstitial = null;
                        OnResumeGameAudio();
                    }
                }

                @Override
                public void onInterstitialAdShowFailed(IronSourceError error) {
                    // Called when showing an interstitial has failed
                    String errorMessage = "none";
                    // 9991 is used when the SDK passes no error object; otherwise the SDK's own
                    // code and message are reported.
                    int eventType = 9991;
                    if (error != null) {
                        errorMessage = error.getErrorMessage();
                        eventType = error.getErrorCode();
                    }

                    JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/IronSource/Android/IronSource.java[130]", "onInterstitialAdShowFailed", "errorCode = (" + eventType + "), errorMessage = (" + errorMessage + ")  sdkLocation = (" + (onScreenInterstitial != null ? onScreenInterstitial.sdkLocation : null) +")");

                    // Same cleanup as a close, reported as a show error instead of a close.
                    if (onScreenInterstitial != null) {
                        onScreenInterstitial.OnShowError(eventType, onScreenInterstitial.sdkLocation);
                        interstitials.PushPlacement(onScreenInterstitial.sdkLocation);
                        OnResumeGameAudio();
                        onScreenInterstitial = null;
                    }
                }

                @Override
                public void onInterstitialAdOpened() {
                }

                @Override
                public void onInterstitialAdClicked() {
                    // Called when an interstitial ad is clicked by the user
                    if (onScreenInterstitial != null) {
                        onScreenInterstitial.OnClick(onScreenInterstitial.sdkLocation);
                    }
                }
            });

            // The reward is carried on onScreenIncentivized.rewarded between the rewarded and
            // closed callbacks.
            com.ironsource.mediationsdk.IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                @Override
                public void onRewardedVideoAvailabilityChanged(boolean value) {
                }

                @Override
                public void onRewardedVideoAdRewarded(Placement placement) {
                    // Called when the user has earned the reward; it is sent when the ad closes
                    if (onScreenIncentivized != null) {
                        // The flag stays on the object until the close callback reads it and sends
                        // OnReward.
                        onScreenIncentivized.rewarded = true;
                    }
                }

                @Override
                public void onRewardedVideoAdClicked(Placement rewardedVideoPlacement) {
                    // Called when the rewarded video ad is clicked by the user
                    if (onScreenIncentivized != null) {
                        onScreenIncentivized.OnClick(onScreenIncentivized.sdkLocation);
                    }
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // Invoked when the RewardedVideo ad view is closed; the reward is reported here.
                    if (onScreenIncentivized != null) {
                        onScreenIncentivized.OnClose(onScreenIncentivized.sdkLocation);

                        // The reward is granted only if the SDK reported it earned, and is sent
                        // after OnClose and before the placement is returned.
                        onScreenIncentivized.OnReward(onScreenIncentivized.UUID, onScreenIncentivized.rewarded, onScreenIncentivized.sdkLocation);
                        incentivized.PushPlacement(onScreenIncentivized.sdkLocation);
                        onScreenIncentivized = null;
                        OnResumeGameAudio();
                    }
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    // Called when the rewarded video ad is shown
                    if (onScreenIncentivized != null) {
                        onScreenIncentivized.OnDisplay(onScreenIncentivized.sdkLocation);
                    }
                }

                @Override
                public void onRewardedVideoAdShowFailed(IronSourceError error) {
                    // Called when showing a rewarded video has failed
                    String errorMessage = "none";
                    int eventType = 9991;
                    if (error != null) {
                        eventType = error.getErrorCode();
                        errorMessage = error.getErrorMessage();
                    }

                    JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/IronSource/Android/IronSource.java[190]", "onRewardedVideoAdShowFailed", "errorCode = (" + eventType + "), errorMessage = (" + errorMessage + ")  sdkLocation = (" + (onScreenIncentivized != null ? onScreenIncentivized.sdkLocation : null) +")");

                    // A failed show sends OnShowError only; no OnReward is sent on this path, even
                    // if the rewarded flag was set.
                    if (onScreenIncentivized != null) {
                        onScreenIncentivized.OnShowError(eventType, onScreenIncentivized.sdkLocation);
                        incentivized.PushPlacement(onScreenIncentivized.sdkLocation);

                        onScreenIncentivized = null;
                        OnResumeGameAudio();
                    }
                }

                @Override
                public void onRewardedVideoAdStarted() {
                }

                @Override
                public void onRewardedVideoAdEnded() {
                }
            });

            // Offer-wall callbacks act on onScreenOfferWall; availability and credit events are
            // not acted on, and onOfferwallAdCredited always returns false.
            com.ironsource.mediationsdk.IronSource.setOfferwallListener(new OfferwallListener() {
                @Override
                public void onOfferwallAvailable(boolean value) {
                }

                @Override
                public void onOfferwallOpened() {
                    // Called when the offerwall is opened on the screen.
                    if (onScreenOfferWall != null) {
                        onScreenOfferWall.OnDisplay(onScreenOfferWall.sdkLocation);
                    }
                }

                @Override
                public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean value) {
                    return false;
                }

                @Override
                public void onGetOfferwallCreditsFailed(IronSourceError error) {
                }

                @Override
                public void onOfferwallShowFailed(IronSourceError offerwallException) {
                    // Called when showing the offerwall has failed.
                    String errorMessage = "none";
                    int eventType = 9991;
                    if (offerwallException != null) {
                        eventType = offerwallException.getErrorCode();
                        errorMessage = offerwallException.getErrorMessage();
                    }
                    JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/IronSource/Android/IronSource.java[229]", "onOfferwallShowFailed", "errorCode = (" + eventType + "), errorMessage = (" + errorMessage + ") sdkLocation = (" + (onScreenOfferWall != null ? onScreenOfferWall.sdkLocation : null) +")");

                    if (onScreenOfferWall != null) {
                        onScreenOfferWall.OnShowError(eventType, onScreenOfferWall.sdkLocation);
                        offerWalls.PushPlacement(onScreenOfferWall.sdkLocation);
                        onScreenOfferWall = null;
                        OnResumeGameAudio();
                    }
                }

                @Override
                public void onOfferwallClosed() {
                    // Called when the offerwall has been closed.
                    if (onScreenOfferWall != null) {
                        // Same order as the other close callbacks: report close, return the
                        // placement, clear the field, resume audio.
                        onScreenOfferWall.OnClose(onScreenOfferWall.sdkLocation);
                        offerWalls.PushPlacement(onScreenOfferWall.sdkLocation);
                        onScreenOfferWall = null;
                        OnResumeGameAudio();
                    }
                }
            });

            // set user consent
            com.ironsource.mediationsdk.IronSource.setConsent(hasConsent);
            JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/IronSource/Android/IronSource.java[260]", "Configure", "User consent set= (" + hasConsent + ")");

            JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/IronSource/Android/IronSource.java[261]", "Configure", "ApplicationID=(" + appID + "), CustomID=(" + customID + "), User consent set= (" + hasConsent + ")");

            // set customer userId
            com.ironsource.mediationsdk.IronSource.setUserId(customID);

            // init the sdk
            com.ironsource.mediationsdk.IronSource.init(AdsManager.activity, appID);

            // Success is reported right after init is called, without waiting for any SDK
            // callback.
            OnConfigurationSucceeded();
            JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/IronSource/Android/IronSource.java[267]", "Configure", "OnConfigurationSucceeded");
        } catch (Exception e) {
            // On this path the pools and any listeners set before the exception remain in place.
            JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/IronSource/Android/IronSource.java[271]", "Configure", e);
            OnConfigurationFailed();
            JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/IronSource/Android/IronSource.java[273]", "Configure", "OnConfigurationFailed");
        }
    }

    /**
     * When PopValidPlacement returns an empty string, no request is made. If the SDK has an
     * interstitial ready, a new IronSourceInterstitial is reported and the placement stays out of
     * the pool; otherwise a load is started and the placement is pushed back so a later request
     * can use it.
     */
    @Override
    public void RequestInterstitial() {
        String interstitial = interstitials.PopValidPlacement();
        if (!interstitial.isEmpty()) {
            if (com.ironsource.mediationsdk.IronSource.isInterstitialReady()) {
                OnInterstitialAvailable(new IronSourceInterstitial(this, interstitial));
            } else {
                com.ironsource.mediationsdk.IronSource.loadInterstitial();
                interstitials.PushPlacement(interstitial);
            }
        }
    }

    /**
     * Needs both an available rewarded video and a placement that is not capped; otherwise the
     * placement goes back to the pool. No load is started here, unlike interstitials.
     */
    @Override
    public void RequestIncentivized() {
        String incent = incentivized.PopValidPlacement();
        if (!incent.isEmpty()) {
            if (com.ironsource.mediationsdk.IronSource.isRewardedVideoAvailable() && !com.ironsource.mediationsdk.IronSource.isRewardedVideoPlacementCapped(incent))
                OnIncentivizedAvailable(new IronSourceIncentivized(this, incent));
            else
                incentivized.PushPlacement(incent);
        }
    }

    /**
     * Checks only offer-wall availability; the placement goes back to the pool when none is
     * available.
     */
    @Override
    public void RequestOfferWall() {
        String offerWall = offerWalls.PopValidPlacement();
        if (!offerWall.isEmpty()) {
            if (com.ironsource.mediationsdk.IronSource.isOfferwallAvailable())
                OnOfferWallAvailable(new IronSourceOfferWall(this, offerWall));
            else
                offerWalls.PushPlacement(offerWall);
        }
    }
}
