/*
 * Starts InMobi with the account id and an empty JSONObject, then reports the callback's error
 * message, or success when there is no error. Only interstitial (type 2) and rewarded (type 4)
 * requests that have a bidding placement get an InMobiBiddingUnit.
 */
package com.velvovik.adapters.inmobi;

import com.inmobi.sdk.InMobiSdk;
import com.velvovik.adapters.AdapterWrapper;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.bidding.BiddingUnit;

import org.json.JSONObject;

/**
 * The InMobi network: starts the SDK with the account id and bids with interstitial and rewarded
 * placements.
 */
public final class InMobiAdapter extends AdapterWrapper {

    public InMobiAdapter() {
        super("InMobi");
    }

    @Override
    public String getRequiredVersion() {
        return "10.6.2";
    }

    @Override
    public void initMain() {
        InMobiSdk.init(getContextService().requireContext(), getAppID(), new JSONObject(),
                error -> onInitialized(error == null ? null : error.getMessage(), 0));
    }

    @Override
    public BiddingUnit initBidding(int adType, NetworkInfo info, ads.AdSize size) {
        String placement = rtbPlacement(adType, info, size);
        // A banner (1), native (8) or any other type, or a unit without a bidding placement, gets
        // null.
        if (placement.isEmpty() || (adType != 2 && adType != 4)) return null;
        return new InMobiBiddingUnit(placement, adType, info);
    }
}
