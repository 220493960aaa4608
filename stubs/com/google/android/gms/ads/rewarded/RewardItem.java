// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// the reward a rewarded ad gives (its type and amount are not read).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
