/*
 * Loads an AdMob app-open ad and keeps it until a failed load clears it. loadAd stores a one-shot
 * callback and passes the load result to it. The callback is always cleared afterwards, so it
 * hears at most one outcome per load. revenue and the price source stay at their defaults until
 * AdMobListener records a paid event.
 */
package com.velvovik.adapters.admob;

import android.content.Context;
import android.util.Log;

import com.velvovik.internal.AdErrors;
import com.velvovik.mediation.BaseAdAgent;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.LoadAdCallback;
import ads.AppOpenAdReadyListener;

public final class AdMobAppOpenAgent extends BaseAdAgent implements com.velvovik.mediation.AppOpenAgent {

    /**
     * Set for one load only; it is nulled after either load outcome.
     */
    public LoadAdCallback callback;
    public AppOpenAd appOpenAd;
    /**
     * Written by AdMobListener from the paid-event value divided by 1000.
     */
    public double revenue;

    public AdMobAppOpenAgent(String placementID) {
        super(placementID, new com.velvovik.internal.mediation.NetworkUnitConfig("AdMob", "", "", 0));
        // Stays 2 until AdMobListener switches it to 1 on a paid event.
        setPriceSource(2);
    }

    @Override
    public final double getRevenue() {
        return this.revenue;
    }

    @Override
    public final ads.AdType getAdType() {
        return ads.AdType.None;
    }

    @Override
    public final boolean isAdLoaded() {
        // A failed load resets the ad, so this turns false again.
        return this.appOpenAd != null;
    }

    public final void loadAd(Context context, boolean landscape, LoadAdCallback callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.callback = callback;
        // Matches the SDK's portrait (1) and landscape (2) app-open orientation values.
        int orientation = landscape ? 2 : 1;
        AppOpenAd.load(context, placementId,
                AdMobUtilsKt.createAdRequestBuilder(this).build(), orientation, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ad, "p0");
                        appOpenAd = ad;
                        AdMobAppOpenAgent.this.creativeId = ad.getResponseInfo().getResponseId();
                        try {
                            // The callback is cast to AppOpenAdReadyListener. Any other callback
                            // type throws, and that is caught and logged rather than breaking the
                            // load.
                            LoadAdCallback pending = AdMobAppOpenAgent.this.callback;
                            if (pending != null) {
                                ((AppOpenAdReadyListener) pending).onAdLoaded();
                            }
                        } catch (Throwable e) {
                            Log.e("CAS", "App Open Ad exception on loaded", e);
                        }
                        // Cleared after notifying, so a later result cannot reach the same
                        // callback again.
                        AdMobAppOpenAgent.this.callback = null;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "p0");
                        appOpenAd = null;
                        try {
                            LoadAdCallback pending = AdMobAppOpenAgent.this.callback;
                            if (pending != null) {
                                int code = error.getCode();
                                AppOpenAdReadyListener appCallback = (AppOpenAdReadyListener) pending;
                                // The failure is passed on only when the listener's app-open ad
                                // has already started; otherwise it is dropped silently.
                                if (appCallback.appOpenAd.adStarted) {
                                    Log.e("TAG1", "App Open Ad failed to load: " + AdErrors.describe(code));
                                    com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.AppOpenAd.onLoadFailed(appCallback.appOpenAd);
                                }
                            }
                        } catch (Throwable e) {
                            Log.e("CAS", "App Open Ad exception on loaded", e);
                        }
                        AdMobAppOpenAgent.this.callback = null;
                    }
                });
    }
}
