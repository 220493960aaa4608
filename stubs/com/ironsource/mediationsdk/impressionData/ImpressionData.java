// Stand-in for the IronSource (LevelPlay) SDK (an ad service, DESIGN decision 4):
// the revenue data of an impression (never made: the placeholder earns nothing).
package com.ironsource.mediationsdk.impressionData;

public final class ImpressionData {
    private final Double revenue;

    private ImpressionData(Double revenue) {
        this.revenue = revenue;
    }

    /** USD per impression. */
    public Double getRevenue() {
        return revenue;
    }
}
