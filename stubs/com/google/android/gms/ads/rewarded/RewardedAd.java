// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// a rewarded ad: loads on the main looper, shows the full-screen placeholder, whose "Close"
// gives the reward before the dismissed event.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.PlaceholderAd;

public final class RewardedAd extends PlaceholderAd {
    private RewardedAd() {
    }

    /** An empty unit id gets no fill. */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        deliver(adUnitId, new RewardedAd(), callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(activity, () -> listener.onUserEarnedReward(new RewardItem() {
        }));
    }
}
