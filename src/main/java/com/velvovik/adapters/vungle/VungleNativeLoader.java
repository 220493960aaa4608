/*
 * Runs native ad loading for the mediation layer. prepare creates an SDK NativeAd for the
 * placement and passes this object as its listener. The h callback wraps a delivered ad, builds
 * its view from layoutId on a scheduled task and then calls startLoad. dispose hands the wrapped
 * ad to releaseContent, and onReleaseContent destroys any VungleNativeAd it receives. Both error
 * callbacks go through VungleErrorMapper.
 */
package com.velvovik.adapters.vungle;

import android.view.View;

import com.velvovik.mediation.BaseNativeAgent;
import com.velvovik.sdk.base.TaskScheduler;
import com.vungle.warren.AdConfig;
import com.vungle.warren.NativeAd;

import com.vungle.warren.NativeAdListener;

/**
 * Loads one native ad per prepare() call and wraps it in VungleNativeAd once it arrives.
 */
public final class VungleNativeLoader extends BaseNativeAgent implements NativeAdListener {

    public static final int INITIAL_STATE = 0;

    public final String adMarkup;
    /**
     * Set inside the scheduled task in h and cleared by dispose after releaseContent.
     */
    public VungleNativeAd nativeAd;
    public View adView;

    public VungleNativeLoader(String placement, String adMarkup) {
        super(placement);
        this.adMarkup = adMarkup;
    }

    @Override
    public final void creativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    @Override
    public final void onReleaseContent(Object instance) {
        // The base handling runs first; only VungleNativeAd instances are then destroyed.
        super.onReleaseContent(instance);
        if (instance instanceof VungleNativeAd) {
            ((VungleNativeAd) instance).destroyAd();
        }
    }

    @Override
    public final void prepare() {
        NativeAd ad = new NativeAd(resolveContext(), placementId);
        ad.f(new AdConfig(), adMarkup, this);
    }

    @Override
    public final View getView() {
        return adView;
    }

    @Override
    public final void dispose() {
        super.dispose();
        releaseContent(nativeAd);
        nativeAd = null;
        adView = null;
    }

    @Override
    public final void h(NativeAd ad) {
        // A null ad is reported through dispatchError(3) instead of being wrapped.
        if (ad == null) {
            dispatchError(3);
        } else {
            // Wrapping, view creation and startLoad run together in one scheduled task, so
            // nativeAd and adView are both set before startLoad.
            TaskScheduler.schedule(10, () -> {
                VungleNativeAd content = new VungleNativeAd(ad);
                nativeAd = content;
                adView = content.createView(this, layoutId);
                startLoad();
            });
        }
    }

    @Override
    public final void j() {

    }

    @Override
    public final void d(String placementId, com.vungle.warren.error.VungleException adError) {
        // Both error callbacks map the exception the same way and ignore the placement argument.
        VungleErrorMapper.reportError(this, adError);
    }

    @Override
    public final void f(String placementId, com.vungle.warren.error.VungleException adError) {
        VungleErrorMapper.reportError(this, adError);
    }

    @Override
    public final void onAdClick(String id) {
        // Clicks are forwarded without comparing the id to placementId.
        onClick();
    }

    @Override
    public final void onAdLeftApplication(String id) {

    }
}
