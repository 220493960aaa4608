// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// a native ad. The placeholder has the headline "Ad" and no other asset.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Collections;
import java.util.List;

public final class NativeAd {
    /** Hears the clicks on the views that NativeAdView registers. */
    final AdListener adListener;
    private final ResponseInfo responseInfo = new ResponseInfo();

    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() { return null; }
    public String getCallToAction() { return null; }
    public String getAdvertiser() { return null; }
    public String getStore() { return null; }
    public String getPrice() { return null; }
    public Double getStarRating() { return null; }
    public Image getIcon() { return null; }
    public MediaContent getMediaContent() { return null; }

    public List<Image> getImages() {
        return Collections.emptyList();
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** The placeholder earns nothing, so no paid event comes. */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    /** The placeholder holds nothing to release. */
    public void destroy() {
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
