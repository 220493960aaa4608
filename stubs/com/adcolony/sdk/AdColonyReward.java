// Stand-in for the AdColony SDK (an ad service, DESIGN decision 4):
// the reward of a closed rewarded ad.
package com.adcolony.sdk;

public final class AdColonyReward {
    private final boolean success;

    AdColonyReward(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }
}
