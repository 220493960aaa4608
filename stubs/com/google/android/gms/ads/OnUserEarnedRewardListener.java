// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// the reward of a rewarded ad, given when its placeholder is closed.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
