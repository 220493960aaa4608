/*
 * Receives Google Mobile Ads callbacks for one agent, serving at once as ad listener, native-ad
 * load listener and paid-event listener. Clicks, load failures and paid events go straight to the
 * agent or the shared helpers, while a loaded native ad is handed to TaskScheduler as an
 * AdCallbackTask instead of being processed here.
 */
package com.velvovik.adapters.admob;

import androidx.annotation.NonNull;

import com.velvovik.mediation.AdAgent;
import com.velvovik.sdk.base.TaskScheduler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

import ads.callbacks.AdCallbackTask;

public final class NativeAdListener
        extends AdListener implements NativeAd.OnNativeAdLoadedListener
        , OnPaidEventListener {

    /**
     * Final and set once, so every callback from this listener reaches the same agent.
     */
    public final AdAgent agent;

    public NativeAdListener(@NonNull AdAgent agent) {
        this.agent = agent;
    }

    @Override
    public void onAdClicked() {
        agent.onClick();
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        AdMobUtilsKt.reportLoadError(agent, error);
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
            TaskScheduler.schedule(10, new AdCallbackTask(3, nativeAd, this));
    }

    @Override
    public void onPaidEvent(@NonNull AdValue value) {
        AdMobUtilsKt.reportPaidEvent(agent, value);
    }
}
