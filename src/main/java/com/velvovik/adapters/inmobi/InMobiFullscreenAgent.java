/*
 * Wraps the InMobi interstitial that the bidding unit creates and preloads; the same object then
 * serves as the agent of the won bid. The listener routes results by phase. A fetch success, or a
 * load failure before any fetch, goes to the unit as the bid result; later load results, display,
 * dismissal, clicks and rewards go to the base agent's callbacks. prepare finishes loading the
 * preloaded ad, and canLoad and showContent both require it to be ready.
 */
package com.velvovik.adapters.inmobi;

import android.app.Activity;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.velvovik.mediation.AdAgent;

import java.util.Map;

/**
 * The InMobi interstitial or rewarded ad of a won bid. It is also the ad's event listener: until the
 * bid is known, fetch results go to the bidding unit.
 */
public final class InMobiFullscreenAgent extends AdAgent {

    public final InMobiBiddingUnit unit;
    public final Listener listener = new Listener();
    public InMobiInterstitial ad;
    /**
     * Set by the first fetch success; from then on a load failure is reported as a failed load
     * instead of a failed bid.
     */
    public boolean fetched;

    public InMobiFullscreenAgent(String placementId, InMobiBiddingUnit unit) {
        super(placementId);
        this.unit = unit;
    }

    @Override
    public void prepare() {
        if (ad == null) {
            notReadyError();
            return;
        }
        // Finishes the preload started in the unit's bid; onAdLoadSucceeded then calls startLoad.
        ad.getPreloadManager().load();
    }

    @Override
    public boolean canLoad() {
        return super.canLoad() && ad != null && ad.isReady();
    }

    @Override
    public void showContent(Activity activity) {
        if (ad != null && ad.isReady()) {
            ad.show();
        } else {
            notReadyError();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        ad = null;
    }

    public final class Listener extends InterstitialAdEventListener {
        @Override
        public void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo info) {
            fetched = true;
            // A new NO_ERROR status travels with the meta info, so the unit receives the same pair
            // of arguments on success and on failure.
            unit.onFetched(info, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_ERROR));
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
            startLoad();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            if (!fetched) {
                unit.onFetched(null, status);
            } else {
                // InMobiErrors maps the status to 3 for no fill, 2 for an unreachable network and
                // 0 otherwise; String.valueOf turns a null message into "null".
                postDelayed(InMobiErrors.toErrorCode(status), -1, String.valueOf(status.getMessage()));
            }
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {
            notifyDisplayed();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            onShowFailed("Display failed");
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            scheduleCloseCheck();
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
            onClick();
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
            // Any unlock sets the content flag, whatever the rewards map contains.
            setContentFlag();
        }
    }
}
