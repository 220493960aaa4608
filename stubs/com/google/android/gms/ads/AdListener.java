// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// banner and native load/click events; every method is optional.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
