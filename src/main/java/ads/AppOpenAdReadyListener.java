package ads;

import android.util.Log;

import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.AppOpenAd;

import adsdk.AdController;
import adsdk.LoadAdCallback;

public final class AppOpenAdReadyListener implements LoadAdCallback {
    public final AppOpenAd appOpenAd;
    public final AdController adProvider;

    public AppOpenAdReadyListener(AppOpenAd appOpenAd, com.velvovik.internal.impl.b_2 controller) {
        this.appOpenAd = appOpenAd;
        this.adProvider = controller;
    }

    /**
     * Nothing happens unless adStarted is still set, so a countdown that already ran out blocks a
     * late show.
     */
    public final void showAd() {
        if (!this.appOpenAd.adStarted) {
            return;
        }
        Log.d("TAG1", "App Open Ad loaded");
        AppOpenAd appOpenAd = this.appOpenAd;
        appOpenAd.adFinished = true;
        // The constructor only accepts this type, so this cast cannot fail.
        com.velvovik.internal.impl.b_2 appOpenAdLoader = (com.velvovik.internal.impl.b_2) this.adProvider;
        com.velvovik.mediation.a_2 adapterAgent = appOpenAdLoader.b;
        // Built once and reused on each not-ready path below.
        String error = com.velvovik.internal.b_2.d(1001);
        if (adapterAgent != null) {
            // The agent is assumed to be this AdMob adapter type, and any other type throws
            // ClassCastException here.
            com.velvovik.adapters.admob.b_2 admobAgent = (com.velvovik.adapters.admob.b_2) adapterAgent;
            com.google.android.gms.ads.appopen.AppOpenAd loadedAd = admobAgent.l;
            if (loadedAd != null) {
                if (loadedAd == null) {
                    appOpenAdLoader.d(error);
                    return;
                }
                // The loaded ad is consumed so it is shown only once
                admobAgent.l = null;
                loadedAd.setFullScreenContentCallback(new com.velvovik.adapters.admob.c_2(appOpenAdLoader, admobAgent));
                loadedAd.setOnPaidEventListener(new com.velvovik.adapters.admob.a_2(0, admobAgent, appOpenAdLoader));
                // The ad is shown with immersive mode off, with AppOpenAd as the host activity.
                loadedAd.setImmersiveMode(false);
                loadedAd.show(appOpenAd);
                return;
            }
        }
        // Reached when there is no agent or no loaded ad.
        Log.w("CAS.AI", "AppOpenAd Adapter not ready to show");
        appOpenAdLoader.d(error);
    }
}
