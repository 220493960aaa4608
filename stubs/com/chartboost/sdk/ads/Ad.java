// Stand-in for the Chartboost SDK (no registry serves it): what every ad format offers.
package com.chartboost.sdk.ads;

public interface Ad {

    boolean isCached();

    void cache();

    void show();

    void clearCache();
}
