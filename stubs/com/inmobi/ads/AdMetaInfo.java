// Stand-in for the InMobi SDK (an ad service, DESIGN decision 4):
// what a fetched ad tells of itself. The placeholder has no bid info and an unknown (0) price.
package com.inmobi.ads;

import org.json.JSONObject;

public final class AdMetaInfo {
    private final JSONObject bidInfo = new JSONObject();

    AdMetaInfo() {
    }

    public JSONObject getBidInfo() {
        return bidInfo;
    }

    public double getBid() {
        return 0.0;
    }
}
