/*
 * Loads and shows an AdMob interstitial. prepare starts an SDK load whose callback stores the ad
 * and reports success or failure. showContent attaches the shared callback and shows the stored
 * ad, and dispose detaches it and drops the ad.
 */
package com.velvovik.adapters.admob;

import android.app.Activity;
import android.app.Application;

import com.velvovik.internal.services.ServiceRegistry;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class AdMobInterstitialAgent extends com.velvovik.mediation.AdAgent {
    /**
     * One callback per agent, reused for every show as both the full-screen and paid-event
     * listener.
     */
    public final AdMobFullScreenCallback callback = new AdMobFullScreenCallback(this);
    public InterstitialAd interstitialAd;

    public AdMobInterstitialAgent(String adUnit) {
        super(adUnit);
        // Loading and showing run on the main thread.
        this.requiresMainThread = true;
    }

    @Override
    public final void prepare() {
        Application app = ServiceRegistry.contextService.getApplication();
        String adUnit = placementId;
        AdRequest.Builder builder = AdMobUtilsKt.createAdRequestBuilder(this);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adUnit, "adUnit");
        // The result arrives in AdMobInterstitialLoadCallback, which stores the ad before
        // reporting success.
        InterstitialAd.load(app, adUnit, builder.build(), new AdMobInterstitialLoadCallback(this));
    }

    @Override
    public final boolean canLoad() {
        // Requires a stored ad in addition to the base check.
        return super.canLoad() && this.interstitialAd != null;
    }

    @Override
    public final void showContent(Activity activity) {
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd == null) {
            // Showing without a stored ad reports not-ready and returns.
            notReadyError();
            return;
        }
        // Attached just before showing, so events always reach this agent's callback.
        interstitialAd.setFullScreenContentCallback(this.callback);
        interstitialAd.setOnPaidEventListener(this.callback);
        interstitialAd.show(activity);
    }

    @Override
    public final void dispose() {
        super.dispose();
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            // Detached so a disposed agent gets no further full-screen events from the ad.
            interstitialAd.setFullScreenContentCallback(null);
        }
        this.interstitialAd = null;
    }
}
