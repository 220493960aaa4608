// Stand-in for the Chartboost SDK (no registry serves it): the rewarded ad (see FullscreenAd); "Close" gives the
// reward before the dismiss.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.RewardEvent;

public class Rewarded extends FullscreenAd {

    public Rewarded(String location, RewardedCallback callback, Mediation mediation) {
        super(location, callback, mediation);
    }

    @Override
    void onClosed() {
        ((RewardedCallback) callback).onRewardEarned(new RewardEvent());
    }
}
