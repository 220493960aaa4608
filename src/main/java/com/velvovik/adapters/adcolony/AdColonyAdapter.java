/*
 * Configures AdColony synchronously with the application and app id and reports the result at
 * once; a false return becomes the "Configure failed" error. Ads come only through bidding, where
 * each accepted request gets an AdColonyBiddingAgent for the zone that the remote field names.
 */
package com.velvovik.adapters.adcolony;

import com.adcolony.sdk.AdColony;
import com.velvovik.adapters.AdapterWrapper;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.bidding.BiddingUnit;

/**
 * The AdColony network: configured synchronously; its ads come from bids on AdColony zones.
 */
public final class AdColonyAdapter extends AdapterWrapper {

    public AdColonyAdapter() {
        super("AdColony");
    }

    @Override
    public String getRequiredVersion() {
        return "4.8.0";
    }

    @Override
    public void initMain() {
        boolean configured = AdColony.configure(getContextService().requireApplication(), getAppID());
        onInitialized(configured ? null : "Configure failed", 0);
    }

    @Override
    public BiddingUnit initBidding(int adType, NetworkInfo info, ads.AdSize size) {
        String zone = rtbPlacement(adType, info, size);
        // Types 1, 2 and 4 match the Banner, Interstitial and Rewarded flags of AdType. Any other
        // type, or a unit without a bidding zone, gets no bidding unit.
        if (zone.isEmpty() || (adType != 1 && adType != 2 && adType != 4)) return null;
        // Only a banner (type 1) receives the size; full-screen agents get null.
        return new AdColonyBiddingAgent(adType, info, zone, getAppID(), setting(info, "sspId"),
                setting(info, "sdkId"), adType == 1 ? size : null);
    }
}
