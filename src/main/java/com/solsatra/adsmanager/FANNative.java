/*
 * Wraps one native ad from the com.facebook.ads SDK for a single placement string and reports its
 * lifecycle to the FAN parent and to the base native object. The constructor posts creation of the
 * NativeAd and its listener to AdsManager.adContainer. Load posts loadAd to the same container, so
 * it relies on that earlier post having run. Show marks the ad as on screen, applies position and
 * text settings through JavaUtils and calls ShowInternal, which wraps the shared
 * JavaUtils.nativeAdView in a new RelativeLayout, fills its views and adds it to
 * AdsManager.adLayout. Close and Destroy both go through InternalClose, which tears the layout and
 * ad down and returns the placement to the parent's pool.
 */
package com.solsatra.adsmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.solsatra.adsmanager.Native.BaseNativeObject;

public class FANNative extends BaseNativeObject
{
	private RelativeLayout nativeAdLayout; // layout containing ad and close button				
	private NativeAd nativeAd;
	private String sdkLocation;
    /**
     * Alias of this, used by the anonymous Runnable and listener bodies to reach OnClosed,
     * fanParent and the parent's callbacks.
     */
    private FANNative localThis;
    private FAN fanParent;
    /**
     * True from Show until Close or Destroy; onError reads it to decide whether a failure is a
     * load error for the parent or a show error for this object.
     */
    private boolean isOnScreen;

