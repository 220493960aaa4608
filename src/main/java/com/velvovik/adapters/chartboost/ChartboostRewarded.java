/*
 * Chartboost rewarded format: createAd builds a Rewarded ad with this agent as the callback and
 * the stored Mediation object, and onRewardEarned raises the content flag through setContentFlag;
 * this is all it adds to the cycle inherited from ChartboostFullscreen.
 */
package com.velvovik.adapters.chartboost;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.ads.Ad;
import com.chartboost.sdk.ads.Rewarded;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.RewardEvent;

public final class ChartboostRewarded extends ChartboostFullscreen implements RewardedCallback {

    public final Mediation mediation;

    public ChartboostRewarded(String location, Mediation mediation) {
        super(location);
        this.mediation = mediation;
    }

    @Override
    public final Ad createAd() {
        return new Rewarded(placementId, this, mediation);
    }

    @Override
    public final void onRewardEarned(RewardEvent event) {
        setContentFlag();
    }
}
