// Stand-in for the IronSource (LevelPlay) SDK (an ad service, DESIGN decision 4):
// what is known of a loaded ad. The placeholder comes from ironSource itself with an unknown
// price: no revenue, no encrypted CPM.
package com.ironsource.mediationsdk.adunit.adapter.utility;

import java.util.UUID;

public final class AdInfo {
    private final String auctionId = UUID.randomUUID().toString();
    private final String instanceId;

    /** instanceId is null for LevelPlay ads, which are not loaded by instance. */
    public AdInfo(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getAdNetwork() {
        return "ironSource";
    }

    public Double getRevenue() {
        return null;
    }

    public String getEncryptedCPM() {
        return "";
    }
}
