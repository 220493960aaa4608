// Stand-in for the Chartboost SDK (no registry serves it): the event of an ad's impression callback.
package com.chartboost.sdk.events;

public final class ImpressionEvent {

    private final String adID;

    public ImpressionEvent(String adID) {
        this.adID = adID;
    }

    public String getAdID() {
        return adID;
    }
}
