/*
 * Handles display events for the app open ad of one AppOpenAd screen. A failed show or a close
 * both clear adFinished and move on through AppOpenAd.launchSplash. A shown ad is only logged, and
 * clicks and completion do nothing.
 */
package ads;

import android.util.Log;

import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.AppOpenAd;

import logging.LogHelper;

public final class AppOpenAdListener implements AdCallback {
    public final AppOpenAd appOpenAd;

    public AppOpenAdListener(AppOpenAd appOpenAd) {
        this.appOpenAd = appOpenAd;
    }

    @Override // ads.AdCallback
    public final void onAdShown(AdInfo impression) {
        Log.d("TAG1", "App Open Ad shown");
    }

    @Override // ads.AdCallback
    public final void onShowFailed(String error) {
        LogHelper.logWithPrefix("App Open Ad show failed: ", error, "TAG1");
        // This undoes the true that AppOpenAdReadyListener.showAd set when it handed the ad over
        // for display.
        appOpenAd.adFinished = false;
        AppOpenAd.launchSplash(appOpenAd);
    }

    @Override // ads.AdCallback
    public final void onClosed() {
        Log.d("TAG1", "App Open Ad closed");
        appOpenAd.adFinished = false;
        AppOpenAd.launchSplash(appOpenAd);
    }

    @Override // ads.AdCallback
    public final void onAdClicked() {
    }

    @Override // ads.AdCallback
    public final void onComplete() {
    }
}
