// Stand-in for the Kidoz SDK (no registry serves it): an interstitial or rewarded video. b() loads on the main looper
// (Kidoz ads have no unit id, so a load always fills); d() opens the full-screen placeholder in the wrapper's activity,
// and "Close" gives the reward (rewarded video) before onClosed.
package com.kidoz.sdk.api;

import android.app.Activity;

import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;
import com.kidoz.sdk.api.ui_views.interstitial.IntrstWrapper;

import standin.Placeholder;

public class KidozInterstitial {

    /** The wrapper that holds the ad's activity and state. */
    public IntrstWrapper a;
    private BaseInterstitial.IOnInterstitialEventListener listener;
    private BaseInterstitial.IOnInterstitialRewardedEventListener rewardedListener;
    private boolean loaded;

    public KidozInterstitial(Activity activity, AD_TYPE type) {
        a(activity, type);
    }

    /** Builds the wrapper. */
    public void a(Activity activity, AD_TYPE type) {
        a = new IntrstWrapper(activity);
        a.b(type);
    }

    public void a(BaseInterstitial.IOnInterstitialEventListener listener) {
        this.listener = listener;
    }

    public void a(BaseInterstitial.IOnInterstitialRewardedEventListener listener) {
        rewardedListener = listener;
    }

    /** Is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Loads. */
    public void b() {
        Placeholder.post(() -> {
            loaded = true;
            if (listener != null) listener.onReady();
        });
    }

    /** Shows the loaded ad once. */
    public void d() {
        IntrstWrapper wrapper = a;
        if (!loaded || wrapper.e == null || wrapper.l) return;
        loaded = false;
        wrapper.l = true;
        boolean rewarded = wrapper.type == AD_TYPE.REWARDED_VIDEO;
        Placeholder.fullscreen(wrapper.e, null, () -> {
            wrapper.l = false;
            if (rewarded && rewardedListener != null) rewardedListener.onRewardReceived();
            if (listener != null) listener.onClosed();
        });
        if (listener != null) listener.onOpened();
        if (rewarded && rewardedListener != null) rewardedListener.onRewardedStarted();
    }

    public enum AD_TYPE {
        INTERSTITIAL, REWARDED_VIDEO
    }
}