	/**
	 * isOnScreen is cleared at once, before the posted teardown runs, so a listener error arriving
	 * in between counts as a load error. sdkNotify chooses whether OnClosed is sent: Close passes
	 * true, Destroy false. Each call pushes the placement back to fanParent.natives.
	 */
	void InternalClose(final boolean sdkNotify)
	{      
        isOnScreen = false;
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() { public void run() {
            // The layout is detached from adLayout before nativeAdLayout is nulled below; doing
            // it after would pass null and leave the layout attached.
            if (AdsManager.adLayout != null)
            	AdsManager.adLayout.removeView(nativeAdLayout);

            if (nativeAdLayout != null)
            {
                // Detaching the children frees the shared nativeAdView and close button, which
                // ShowInternal adds to a new layout on the next show; a view that still has a
                // parent cannot be added elsewhere.
                nativeAdLayout.removeAllViews();
                nativeAdLayout = null;
            }

            if (nativeAd != null)
            {
                // The field is nulled after destroy, so ShowInternal's null check then skips any
                // later show on this object.
                nativeAd.destroy();
                nativeAd = null;
            }

            if (sdkNotify)
            	localThis.OnClosed(sdkLocation);

            // return the placement so it can be used again
            localThis.fanParent.natives.PushPlacement(sdkLocation);
        }});
	}

	/**
	 * Only fields are set here; nativeAd is created inside the posted runnable, so it stays null
	 * until adContainer runs that post.
	 */
	public FANNative(final FAN parent, final String sdkLoc)
	{
        super(parent);

		sdkLocation = sdkLoc;
        fanParent = parent;
        localThis = this;
        isOnScreen = false;

		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() { public void run() {
            nativeAd = new NativeAd(AdsManager.activity, sdkLoc);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // A null AdError is reported with code -1.
                    int errorCode = adError != null ? adError.getErrorCode() : -1;
                    if (!isOnScreen)
                        fanParent.OnNativeLoadError(errorCode, sdkLoc);
                    else
                        OnShowError(errorCode, sdkLoc);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The parent receives this wrapper, not the SDK ad, once the content has
                    // loaded.
                    fanParent.OnNativeAvailable(localThis);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    OnClick(sdkLoc);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }

				@Override
				public void onMediaDownloaded(Ad ad) {
					// Native ad media downloaded
				}
            });
        }}, new Runnable() { public void run() {
            // If PostAndLogException runs this second runnable, the parent gets load error 8888
            // for this placement.
            fanParent.OnNativeLoadError(8888, sdkLocation);
        }});
	}

	/**
	 * Results of loadAd come back through the listener set in the constructor: onAdLoaded or
	 * onError.
	 */
	public void Load()
	{
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() { public void run() {
            nativeAd.loadAd();
		}}, new Runnable() { public void run() {
			fanParent.OnNativeLoadError(8888, sdkLocation);
		}});
	}

    @Override
    public boolean IsValid()
    {
        // Reports true for every instance, whatever its load state.
        return true;
    }	

	/**
	 * The sdkLocation parameter shadows the field, so the error paths name
	 * FANNative.this.sdkLocation to report this object's own placement.
	 */
	@Override
	public void Show(final String sdkLocation, final int X, final int Y, final int W, final int H, final int barSize, final int clickableRadius, final String advertiser, final String cta, final String callToActionBackground)
	{
        // Set before the post so any SDK error from now on goes to OnShowError instead of the
        // parent's load error path.
        isOnScreen = true;
		JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() { public void run() {
            // The advertiser name gets the _fan suffix; ShowInternal runs only if
            // SetNativeSettings returns true, otherwise show error -1 is reported and nothing is
            // added to the screen.
            if(JavaUtils.SetNativeSettings(W, H, X, Y, advertiser + "_fan", cta))
            {
                ShowInternal();
            }
            else
            {
                JavaUtils.AdsManagerLogError("D:/Projects/DPMQ/trunk/sources/trident/sources/libs/AdsManager/src/Modules/FAN/Android/FANNative.java[134]", "Show", "could not set native settings");
                OnShowError(-1, FANNative.this.sdkLocation);
            }
		}}, new Runnable() { public void run() {
			OnShowError(8888, FANNative.this.sdkLocation);
		}});
	}

	@Override
	public void Close()
	{		        
        InternalClose(true);
	}

	/**
	 * x and y go to ChangeNativePosition, then the shown layout is given
	 * JavaUtils.nativeLayoutParams again so the new position applies. Nothing changes while no
	 * layout is shown or adContainer is null.
	 */
	@Override
	public void ChangeBounds(final int x, final int y, final int width, final int height, final int barSize, final int clickableRadius)
	{
		if (AdsManager.adContainer != null)
		{
			JavaUtils.PostAndLogException(AdsManager.adContainer, new Runnable() { public void run() {
				if (nativeAdLayout != null) {
					JavaUtils.ChangeNativePosition(x, y);	
					nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);
				}
            }});
		}	
	}

	/**
	 * Same teardown as Close, but no OnClosed is sent.
	 */
	@Override
	public void Destroy()
	{
        isOnScreen = false;
        InternalClose(false);
	}

    /**
     * Runs inside Show's post. Builds a fresh RelativeLayout around the shared nativeAdView, adds
     * the close button when enabled, copies the ad's assets into the JavaUtils views, and only
     * then adds the layout to adLayout and reports OnDisplay. Nothing happens when nativeAd is
     * null.
     */
    public void ShowInternal()
	{
        JavaUtils.AdsManagerLogInfo("NativeFAN.java","ShowNative","");
        if(nativeAd != null)
		{
            nativeAdLayout = new RelativeLayout(AdsManager.activity);
            nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);
            nativeAdLayout.addView(JavaUtils.nativeAdView);

            if (JavaUtils.hasCloseButton)
            {
                JavaUtils.AdsManagerLogInfo("NativeFAN.java","ShowNative","hasCloseButton");
                ViewGroup.LayoutParams origLayoutParams = JavaUtils.closeAdButton.getLayoutParams();
                // The RelativeLayout copy takes only the button's width and height, so its margins
                // are copied separately below, and the two rules pin it to the top right corner.
                RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(origLayoutParams);
                rootParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rootParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                if (origLayoutParams instanceof ViewGroup.MarginLayoutParams)
                {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) origLayoutParams;
                    rootParams.setMargins(mlp.leftMargin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
                }

                // The close button is shared between shows, so it is detached from any earlier
                // parent first.
                JavaUtils.RemoveViewFromParent(JavaUtils.closeAdButton);

                nativeAdLayout.addView(JavaUtils.closeAdButton, rootParams);

				// Replacing the listener makes the shared button close this instance rather than a
				// previous one.
				JavaUtils.closeAdButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{	
						JavaUtils.AdsManagerLogInfo("NativeFAN.java","ShowNative","Click closeAdButton(FAN) native");
						Close();
					}
				});
            }
				
			// Each asset is applied only when the ad supplies it and the target view exists.
			if (nativeAd.getAdCallToAction() != null && JavaUtils.nativeAdCallToAction != null) {
				JavaUtils.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
			}
			if (nativeAd.getAdHeadline() != null && JavaUtils.nativeAdTitle != null) {
				JavaUtils.nativeAdTitle.setText(nativeAd.getAdHeadline());
			}
			if (nativeAd.getAdBodyText() != null && JavaUtils.nativeAdBody != null) {
				JavaUtils.nativeAdBody.setText(nativeAd.getAdBodyText());
			}
			if (nativeAd.getAdCoverImage() != null && JavaUtils.nativeMediaView != null) {
				nativeAd.registerViewForInteraction(JavaUtils.nativeAdView, (MediaView) JavaUtils.nativeMediaView);
			}
			if (nativeAd.getAdSocialContext() != null && JavaUtils.nativeAdSocialContext != null) {
				JavaUtils.nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
			}
			// When an icon is also present this registers the ad view a second time, now with the
			// icon included.
			if (nativeAd.getAdIcon() != null && JavaUtils.nativeAdIcon != null && JavaUtils.nativeMediaView != null) {
				nativeAd.registerViewForInteraction(JavaUtils.nativeAdView, (MediaView) JavaUtils.nativeMediaView, JavaUtils.nativeAdIcon);
			}
				
			// The container is cleared first so it holds one AdChoicesView, inserted at index 0.
			if (JavaUtils.nativeAdFavIcon != null) {
				JavaUtils.nativeAdFavIcon.removeAllViews();
				AdChoicesView adChoicesView = new AdChoicesView(AdsManager.activity, nativeAd, true);
				JavaUtils.nativeAdFavIcon.addView(adChoicesView, 0);
			}
			
            AdsManager.adLayout.addView(nativeAdLayout);
            OnDisplay(sdkLocation);
		}
	}
}
