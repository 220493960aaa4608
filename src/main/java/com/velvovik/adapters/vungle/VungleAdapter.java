/*
 * Connects the Vungle SDK, and among the unit factories overrides only initBidding. initMain
 * starts the SDK with this class as its callback. onSuccess and onError forward the outcome to
 * onInitialized. Each bidding unit is a bid request built from the placement, the app id, the
 * "sourceTag" and "rtbPath" settings and the required version.
 */
package com.velvovik.adapters.vungle;

import com.velvovik.adapters.AdapterWrapper;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/**
 * The Vungle network: every Vungle ad comes from a bid, so it offers bidding units only.
 */
public final class VungleAdapter extends AdapterWrapper implements InitCallback {

    public VungleAdapter() {
        super("Vungle");
    }

    @Override
    public String getRequiredVersion() {
        return "6.12.1";
    }

    @Override
    public void initMain() {
        Vungle.init(getAppID(), getContextService().requireContext(), this);
    }

    @Override
    public void onSuccess() {
        onInitialized(null, 0);
    }

    @Override
    public void onError(VungleException exception) {
        // The failure text is the exception's localized message.
        onInitialized(exception.getLocalizedMessage(), 0);
    }

    @Override
    public BiddingUnit initBidding(int adType, NetworkInfo info, ads.AdSize size) {
        String placement = rtbPlacement(adType, info, size);
        // No placement for this type and size means no bidding unit.
        if (placement.isEmpty()) return null;
        return new VungleBidRequest(adType, info, placement, getAppID(), setting(info, "sourceTag"),
                setting(info, "rtbPath"), getRequiredVersion());
    }
}
