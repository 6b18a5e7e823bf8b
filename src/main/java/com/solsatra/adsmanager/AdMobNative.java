/*
 * Loads one AdMob unified native ad for a placement and shows it inside a template layout inflated
 * by JavaUtils. The constructor builds an AdLoader whose loaded callback keeps the ad and reports
 * it available, and Load requests an ad with the provider's consent extras. Show inflates the
 * template; on success ShowInternal wraps it in the SDK's ad view, fills its texts and adds it to
 * AdsManager's overlay. All view work is posted through PostAndLogException, and failures in a
 * posted task surface as code 8888 load or show errors. The template views live in JavaUtils
 * statics that every native ad shares.
 */
package com.solsatra.adsmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.solsatra.adsmanager.Native.BaseNativeObject;

/**
 * AdMob native ad tied to one placement (sdkLocation), shown in the template advertiser + "_admob".
 * The placement goes back to AdMob's pool on every close or destroy, whether or not OnClosed is
 * sent.
 */
public class AdMobNative extends BaseNativeObject
{
	private RelativeLayout nativeAdLayout; // layout containing ad and close button
	private AdLoader adLoader;
	/**
	 * Set by the loader callback and cleared by InternalClose; ShowInternal shows nothing while it
	 * is null.
	 */
	private UnifiedNativeAd nativeAd;
	private String sdkLocation;
	private AdMobNative localThis;
	private AdMob admobParent;

