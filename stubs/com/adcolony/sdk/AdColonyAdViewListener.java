// Stand-in for the AdColony SDK (an ad service, DESIGN decision 4):
// events of a banner request; every method is optional.
package com.adcolony.sdk;

public abstract class AdColonyAdViewListener {
    public void onRequestFilled(AdColonyAdView view) {
    }

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onClicked(AdColonyAdView view) {
    }
}
