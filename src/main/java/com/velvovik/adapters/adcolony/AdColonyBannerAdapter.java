/*
 * Loads an AdColony banner from the markup of a won bid and hands it to the base agent. prepare
 * requests the view with the markup attached. The inner listener stores the filled view and calls
 * startLoad, reports a missing fill as error 3 (the no-fill code) and forwards clicks to onClick.
 * dispose destroys any stored view and clears the field, so getView returns null afterwards.
 */
package com.velvovik.adapters.adcolony;

import android.view.View;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.velvovik.mediation.BannerAgent;

/**
 * AdColony banner of a won bid, loaded from the bid's markup.
 */
public final class AdColonyBannerAdapter extends BannerAgent {

    public final String adMarkup;
    public final Listener listener = new Listener();
    public AdColonyAdView adView;

    public AdColonyBannerAdapter(String zoneId, String adMarkup) {
        super(zoneId);
        this.adMarkup = adMarkup;
    }

    @Override
    public void prepare() {
        // sizeId 1 gives the leaderboard, 2 the medium rectangle, anything else the banner.
        AdColonyAdSize adSize = getSizeId() == 2 ? AdColonyAdSize.MEDIUM_RECTANGLE
                : getSizeId() == 1 ? AdColonyAdSize.LEADERBOARD : AdColonyAdSize.BANNER;
        // The markup is passed as the "adm" option, so the request is served from the won bid
        // rather than by zone alone.
        AdColony.requestAdView(placementId, listener, adSize, new AdColonyAdOptions().setOption("adm", adMarkup));
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void dispose() {
        super.dispose();
        // When no fill ever arrived there is nothing to destroy; the field is cleared either way.
        if (adView != null) adView.destroy();
        adView = null;
    }

    public final class Listener extends AdColonyAdViewListener {
        @Override
        public void onRequestFilled(AdColonyAdView view) {
            // The view is stored before startLoad, so getView can return it from that point on.
            adView = view;
            startLoad();
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            dispatchError(3);
        }

        @Override
        public void onClicked(AdColonyAdView view) {
            onClick();
        }
    }
}
