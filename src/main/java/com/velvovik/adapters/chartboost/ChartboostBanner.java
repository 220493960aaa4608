/*
 * Wraps a Chartboost Banner in BannerAgent. prepare builds a banner sized from getSizeId and
 * either completes at once from cache or starts caching; the SDK reports back through the
 * BannerCallback methods, and onAdLoaded hands its error to CacheErrorHandler. pendingShow lets
 * the first onViewAttached after a prepare call show, and shown records that show so that
 * releaseCache clears the cache only for a banner that was shown. dispose releases the view
 * through releaseContent, whose override detaches it, then clears the cache and drops the
 * reference.
 */
package com.velvovik.adapters.chartboost;

import android.content.Context;
import android.view.View;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.ads.Banner;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.velvovik.mediation.BannerAgent;

public final class ChartboostBanner extends BannerAgent implements BannerCallback {

    public final Mediation mediation;
    public Banner banner;
    public boolean pendingShow;
    public boolean shown;

    public ChartboostBanner(String location, Mediation mediation) {
        super(location);
        this.mediation = mediation;
    }

    @Override
    public final void prepare() {
        // Set before the banner is built, so the first onViewAttached after this load calls show exactly
        // once.
        pendingShow = true;
        Context context = resolveContext().getApplicationContext();
        int sizeType = getSizeId();
        // sizeId 1 gives LEADERBOARD, 2 gives MEDIUM, and any other value gives STANDARD.
        Banner.BannerSize size = sizeType == 1 ? Banner.BannerSize.LEADERBOARD
                : sizeType == 2 ? Banner.BannerSize.MEDIUM
                : Banner.BannerSize.STANDARD;
        Banner newBanner = new Banner(context, placementId, size, this, mediation);
        // A cached banner completes the load at once; otherwise a cache request is issued.
        this.banner = newBanner;
        if (newBanner.isCached()) {
            startLoad();
        } else {
            newBanner.cache();
        }
    }

    @Override
    public final View getView() {
        return banner;
    }

    public final void releaseCache() {
        // This does nothing unless onViewAttached has shown the banner, and resetting shown makes
        // a second call do nothing.
        if (shown) {
            shown = false;
            Banner ad = this.banner;
            if (ad != null) {
                ad.clearCache();
            }
        }
    }

    @Override
    public final void onViewAttached() {
        // The show is attempted only once per load, even if onViewAttached is called repeatedly.
        if (pendingShow) {
            pendingShow = false;
            shown = true;
            Banner ad = this.banner;
            if (ad != null) {
                ad.show();
            }
        }
    }

    @Override
    public final void onAdClicked(ClickEvent event, ClickError error) {
        if (error == null) {
            onClick();
        } else {
            reportError("Ad Click failed: " + error.getCode().name());
        }
    }

    @Override
    public final void onAdLoaded(CacheEvent event, CacheError error) {
        // adId is taken from the event before the error is examined, so it is updated even when
        // the load failed.
        this.adId = event.getAdID();
        CacheErrorHandler.handleCacheError(this, error);
    }

    @Override
    public final void onAdShown(ShowEvent event, ShowError error) {
        // A show error is only reported; a successful show changes no state.
        if (error != null) {
            reportError("Show failed: " + error.getCode().name());
        }
    }

    @Override
    public final void onAdRequestedToShow(ShowEvent event) {
        // Not applicable
    }

    @Override
    public final void onImpressionRecorded(ImpressionEvent event) {
        // The impression replaces the adId recorded at load time.
        this.adId = event.getAdID();
    }

    @Override
    public final void dispose() {
        super.dispose();
        // releaseContent and releaseCache both read the banner field, so it is nulled only after
        // both.
        releaseContent(banner);
        releaseCache();
        banner = null;
    }

    @Override
    public final void onReleaseContent(Object target) {
        super.onReleaseContent(target);
        // A Banner target is detached after the base release runs.
        if (target instanceof Banner) {
            ((Banner) target).detach();
        }
    }
}