	/**
	 * Posted like the other steps, so a Close queued after Show removes the layout that Show
	 * added. Both the layout and the ad are nulled, so a second close only marks the placement
	 * free again.
	 */
	void InternalClose(final boolean sdkNotify)
	{
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() { public void run() {
			if (nativeAdLayout != null)
			{
				AdsManager.adLayout.removeView(nativeAdLayout);
				nativeAdLayout.removeAllViews();
				nativeAdLayout = null;
			}

			if (nativeAd != null)
			{
				nativeAd.destroy();
				nativeAd = null;
			}

			// Destroy passes false, so only Close reports OnClosed; the placement is returned in
			// both cases.
			if (sdkNotify)
				localThis.OnClosed(sdkLocation);

			localThis.admobParent.natives.PushPlacement(sdkLocation);
		}});
	}

	public AdMobNative(final AdMob parent, final String sdkLoc)
	{
		super(parent);

		sdkLocation = sdkLoc;
		admobParent = parent;
		localThis = this;

		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() { public void run() {
			adLoader = new AdLoader.Builder(AdsManager.activity, sdkLoc)
				.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
					@Override
					public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
						nativeAd = ad;
						// The ad is stored before the provider is notified, so a Show triggered by
						// that notice finds it.
						admobParent.OnNativeAvailable(localThis);
					}
				})
				.withAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						JavaUtils.AdsManagerLogError("AdMobNative.java", "AdMobNative.onAdFailedToLoad", "errorCode = (" + errorCode + ")");
						admobParent.OnNativeLoadError(errorCode, sdkLoc);
					}

					@Override
					public void onAdClicked() {
						OnClick(sdkLoc);
					}
				})
				.build();
		}}, new Runnable() { public void run() {
			admobParent.OnNativeLoadError(8888, sdkLocation);
		}});
	}

	public void Load()
	{
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() { public void run() {
			// Throws when the constructor's task failed and left adLoader null, which reports a
			// load error with code 8888.
			adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, admobParent.GetConsentBundle()).build());
		}}, new Runnable() { public void run() {
			admobParent.OnNativeLoadError(8888, sdkLocation);
		}});
	}

	@Override
	public boolean IsValid()
	{
		return true;
	}

	@Override
	public void Show(final String sdkLocation, final int X, final int Y, final int W, final int H, final int barSize, final int clickableRadius, final String advertiser, final String cta, final String callToActionBackground)
	{
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() { public void run() {
			// The advertiser name gets an "_admob" suffix, e.g. "default" becomes "default_admob".
			if(JavaUtils.SetNativeSettings(W, H, X, Y, advertiser + "_admob", cta))
			{
				// Runs inside the same posted task, so the template views and layout params it
				// reads were just set by SetNativeSettings.
				ShowInternal();
			}
			else
			{
				JavaUtils.AdsManagerLogError("AdMobNative.java", "Show", "could not set native settings");
				// -1 is reported when no layout matches the template name, as distinct from 8888
				// for a thrown exception.
				OnShowError(-1, AdMobNative.this.sdkLocation);
			}
		}}, new Runnable() { public void run() {
			OnShowError(8888, AdMobNative.this.sdkLocation);
		}});
	}

	@Override
	public void Close()
	{
		InternalClose(true);
	}

	@Override
	public void ChangeBounds(final int x, final int y, final int width, final int height, final int barSize, final int clickableRadius)
	{
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() { public void run() {
			// Only acts while the ad is shown.
			if (nativeAdLayout != null) {
				// ChangeNativePosition edits the shared nativeLayoutParams in place. Setting them
				// again makes the layout take the new margins; width and height stay as Show set
				// them.
				JavaUtils.ChangeNativePosition(x, y);
				nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);
			}
		}});
	}

	@Override
	public void Destroy()
	{
		InternalClose(false);
	}

	/**
	 * Runs from Show's posted runnable. Wraps the template in the SDK's native ad view, fills its
	 * texts from the ad and adds it to the overlay. Does nothing once the ad was destroyed.
	 */
	public void ShowInternal()
	{
		JavaUtils.AdsManagerLogInfo("AdMobNative.java", "ShowNative", "");
		if(nativeAd != null)
		{
			nativeAdLayout = new RelativeLayout(AdsManager.activity);
			nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);

			UnifiedNativeAdView adView = new UnifiedNativeAdView(AdsManager.activity);
			// The template from the last SetNativeSettings becomes the SDK view's only child.
			adView.addView(JavaUtils.nativeAdView);
			nativeAdLayout.addView(adView);

			if (JavaUtils.hasCloseButton)
			{
				ViewGroup.LayoutParams origLayoutParams = JavaUtils.closeAdButton.getLayoutParams();
				// Copies the button's size from the template and pins it to the layout's top-right
				// corner. The template's margins are kept when its params carry margins.
				RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(origLayoutParams);
				rootParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rootParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				if (origLayoutParams instanceof ViewGroup.MarginLayoutParams)
				{
					ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) origLayoutParams;
					rootParams.setMargins(mlp.leftMargin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
				}

				// The button still belongs to the inflated template, and Android rejects adding a
				// view that already has a parent, so it is detached first.
				JavaUtils.RemoveViewFromParent(JavaUtils.closeAdButton);

				nativeAdLayout.addView(JavaUtils.closeAdButton, rootParams);

				JavaUtils.closeAdButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						JavaUtils.AdsManagerLogInfo("AdMobNative.java", "ShowNative", "Click closeAdButton(AdMob) native");
						// Close posts InternalClose, which removes this layout and reports
						// OnClosed.
						Close();
					}
				});
			}

			// Each text is filled only when the ad supplies it and the template has the view.
			if (nativeAd.getCallToAction() != null && JavaUtils.nativeAdCallToAction != null) {
				JavaUtils.nativeAdCallToAction.setText(nativeAd.getCallToAction());
			}
			if (nativeAd.getHeadline() != null && JavaUtils.nativeAdTitle != null) {
				JavaUtils.nativeAdTitle.setText(nativeAd.getHeadline());
			}
			if (nativeAd.getBody() != null && JavaUtils.nativeAdBody != null) {
				JavaUtils.nativeAdBody.setText(nativeAd.getBody());
			}
			if (nativeAd.getAdvertiser() != null && JavaUtils.nativeAdSocialContext != null) {
				JavaUtils.nativeAdSocialContext.setText(nativeAd.getAdvertiser());
			}

			// The call-to-action view is registered before the ad, so the SDK tracks its clicks.
			if (JavaUtils.nativeAdCallToAction != null)
				adView.setCallToActionView(JavaUtils.nativeAdCallToAction);
			adView.setNativeAd(nativeAd);

			AdsManager.adLayout.addView(nativeAdLayout);
			OnDisplay(sdkLocation);
		}
	}
}
