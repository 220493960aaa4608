/*
 * Waits for the app open ad load result and, if the countdown on the AppOpenAd screen is still
 * running, shows the ad held by the loader's AdMob adapter. It relies on the adStarted flag that
 * AdCountdownTimer clears when it finishes, so results that arrive after that are dropped. showAd
 * sets adFinished. It then either shows the AdMob ad, with callbacks that report back to the
 * loader, or reports a no-fill show failure to the loader when there is no adapter or no loaded
 * ad.
 */
package ads;

import android.util.Log;

import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.AppOpenAd;

import com.velvovik.adapters.admob.AdMobAppOpenAgent;
import com.velvovik.adapters.admob.AdMobAppOpenCallback;
import com.velvovik.adapters.admob.AdMobListener;
import com.velvovik.internal.ErrorCodes;
import com.velvovik.internal.content.AdShowController;
import com.velvovik.internal.impl.AppOpenAdLoader;
import com.velvovik.mediation.AppOpenAgent;

public final class AppOpenAdReadyListener implements LoadAdCallback {
    public final AppOpenAd appOpenAd;
    /**
     * It is stored under its base type, and showAd casts it back to AppOpenAdLoader, which is what
     * the constructor receives.
     */
    public final AppOpenAdBase adProvider;

    public AppOpenAdReadyListener(AppOpenAd appOpenAd, AppOpenAdLoader controller) {
        this.appOpenAd = appOpenAd;
        this.adProvider = controller;
    }

    @Override // ads.LoadAdCallback
    public final void onAdLoaded() {
        showAd();
    }

    /**
     * A failed load counts only while the countdown still runs (adStarted).
     */
    @Override // ads.LoadAdCallback
    public final void onAdFailedToLoad(AdError error) {
        if (this.appOpenAd.adStarted) {
            Log.e("TAG1", "App Open Ad failed to load: " + error.getMessage());
            AppOpenAd.onLoadFailed(this.appOpenAd);
        }
    }

    public final void showAd() {
        // A load that completes after the countdown has ended is not shown.
        if (!this.appOpenAd.adStarted) {
            return;
        }
        Log.d("TAG1", "App Open Ad loaded");
        appOpenAd.adFinished = true;
        AppOpenAdLoader appOpenAdLoader = (AppOpenAdLoader) this.adProvider;
        AppOpenAgent adapterAgent = appOpenAdLoader.adapterAgent;
        // The message is built up front so every failure path in this method reports the same
        // no-fill text.
        String error = ErrorCodes.errorMessage(AdShowController.ERROR_NO_FILL);
        if (adapterAgent != null) {
            // The cast assumes the adapter is the AdMob one; any other agent type would throw
            // ClassCastException here.
            AdMobAppOpenAgent admobAgent = (AdMobAppOpenAgent) adapterAgent;
            com.google.android.gms.ads.appopen.AppOpenAd loadedAd = admobAgent.appOpenAd;
            if (loadedAd != null) {
                if (loadedAd == null) {
                    appOpenAdLoader.onShowFailed(error);
                    return;
                }
                // The loaded ad is consumed so it is shown only once
                admobAgent.appOpenAd = null;
                loadedAd.setFullScreenContentCallback(new AdMobAppOpenCallback(appOpenAdLoader, admobAgent));
                loadedAd.setOnPaidEventListener(new AdMobListener(0, admobAgent, appOpenAdLoader));
                loadedAd.setImmersiveMode(false);
                // The AppOpenAd screen is the activity that the full-screen ad is shown over.
                loadedAd.show(appOpenAd);
                return;
            }
        }
        Log.w("CAS.AI", "AppOpenAd Adapter not ready to show");
        appOpenAdLoader.onShowFailed(error);
    }
}
