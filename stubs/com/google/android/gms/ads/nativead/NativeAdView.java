// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// the frame around a native ad's views; clicks on its registered asset views count as ad clicks.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<>();

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) { assetViews.add(view); }
    public void setBodyView(View view) { assetViews.add(view); }
    public void setCallToActionView(View view) { assetViews.add(view); }
    public void setIconView(View view) { assetViews.add(view); }
    public void setAdvertiserView(View view) { assetViews.add(view); }
    public void setStoreView(View view) { assetViews.add(view); }
    public void setPriceView(View view) { assetViews.add(view); }
    public void setStarRatingView(View view) { assetViews.add(view); }
    public void setImageView(View view) { assetViews.add(view); }
    public void setMediaView(MediaView view) { assetViews.add(view); }

    /** The AdChoices view opens no ad, so it is not an asset. */
    public void setAdChoicesView(AdChoicesView view) {
    }

    public void setNativeAd(NativeAd ad) {
        for (View view : assetViews) {
            view.setOnClickListener(v -> ad.adListener.onAdClicked());
        }
    }
}
