// Stand-in for the Chartboost SDK (no registry serves it): the event of an ad's cache callback.
package com.chartboost.sdk.events;

public final class CacheEvent {

    private final String adID;

    public CacheEvent(String adID) {
        this.adID = adID;
    }

    public String getAdID() {
        return adID;
    }
}
