/*
 * Adds no behavior to IntrstWrapper. It supplies the concrete type that KidozInterstitialHost
 * creates and the interstitial adapter casts to.
 */
package com.velvovik.adapters.kidoz;

import android.app.Activity;

import com.kidoz.sdk.api.ui_views.interstitial.IntrstWrapper;

public final class KidozInterstitialWrapper extends IntrstWrapper {

    public KidozInterstitialWrapper(Activity activity) {
        super(activity);
    }
}
