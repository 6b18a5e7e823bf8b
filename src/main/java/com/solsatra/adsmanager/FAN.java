/*
 * Configures the Facebook Audience Network SDK and creates one ad object per placement for
 * banners, natives, rewarded videos and interstitials. Configure must run first. It builds a
 * placement pool per ad type, the rootWhileLoading map and the bidding JSON, then reports success
 * or failure to the base provider. Each Request method pops a placement, creates the matching ad
 * object, records it under that placement and starts its load. Banner, interstitial and pooled
 * rewarded objects push their placement back when they close, while programmatic rewarded ads load
 * at programmaticIncentivizedLocation from a bid token.
 */
package com.solsatra.adsmanager;

import android.os.Build;

import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.internal.settings.AdInternalSettings;

import java.util.HashMap;
import java.util.Map;

public class FAN extends BaseAdsProvider{
	/**
	 * JSON returned by RequestIncentivizedProgrammaticData; it stays empty until Configure builds
	 * it without an exception.
	 */
	private String bidderData = "";

	public FAN(long adProviderID) {
		super(adProviderID);
	}

	private static final int MINIMUM_API_LEVEL = 15;

	public JavaUtils.PlacementState banners;
	public JavaUtils.PlacementState natives;
	public JavaUtils.PlacementState incentivized;
	public JavaUtils.PlacementState interstitials;
	public String programmaticIncentivizedLocation;
	public String applicationID;
	/**
	 * Ad objects keyed by placement; a second request for the same placement replaces the earlier
	 * entry.
	 */
	public Map<String, Object> rootWhileLoading;

	public void Configure(String[] idsBanner, String[] idsNative, String[] idsIncentive, String[] idsInterstitial, String programmaticIncentivizedLocation, String applicationID, boolean isTestAds, boolean enableVerboseLogs) {
		// On devices below the minimum level, failure is reported and no field is assigned, so the
		// pools stay null.
		if (Build.VERSION.SDK_INT < MINIMUM_API_LEVEL) {
			JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/FAN/Android/FAN.java[34]", "Configure", "Current API level is lower than the accepted API level: " + MINIMUM_API_LEVEL + ". FAN SDK will not be configured");
			OnConfigurationFailed();
		} else {
			rootWhileLoading = new HashMap<String, Object>();
			banners = new JavaUtils.PlacementState(idsBanner);
			natives = new JavaUtils.PlacementState(idsNative);
			incentivized = new JavaUtils.PlacementState(idsIncentive);
			interstitials = new JavaUtils.PlacementState(idsInterstitial);
			this.programmaticIncentivizedLocation = programmaticIncentivizedLocation;
			this.applicationID = applicationID;
			
			// Any exception from fetching the bidder token or from the SDK settings calls takes
			// the failure path and returns before success is reported.
			try {
				// Example: token T, location P and application A give
				// {"bidder_token":"T","placement_id":"P","application_id" : "A"}.
				bidderData = String.format("{\"bidder_token\":\"%s\",\"placement_id\":\"%s\",\"application_id\" : \"%s\"}", BidderTokenProvider.getBidderToken(AdsManager.activity), programmaticIncentivizedLocation, applicationID);
				
				if (isTestAds) {
					JavaUtils.AdsManagerLogWarning("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/FAN/Android/FAN.java[54]", "Configure", "FAN TEST ADS ENABLED!");
					AdInternalSettings.setTestMode(true);
				}
				else
					AdInternalSettings.clearTestDevices();
				
				// Verbose logging is only switched on here; false leaves the SDK's debug setting
				// unchanged.
				if (enableVerboseLogs) 
				{
					JavaUtils.AdsManagerLogWarning("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/FAN/Android/FAN.java[64]", "Configure", "FAN VERBOSE LOGS ENABLED!");
					AdInternalSettings.setDebugBuild(true);
				}
				
			} catch (Exception e) {
				JavaUtils.LogException("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/FAN/Android/FAN.java[70]", "Configure", e);
				OnConfigurationFailed();
				JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/FAN/Android/FAN.java[72]", "Configure", "OnConfigurationFailed");
				return;
			}
			
			OnConfigurationSucceeded();
			JavaUtils.AdsManagerLogInfo("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/FAN/Android/FAN.java[77]", "Configure", "OnConfigurationSucceeded");
		}
	}

	@Override
	public void RequestBanner() {
		// An empty string is treated as no free placement and nothing happens; otherwise the
		// placement stays out of the pool until the banner closes.
		String location = banners.PopValidPlacement();
		if(!location.isEmpty())
		{
			FANBanner b = new FANBanner(this, location);
			this.rootWhileLoading.put(location, b);
			b.Load();
		}
	}

	@Override
	public void RequestInterstitial() {
		String location = interstitials.PopValidPlacement();
		if(!location.isEmpty())
		{
			FANInterstitial i = new FANInterstitial(this, location);
			this.rootWhileLoading.put(location, i);
			i.Load();
		}
	}

	@Override
	public void RequestNative() {
		String location = natives.PopValidPlacement();
		if(!location.isEmpty())
		{
			FANNative n = new FANNative(this, location);
			this.rootWhileLoading.put(location, n);
			n.Load();
		}
	}

	@Override
	public void RequestIncentivized() {
		String location = incentivized.PopValidPlacement();
		if(!location.isEmpty())
		{
			FANIncentivized i = new FANIncentivized(this, location);
			this.rootWhileLoading.put(location, i);
			i.Load();
		}
	}

	@Override
	public String RequestIncentivizedProgrammaticData() {
		return bidderData;
	}

	@Override
	public void ShowProgrammaticIncentivizedAd(String bidToken, String customId) {
		// Bypasses the rewarded pool: the provider's own field is passed, which FANIncentivized
		// checks so it never pushes this placement back.
		FANIncentivized i = new FANIncentivized(this, this.programmaticIncentivizedLocation);
		this.rootWhileLoading.put(this.programmaticIncentivizedLocation, i);
		i.LoadWithPayload(bidToken);
	}
}
