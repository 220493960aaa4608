/*
 * Loads and plays a full-screen Vungle ad for one placement and markup through the AdAgent
 * lifecycle. prepare calls loadAd only when canPlayAd is false. showContent checks canPlayAd again
 * before playAd, so an ad that is no longer playable becomes notReadyError. Each callback that
 * acts first compares its placement with placementId, so events for other placements are ignored.
 * Errors go through VungleErrorMapper, start and end through notifyDisplayed and
 * scheduleCloseCheck, and rewards through setContentFlag.
 */
package com.velvovik.adapters.vungle;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import com.velvovik.mediation.AdAgent;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;

public final class VungleInterstitialAd extends AdAgent implements LoadAdCallback, PlayAdCallback {

    public final String adMarkup;

    public VungleInterstitialAd(String placement, String adMarkup) {
        super(placement);
        this.adMarkup = adMarkup;
    }

    @Override
    public final void creativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    //region Lifecycle
    @Override
    public final void prepare() {
        // An ad the SDK can already play is reported at once through startLoad, with no further
        // loadAd call.
        if (Vungle.canPlayAd(placementId, adMarkup)) {
            startLoad();
        } else {
            Vungle.loadAd(placementId, adMarkup, new AdConfig(), this);
        }
    }
    //endregion

    @Override
    public final void showContent(Activity activity) {
        if (!Vungle.canPlayAd(placementId, adMarkup)) {
            notReadyError();
            return;
        }

        // A fresh AdConfig is built for each play rather than reusing the load config.
        AdConfig config = new AdConfig();
        config.c(false);
        Vungle.playAd(placementId, adMarkup, config, this);
    }

    @Override
    public final void onAdLoad(String placement) {
        if (Intrinsics.areEqual(placement, placementId)) {
            startLoad();
        }
    }

    @Override
    public final void onError(String placement, com.vungle.warren.error.VungleException exception) {
        if (Intrinsics.areEqual(placement, placementId)) {
            VungleErrorMapper.reportError(this, exception);
        }
    }

    @Override
    public final void onAdEnd(String id) {
        if (Intrinsics.areEqual(id, placementId)) {
            // The single-argument end callback is the only one that schedules the close check.
            scheduleCloseCheck();
        }
    }

    @Override
    public final void onAdStart(String id) {
        if (Intrinsics.areEqual(id, placementId)) {
            notifyDisplayed();
        }
    }

    @Override
    public final void onAdClick(String id) {
        if (Intrinsics.areEqual(id, placementId)) {
            onClick();
        }
    }

    @Override
    public final void onAdRewarded(String id) {
        if (Intrinsics.areEqual(id, placementId)) {
            setContentFlag();
        }
    }

    /**
     * Left empty; closing is handled by the single-argument onAdEnd.
     */
    @Override
    public final void onAdEnd(String placement, boolean wasSkipped, boolean complete) {

    }

    @Override
    public final void onAdViewed(String id) {

    }

    @Override
    public final void onAdLeftApplication(String placementId) {

    }
}
