// Stand-in for the AdColony SDK (an ad service, DESIGN decision 4):
// a filled interstitial or rewarded ad, shown once as standin.Placeholder's full-screen dialog
// over the app's resumed activity; "Close" gives the reward (when a reward listener is set) and
// then closes.
package com.adcolony.sdk;

import android.app.Activity;

import standin.Placeholder;

public final class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean used;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    /** A shown or destroyed ad has expired. */
    public boolean isExpired() {
        return used;
    }

    /** False when the ad has expired or no activity is at hand. */
    public boolean show() {
        Activity activity = Placeholder.activity();
        if (used || activity == null) {
            return false;
        }
        used = true;
        Placeholder.fullscreen(activity, v -> listener.onClicked(this), () -> {
            AdColonyRewardListener rewardListener = AdColony.getRewardListener();
            if (rewardListener != null) {
                rewardListener.onReward(new AdColonyReward(true));
            }
            listener.onClosed(this);
        });
        listener.onOpened(this);
        return true;
    }

    public boolean destroy() {
        used = true;
        return true;
    }
}
