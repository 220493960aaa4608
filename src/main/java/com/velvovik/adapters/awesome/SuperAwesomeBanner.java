package com.velvovik.adapters.awesome;

import android.app.Activity;
import android.view.View;

import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.ViewAdAgent;

import ads.callbacks.AdEvent;
import ads.callbacks.AdEventListener;

import tv.superawesome.sdk.publisher.a_2;

import utils.RandomUtils;

/**
 * Only events whose placement id matches this agent's are handled; all others are dropped in
 * onEvent.
 */
public final class SuperAwesomeBanner extends ViewAdAgent implements AdEventListener {

    public final int placementId;
    public a_2 banner;
    public boolean shown;

    public SuperAwesomeBanner(int placementId) {
        super(String.valueOf(placementId));
        this.placementId = placementId;
    }

    @Override
    public final void loadAd() {
        Activity activity = resolveActivity();
        a_2 newBanner = new a_2(activity);
        // The view gets a random id between 1000000 and 1500000 before it is attached.
        newBanner.setId(RandomUtils.randomBetween(1000000, 1500000));
        newBanner.setListener(this);
        if (ServiceRegistry.testMode) newBanner.setTestMode(true);
        newBanner.setColor(true);
        newBanner.setLayoutParams(createLayoutParams());
        newBanner.c(placementId);

        banner = newBanner;
        // Set once a view exists; showAd clears it, so the view is shown at most once per load.
        shown = true;
    }

    @Override
    public final View getAdView() {
        return banner;
    }

    @Override
    public final void showAd() {
        if (shown){
            shown = false;
            a_2 bannerView = banner;
            if (bannerView != null) {
                bannerView.d(resolveActivity());
            }
        }
    }

    @Override
    public final void onEvent(int placementId, AdEvent event) {
        if (this.placementId != placementId) return;
        if (event == null) return;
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
    public final void destroy() {
        super.destroy();
        // destroyView runs only after showAd has cleared the flag; otherwise the reference is
        // simply dropped.
        if (!shown) {
            destroyView(banner);
        }
        this.banner = null;
    }

    @Override
    public final void release(Object target) {
        // Only a_2 targets get the extra a() call.
        super.release(target);
        if (target instanceof a_2) {
            ((a_2) target).a();
        }
    }
}
