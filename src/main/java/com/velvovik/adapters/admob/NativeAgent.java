/*
 * Loads native ads for one ad unit through an AdLoader whose single NativeAdListener gets both the
 * loaded ad and its ad events. A loaded AdMobNativeAd is turned into a view with the agent's
 * layoutId, and the ad and view are kept for getView until dispose hands the ad to releaseContent
 * and clears both fields. onReleaseContent destroys any AdMobNativeAd it is given.
 */
package com.velvovik.adapters.admob;

import android.view.View;

import androidx.annotation.NonNull;

import com.velvovik.mediation.BaseNativeAgent;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * ready is set in the constructor, so no separate initialisation step is awaited.
 */
public final class NativeAgent extends BaseNativeAgent {
    public NativeAdListener listener;
    public AdMobNativeAd nativeAdData;
    public View adView;

    public NativeAgent(@NonNull String adUnit) {
        super(adUnit);
        listener = new NativeAdListener(this);
        setReady(true);
    }

    @Override
    public void onNativeAdLoaded(AdMobNativeAd ad) {
        // adView is overwritten even when createView returns null, but nativeAdData is replaced
        // only on success; the base class is notified in both cases.
        adView = ad.createView(this, layoutId);
        if (adView != null) {
            nativeAdData = ad;
        }
        super.onNativeAdLoaded(ad);
    }

    @Override
    public void prepare() {
        // Video starts muted, AdChoices placement is set to 1, and multiple images are requested
        // only when the size id is 2.
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder()
                .setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build())
                .setAdChoicesPlacement(1)
                .setRequestMultipleImages(getSizeId() == 2);

        AdRequest request = AdMobUtilsKt.createAdRequestBuilder(this).build();
        NativeAdOptions options = optionsBuilder.build();

        // The context comes from the listener's agent, which is this agent, and the same listener
        // is registered as both the native-ad receiver and the ad listener.
        AdLoader loader = new AdLoader.Builder(listener.agent.resolveContext(), placementId)
                .withNativeAdOptions(options)
                .forNativeAd(listener)
                .withAdListener(listener)
                .build();

        loader.loadAd(request);
    }

    @Override
    public void onReleaseContent(Object data) {
        super.onReleaseContent(data);
        // Only AdMobNativeAd content is destroyed here; any other data is handled by the base
        // class alone.
        if (data instanceof AdMobNativeAd) {
            ((AdMobNativeAd) data).destroyAd();
        }
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void dispose() {
        // The base class is disposed first; the held ad is then released and both references
        // dropped, so getView returns null afterwards.
        super.dispose();

        AdMobNativeAd data = nativeAdData;
        releaseContent(data);
        nativeAdData = null;
        adView = null;
    }
}
