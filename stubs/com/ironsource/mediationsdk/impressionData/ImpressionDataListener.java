// Stand-in for the IronSource (LevelPlay) SDK (an ad service, DESIGN decision 4):
// impression revenue (the placeholder earns none, so it is never called).
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
