// Stand-in for the Chartboost SDK (no registry serves it): the rewarded ad's callbacks.
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.RewardEvent;

public interface RewardedCallback extends DismissibleAdCallback {

    void onRewardEarned(RewardEvent event);
}
