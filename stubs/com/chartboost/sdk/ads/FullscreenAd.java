// Stand-in for the Chartboost SDK (no registry serves it): the shared part of Interstitial and Rewarded. cache()
// completes on the main looper (an empty location fails with NO_AD_FOUND); show() opens the full-screen placeholder.
package com.chartboost.sdk.ads;

import android.app.Activity;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.AdCallback;
import com.chartboost.sdk.callbacks.DismissibleAdCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

import java.util.UUID;
import java.util.function.Consumer;

import standin.Placeholder;

abstract class FullscreenAd implements Ad {

    final String location;
    final DismissibleAdCallback callback;
    String adID;
    boolean cached;

    /**
     * The mediation argument is ignored in this stub, unlike the Chartboost SDK, which uses it to
     * report the mediation partner.
     */
    FullscreenAd(String location, DismissibleAdCallback callback, Mediation mediation) {
        this.location = location;
        this.callback = callback;
    }

    /** Caches for the location; the callback hears onAdLoaded on the main looper. */
    static void cache(String location, AdCallback callback, Consumer<String> onCached) {
        Placeholder.post(() -> {
            if (location == null || location.isEmpty()) {
                callback.onAdLoaded(new CacheEvent(null), new CacheError(CacheError.Code.NO_AD_FOUND, null));
                return;
            }
            // The ad ID is a random UUID made on the device in this stub; the Chartboost SDK loads
            // its ads from its servers.
            String adID = UUID.randomUUID().toString();
            onCached.accept(adID);
            callback.onAdLoaded(new CacheEvent(adID), null);
        });
    }

    @Override
    public boolean isCached() {
        return cached;
    }

    @Override
    public void cache() {
        cache(location, callback, id -> {
            adID = id;
            cached = true;
        });
    }

    @Override
    public void clearCache() {
        cached = false;
    }

    @Override
    public void show() {
        ShowEvent event = new ShowEvent();
        callback.onAdRequestedToShow(event);
        Activity activity = Placeholder.activity();
        if (!cached || activity == null) {
            ShowError.Code code = cached ? ShowError.Code.SESSION_NOT_STARTED : ShowError.Code.NO_CACHED_AD;
            callback.onAdShown(event, new ShowError(code));
            return;
        }
        cached = false;
        Placeholder.fullscreen(activity, v -> callback.onAdClicked(new ClickEvent(), null), () -> {
            onClosed();
            callback.onAdDismiss(new DismissEvent());
        });
        callback.onAdShown(event, null);
        callback.onImpressionRecorded(new ImpressionEvent(adID));
    }

    /** Runs when "Close" is pressed, before onAdDismiss. */
    void onClosed() {
    }
}
