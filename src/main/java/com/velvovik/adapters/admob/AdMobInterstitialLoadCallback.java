/*
 * Receives an interstitial load result and passes it to the agent: a failure goes to
 * reportLoadError, and a success stores the ad and response id, then calls startLoad.
 */
package com.velvovik.adapters.admob;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdMobInterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final AdMobInterstitialAgent agent;

    public AdMobInterstitialLoadCallback(AdMobInterstitialAgent agent) {
        this.agent = agent;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        AdMobUtilsKt.reportLoadError(agent, error);
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ad, "ad");
        // Stored before startLoad so that canLoad and showContent already see the ad.
        this.agent.interstitialAd = ad;
        this.agent.creativeId = ad.getResponseInfo().getResponseId();
        this.agent.startLoad();
    }
}
