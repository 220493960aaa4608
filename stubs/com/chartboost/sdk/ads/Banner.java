// Stand-in for the Chartboost SDK (no registry serves it): the banner view. cache() completes on the main looper (an
// empty location fails with NO_AD_FOUND); show() puts a solid-colour placeholder with "Ad" in the view.
package com.chartboost.sdk.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

import standin.Placeholder;

public class Banner extends FrameLayout implements Ad {

    public final String location;
    public final BannerSize size;
    final BannerCallback callback;
    String adID;
    boolean cached;

    public Banner(Context context, String location, BannerSize size, BannerCallback callback, Mediation mediation) {
        super(context);
        this.location = location;
        this.size = size;
        this.callback = callback;
    }

    @Override
    public boolean isCached() {
        return cached;
    }

    @Override
    public void cache() {
        FullscreenAd.cache(location, callback, id -> {
            adID = id;
            cached = true;
        });
    }

    @Override
    public void show() {
        ShowEvent event = new ShowEvent();
        callback.onAdRequestedToShow(event);
        if (!cached) {
            callback.onAdShown(event, new ShowError(ShowError.Code.NO_CACHED_AD));
            return;
        }
        removeAllViews();
        addView(Placeholder.banner(getContext(), size.width, size.height,
                v -> callback.onAdClicked(new ClickEvent(), null)));
        callback.onAdShown(event, null);
        callback.onImpressionRecorded(new ImpressionEvent(adID));
    }

    @Override
    public void clearCache() {
        cached = false;
    }

    /** Takes the banner out of its parent and drops its content. */
    public void detach() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    public enum BannerSize {
        STANDARD(320, 50), MEDIUM(300, 250), LEADERBOARD(728, 90);

        public final int width;
        public final int height;

        BannerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
