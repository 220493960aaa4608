// Stand-in for the AdColony SDK (an ad service, DESIGN decision 4):
// hears the rewards.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
