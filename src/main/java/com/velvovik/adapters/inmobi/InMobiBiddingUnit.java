package com.velvovik.adapters.inmobi;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.velvovik.internal.bidding.BidRequest;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.velvovik.sdk.base.TaskScheduler;

import ads.callbacks.AdCallbackTask;

/**
 * InMobi bidding unit: the bid is the price of a preloaded interstitial (rewarded placements are
 * interstitials too), and the winning bid loads that same ad through its agent.
 */
public final class InMobiBiddingUnit extends BiddingUnit {

    public InMobiFullscreenAgent pending;

    public InMobiBiddingUnit(String placementId, int adType, NetworkInfo info) {
        super(placementId, adType, info);
    }

    @Override
    public void bid(BidRequest request) {
        try {
            InMobiFullscreenAgent agent = new InMobiFullscreenAgent(id, this);
            agent.ad = new InMobiInterstitial(request.context, Long.parseLong(id), agent.listener);
            pending = agent;
            agent.ad.getPreloadManager().preload();
        } catch (Throwable e) {
            TaskScheduler.post(new AdCallbackTask(4, this, e));
        }
    }

    /**
     * The preload result: meta info on success, null with the failure status otherwise.
     */
    public void onFetched(AdMetaInfo info, InMobiAdRequestStatus status) {
        TaskScheduler.post(new InMobiDispatchTask(this, info, status, 0));
    }

    @Override
    public AdAgent createAgent() {
        if (pending == null) throw new IllegalStateException("No preloaded ad");
        return pending;
    }
}
