/*
 * Connects the IronSource SDK to the mediation layer. initMain registers one shared demand-only
 * listener for interstitial and rewarded callbacks, then starts the SDK and reports success to
 * onInitialized. Banners are demand-only instances sized to the request. Interstitial and rewarded
 * agents are created by that shared listener. Bidding units are LevelPlay placements.
 */
package com.velvovik.adapters.ironsource;

import com.ironsource.mediationsdk.IronSource;
import com.velvovik.adapters.AdapterWrapper;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.BannerAgent;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.bidding.BiddingUnit;

/**
 * The IronSource network: waterfall units are demand-only instances, bidding units use LevelPlay.
 */
public final class IronSourceAdapter extends AdapterWrapper {

    /**
     * Holds the interstitial and rewarded agents it creates and receives their SDK callbacks.
     */
    public final IronSourceDemandOnlyListener demandOnly = new IronSourceDemandOnlyListener();

    public IronSourceAdapter() {
        super("IronSource");
    }

    @Override
    public String getRequiredVersion() {
        return "7.7.0";
    }

    @Override
    public void initMain() {
        // Both listeners are set before init so that callbacks from the first load reach the
        // shared listener.
        IronSource.setISDemandOnlyInterstitialListener(demandOnly);
        IronSource.setISDemandOnlyRewardedVideoListener(demandOnly);
        IronSource.init(getContextService().requireContext(), getAppID(), () -> onInitialized(null, 0));
    }

    @Override
    public BannerAgent initBanner(NetworkInfo info, ads.AdSize size) {
        return sized(new IronSourceDemandOnlyBanner(setting(info, "banner")), size);
    }

    @Override
    public AdAgent initInterstitial(NetworkInfo info) {
        return demandOnly.createAgent(2, setting(info, "interstitial"));
    }

    @Override
    public AdAgent initRewarded(NetworkInfo info) {
        return demandOnly.createAgent(4, setting(info, "rewarded"));
    }

    @Override
    public BiddingUnit initBidding(int adType, NetworkInfo info, ads.AdSize size) {
        // LevelPlay serves banner, interstitial and rewarded.
        String placement = rtbPlacement(adType, info, size);
        // Returns null when no placement is configured or the type is not one of 1, 2 or 4. For
        // example, type 8 with a placement still gives null.
        if (placement.isEmpty() || (adType != 1 && adType != 2 && adType != 4)) return null;
        return new IronSourceBiddingAgent(placement, adType, info);
    }
}
