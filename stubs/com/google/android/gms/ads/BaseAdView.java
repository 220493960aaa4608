// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// a banner view; a load puts a solid-colour view with the word "Ad" of the ad size in it.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.Placeholder;

public abstract class BaseAdView extends FrameLayout {
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private ResponseInfo responseInfo;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The placeholder earns nothing, so no paid event comes. */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    /** Null until a load succeeds. */
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** Completes on the main looper: an empty unit id gets no fill, any other the placeholder. */
    public void loadAd(AdRequest request) {
        Placeholder.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(PlaceholderAd.noFill());
                return;
            }
            removeAllViews();
            addView(Placeholder.banner(getContext(), adSize.getWidth(), adSize.getHeight(),
                    v -> adListener.onAdClicked()));
            responseInfo = new ResponseInfo();
            adListener.onAdLoaded();
        });
    }

    /** Nothing runs in the placeholder, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
        responseInfo = null;
    }
}
