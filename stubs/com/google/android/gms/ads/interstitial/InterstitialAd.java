// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// an interstitial: loads on the main looper, shows the full-screen placeholder.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.PlaceholderAd;

public final class InterstitialAd extends PlaceholderAd {
    private InterstitialAd() {
    }

    /** An empty unit id gets no fill. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        deliver(adUnitId, new InterstitialAd(), callback);
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
