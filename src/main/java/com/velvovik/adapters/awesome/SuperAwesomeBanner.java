/*
 * Wraps a SuperAwesome SABannerAd in the BannerAgent lifecycle. prepare builds and configures the
 * view and issues c(placementId) for this placement, getView hands the view to the host, and
 * onViewAttached makes one d(activity) call per load. SDK events come back through onEvent, which
 * maps each AdEvent to the agent's load, click or error path. The shown flag, set by prepare and
 * cleared on attach, decides in dispose whether the banner goes through releaseContent, whose
 * override then calls a() on it.
 */
package com.velvovik.adapters.awesome;

import android.app.Activity;
import android.view.View;

import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.BannerAgent;

import ads.callbacks.AdEvent;
import ads.callbacks.AdEventListener;

import tv.superawesome.sdk.publisher.SABannerAd;

import utils.RandomUtils;

public final class SuperAwesomeBanner extends BannerAgent implements AdEventListener {

    public final int placementId;
    public SABannerAd banner;
    public boolean shown;

    public SuperAwesomeBanner(int placementId) {
        super(String.valueOf(placementId));
        this.placementId = placementId;
    }

    @Override
    public final void prepare() {
        Activity activity = resolveActivity();
        SABannerAd newBanner = new SABannerAd(activity);
        // The view id is drawn anew from RandomUtils.randomBetween(1000000, 1500000) on every
        // prepare.
        newBanner.setId(RandomUtils.randomBetween(1000000, 1500000));
        // With this agent as listener, the SDK's events arrive at onEvent below.
        newBanner.setListener(this);
        // Test mode is switched on only when the registry flag is set; otherwise it is left
        // untouched.
        if (ServiceRegistry.testMode) newBanner.setTestMode(true);
        newBanner.setColor(true);
        newBanner.setLayoutParams(createLayoutParams());
        // The request is issued only after the listener and options above are in place.
        newBanner.c(placementId);

        // The field is assigned after configuration, so getView returns null until prepare has
        // run.
        banner = newBanner;
        // Set once a view exists; onViewAttached clears it, so the view is shown at most once per load.
        shown = true;
    }

    @Override
    public final View getView() {
        return banner;
    }

    @Override
    public final void onViewAttached() {
        if (shown){
            shown = false;
            SABannerAd bannerView = banner;
            if (bannerView != null) {
                // The activity is resolved at attach time, not reused from prepare.
                bannerView.d(resolveActivity());
            }
        }
    }

    @Override
    public final void onEvent(int placementId, AdEvent event) {
        // Events for another placement are dropped, and a null event returns early because
        // switching on null throws NullPointerException.
        if (this.placementId != placementId) return;
        if (event == null) return;
        // LOADED and ALREADY_LOADED both complete the load through startLoad; any AdEvent not
        // listed here does nothing.
        switch (event) {
            case LOADED:
            case ALREADY_LOADED:
                startLoad();
                break;

            case CLICKED:
                onClick();
                break;

            case ERROR:
                dispatchError(3);
                break;

            case FAILED:
                postDelayed(0, -1, "Load failed");
                break;

            case EMPTY:
                postDelayed(0, -1, "Internal");
                break;
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        // releaseContent(banner) runs only after onViewAttached has cleared the flag; otherwise the reference is
        // simply dropped.
        if (!shown) {
            releaseContent(banner);
        }
        // After dispose, getView returns null.
        this.banner = null;
    }

    @Override
    public final void onReleaseContent(Object target) {
        // Only SABannerAd targets get the extra a() call.
        super.onReleaseContent(target);
        if (target instanceof SABannerAd) {
            ((SABannerAd) target).a();
        }
    }
}
