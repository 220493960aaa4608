// Stand-in for the Kidoz SDK (no registry serves it): what holds an interstitial's activity and display state.
package com.kidoz.sdk.api.ui_views.interstitial;

import android.app.Activity;

import com.kidoz.sdk.api.KidozInterstitial;

public class IntrstWrapper {

    /** The activity the ad shows in. */
    public Activity e;
    /** True while the ad is on screen. */
    public boolean l;
    public KidozInterstitial.AD_TYPE type;

    public IntrstWrapper(Activity activity) {
        e = activity;
    }

    /** Sets the ad type. */
    public void b(KidozInterstitial.AD_TYPE type) {
        this.type = type;
    }

    /** The ad's content view; the stand-in renders none outside its dialog, so null. */
    public Object c() {
        return null;
    }

    /** The wrapper's event subscriber (the wrapper itself in the stand-in). */
    public Object e() {
        return this;
    }
}
