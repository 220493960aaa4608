/*
 * Loads and shows one rewarded ad for an ad unit. prepare requests it with the application
 * context; on success the ad and its response id are stored and startLoad runs, and on failure the
 * shared error mapping runs. canLoad reports false while no ad is stored. showContent wires the
 * callbacks and shows the ad, the reward callback sets the content flag, and dispose detaches the
 * callback and drops the ad.
 */
package com.velvovik.adapters.admob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.AdAgent;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedAgent extends AdAgent implements OnUserEarnedRewardListener {
    /**
     * One callback object serves as both the full-screen content callback and the paid-event
     * listener for the shown ad.
     */
    public final AdMobFullScreenCallback fullScreenCallback = new AdMobFullScreenCallback(this);
    public RewardedAd rewardedAd;

    public RewardedAgent(@NonNull String adUnit) {
        super(adUnit);
        setReady(true);
    }

    @Override
    public boolean canLoad() {
        return super.canLoad() && rewardedAd != null;
    }

    @Override
    public void prepare() {
        RewardedAd.load(
                ServiceRegistry.contextService.getApplication(),
                placementId,
                AdMobUtilsKt.createAdRequestBuilder(this).build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        // The response id becomes the creative id before startLoad runs, so it is
                        // already set when the base class continues.
                        creativeId = ad.getResponseInfo().getResponseId();
                        startLoad();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        AdMobUtilsKt.reportLoadError(RewardedAgent.this, error);
                    }
                });
    }

    @Override
    public void showContent(Activity activity) {
        RewardedAd ad = rewardedAd;
        if (ad == null) {
            // Showing before a successful load reports notReadyError instead of throwing.
            notReadyError();
            return;
        }

        // Callbacks are attached just before show, and this agent is passed as the reward
        // listener, so onUserEarnedReward fires for this showing.
        ad.setFullScreenContentCallback(fullScreenCallback);
        ad.setOnPaidEventListener(fullScreenCallback);
        ad.show(activity, this);
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem reward) {
        setContentFlag();
    }

    @Override
    public void dispose() {
        RewardedAd ad = rewardedAd;
        if (ad != null) {
            // The full-screen callback is detached before the reference is dropped, so the ad no
            // longer reports to this disposed agent.
            ad.setFullScreenContentCallback(null);
        }
        rewardedAd = null;
        super.dispose();
    }
}
