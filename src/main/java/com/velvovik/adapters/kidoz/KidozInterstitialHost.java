/*
 * Subclasses the SDK interstitial so that its a(Activity, AD_TYPE) hook stores a
 * KidozInterstitialWrapper in field a. This lets the interstitial adapter cast the wrapper and
 * write its activity.
 */
package com.velvovik.adapters.kidoz;

import android.app.Activity;

import com.kidoz.sdk.api.KidozInterstitial;
import com.kidoz.sdk.api.ui_views.interstitial.IntrstWrapper;

public final class KidozInterstitialHost extends KidozInterstitial {

    public KidozInterstitialHost(Activity activity, KidozInterstitial.AD_TYPE type) {
        super(activity, type);
    }

    @Override
    public final void a(Activity activity, KidozInterstitial.AD_TYPE type) {
        IntrstWrapper interstitial = new KidozInterstitialWrapper(activity);
        a = interstitial;
        interstitial.b(type);
    }
}
