package com.velvovik.adapters.adcolony;

import com.adcolony.sdk.AdColonySignalsListener;
import com.velvovik.internal.bidding.BidRequest;

/**
 * Hands the signals that AdColony collected to the unit with the bid request they are for; a
 * failure gives no signals.
 */
public final class AdColonyBidListener implements AdColonySignalsListener {

    public final AdColonyBiddingAgent unit;
    public final BidRequest request;

    public AdColonyBidListener(AdColonyBiddingAgent unit, BidRequest request) {
        this.unit = unit;
        this.request = request;
    }

    @Override
    public void onSuccess(String signals) {
        unit.onSignalsCollected(request, signals);
    }

    @Override
    public void onFailure() {
        unit.onSignalsCollected(request, null);
    }
}
