/*
 * Chartboost interstitial format: createAd builds an Interstitial for this agent's placement,
 * passing itself as the callback and the Mediation object given at construction, and the rest of
 * the cycle comes from ChartboostFullscreen.
 */
package com.velvovik.adapters.chartboost;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.ads.Ad;
import com.chartboost.sdk.ads.Interstitial;
import com.chartboost.sdk.callbacks.InterstitialCallback;

public final class ChartboostInterstitial extends ChartboostFullscreen implements InterstitialCallback {

    public final Mediation mediation;

    public ChartboostInterstitial(String location, Mediation mediation) {
        super(location);
        this.mediation = mediation;
    }

    @Override
    public final Ad createAd() {
        return new Interstitial(placementId, this, mediation);
    }
}
