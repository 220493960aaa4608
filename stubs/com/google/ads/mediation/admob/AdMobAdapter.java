// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// the key under which AdRequest.Builder.addNetworkExtrasBundle files AdMob's own extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
