/*
 * Wraps one Audience Network banner view for a single placement and forwards its SDK events to the
 * FAN provider. The constructor posts creation of the AdView and its listener, and Load, Show and
 * Move post their own work after it, depending on that runnable having run first. isOnScreen, set
 * by Show and cleared on close or destroy, decides whether an SDK error is a load error for the
 * provider or a show error for this banner. Closing removes and destroys the view and returns the
 * placement to the banner pool.
 */
package com.solsatra.adsmanager;

import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.solsatra.adsmanager.Banner.BaseBannerObject;

public class FANBanner extends BaseBannerObject{
	
	private String sdkLocation;
	private FANBanner localThis;
	private boolean isOnScreen;
	private FAN fanParent;
	private AdView view;

	public FANBanner(final FAN parentFAN, final String sdkLocation) {
		super(parentFAN);
		this.sdkLocation = sdkLocation;
		this.fanParent = parentFAN;
		this.localThis = this;
		isOnScreen = false;

		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() {
			@Override
			public void run() {
				// Phones get the 320x50 size; other devices get the 90-high banner.
				view = new AdView(AdsManager.activity, sdkLocation, JavaUtils.isPhone ? AdSize.BANNER_320_50 : AdSize.BANNER_HEIGHT_90);
				
				view.setAdListener(new AbstractAdListener() {
					
					@Override
					public void onLoggingImpression(Ad ad) {
					}
					
					@Override
					public void onInterstitialDismissed(Ad ad) {
						InternalClose(true);
					}
					
					@Override
					public void onError(Ad ad, AdError errorCode) {
						// Code -1 is reported when the SDK gives no error object.
						int code = -1;
						if(errorCode != null)
						{
							JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/FAN/Android/FANBanner.java[60]", "FANBanner.onError",	"errorMessage = (" + errorCode.getErrorMessage() + "), errorCode = (" + errorCode.getErrorCode() + ")");
							code = errorCode.getErrorCode();
						}
						
						if(!isOnScreen)
							parentFAN.OnBannerLoadError(code, sdkLocation);
						else
							OnShowError(code, sdkLocation);
					}
					
					@Override
					public void onAdLoaded(Ad ad) {
						parentFAN.OnBannerAvailable(localThis);
					}
					
					@Override
					public void onAdClicked(Ad ad) {
						OnClick(sdkLocation);
					}
				});
			}
		},
		new Runnable() {
			@Override
			public void run() {
				// The second runnable is the error path and reports a load failure with code 8888.
				parentFAN.OnBannerLoadError(8888, sdkLocation);
			}
		});
	}

	public void Load() {
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() {
			@Override
			public void run() {
				view.loadAd();
			}
		},
		new Runnable() {
			@Override
			public void run() {
				fanParent.OnBannerLoadError(8888, sdkLocation);
			}
		});
	}

	@Override
	public void Show(final int posX, final int posY, final int anchor, String location, String customId) {
		// Set before posting, so an SDK error arriving after this call is reported as a show
		// error.
		isOnScreen = true;
		
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() {
			@Override
			public void run() {
				JavaUtils.SetBannerPositionAndAnchor(posX, posY, anchor);
				if(view!=null)
				{
					view.setVisibility(View.VISIBLE);
					JavaUtils.ApplyCorrection(view);
					view.setLayoutParams(JavaUtils.bannerLayoutParams);
					// The view is attached only here, and OnDisplay fires only when a view exists.
					AdsManager.adLayout.addView(view);
					OnDisplay(sdkLocation);
				}
			}
		},
		new Runnable() {
			@Override
			public void run() {
				OnShowError(8888, sdkLocation);
			}
		});
	}

	@Override
	public void Close() {
		InternalClose(true);
	}

	@Override
	public void Move(final int posX, final int posY, final int anchor) {
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() {
			@Override
			public void run() {
				JavaUtils.SetBannerPositionAndAnchor(posX, posY, anchor);
				if(view!=null)
				{
					JavaUtils.ApplyCorrection(view);
					view.setLayoutParams(JavaUtils.bannerLayoutParams);
				}
			}
		});
	}

	@Override
	public void Destroy() {
		isOnScreen = false;
		// Unlike Close, this tears down without firing OnClosed.
		InternalClose(false);
	}

	@Override
	public boolean IsValid() {
		return true;
	}

	void InternalClose(final boolean fireOnCloseEvent)
	{
		isOnScreen = false;
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() {
			@Override
			public void run() {
				if(view!=null)
				{
					view.setVisibility(View.GONE);
					AdsManager.adLayout.removeView(view);
					view.destroy();
				}
				// Cleared so that later posted Show and Move calls skip the view.
				view  = null;
				if(fireOnCloseEvent)
					localThis.OnClosed(sdkLocation);
				// The placement goes back to the pool whether or not the close event fires, so
				// RequestBanner can reuse it.
				localThis.fanParent.banners.PushPlacement(sdkLocation);
			}
		});
	}


}
