/*
 * Base for Chartboost full-screen formats: a subclass supplies the Ad through createAd, and this
 * class runs its cache, show and dismiss cycle. prepare stores a new Ad on each call and either
 * completes from cache or requests caching. showContent plays the ad only while it is still
 * cached, and the DismissibleAdCallback methods turn SDK callbacks into agent notifications, with
 * load errors going through CacheErrorHandler.
 */
package com.velvovik.adapters.chartboost;

import android.app.Activity;

import com.chartboost.sdk.ads.Ad;
import com.chartboost.sdk.callbacks.DismissibleAdCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.velvovik.mediation.AdAgent;

public abstract class ChartboostFullscreen extends AdAgent implements DismissibleAdCallback {

    public Ad ad;

    public ChartboostFullscreen(String location) {
        super(location);
    }

    @Override
    public final void prepare() {
        Ad newAd = createAd();
        // A cached ad completes at once; otherwise a cache request is issued.
        ad = newAd;
        if (newAd.isCached()) {
            startLoad();
        } else {
            newAd.cache();
        }
    }

    public abstract Ad createAd();

    @Override
    public final boolean canLoad() {
        // Loading also requires the ad that prepare stores.
        return super.canLoad() && ad != null;
    }

    @Override
    public final void showContent(Activity activity) {
        Ad ad = this.ad;
        // Readiness is checked again at show time, so an ad that is no longer cached reports
        // notReadyError.
        if (ad != null && ad.isCached()) {
            ad.show();
        } else {
            notReadyError();
        }
    }

    @Override
    public final void onAdDismiss(DismissEvent event) {
        scheduleCloseCheck();
    }

    @Override
    public final void onAdClicked(ClickEvent event, ClickError error) {
        if (error == null) {
            onClick();
        } else {
            reportError("Ad click failed: " + error.getCode().name());
        }
    }

    @Override
    public final void onAdLoaded(CacheEvent event, CacheError error) {
        CacheErrorHandler.handleCacheError(this, error);
    }

    @Override
    public final void onAdShown(ShowEvent event, ShowError error) {
        // The failure text is the code name, a space and the exception's string form, which reads
        // null when there is no exception.
        if (error != null) {
            onShowFailed(error.getCode().name() + " " + error.getException());
        }
    }

    @Override
    public final void onImpressionRecorded(ImpressionEvent event) {
        // Display is reported on the impression, not in onAdShown.
        this.adId = event.getAdID();
        notifyDisplayed();
    }

    @Override
    public final void onAdRequestedToShow(ShowEvent event) {
    }

    @Override
    public final void dispose() {
        super.dispose();
        // The cache is cleared before the reference is dropped, and canLoad is false until the
        // next prepare stores a new Ad.
        Ad ad = this.ad;
        if (ad != null) {
            ad.clearCache();
        }
        this.ad = null;
    }
}
