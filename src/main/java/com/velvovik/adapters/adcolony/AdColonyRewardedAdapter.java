/*
 * Loads an AdColony interstitial from the markup of a won bid. The same class serves the rewarded
 * format, registering itself as the reward listener before the request. The inner listener stores
 * the filled ad and calls startLoad, reports no fill as error 3, and forwards open, close and
 * click to notifyDisplayed, scheduleCloseCheck and onClick. canLoad and showContent both require a
 * stored ad that has not expired, so an expired ad reaches notReadyError instead of being shown.
 */
package com.velvovik.adapters.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.velvovik.mediation.AdAgent;

/**
 * AdColony interstitial or rewarded ad of a won bid, loaded from the bid's markup.
 */
public final class AdColonyRewardedAdapter extends AdAgent implements AdColonyRewardListener {

    public final boolean rewarded;
    public final String adMarkup;
    public final Listener listener = new Listener();
    public AdColonyInterstitial ad;

    public AdColonyRewardedAdapter(String zoneId, boolean rewarded, String adMarkup) {
        super(zoneId);
        this.rewarded = rewarded;
        this.adMarkup = adMarkup;
    }

    @Override
    public void prepare() {
        // Only the rewarded format registers for rewards, so an interstitial instance never sets
        // the content flag.
        if (rewarded) AdColony.setRewardListener(this);
        // The markup goes in as the "adm" option, so the request is served from the won bid.
        AdColony.requestInterstitial(placementId, listener, new AdColonyAdOptions().setOption("adm", adMarkup));
    }

    @Override
    public boolean canLoad() {
        return super.canLoad() && ad != null && !ad.isExpired();
    }

    @Override
    public void showContent(Activity activity) {
        if (ad == null || ad.isExpired()) {
            notReadyError();
            return;
        }
        ad.show();
    }

    @Override
    public void onReward(AdColonyReward reward) {
        // Only a successful reward sets the content flag; an unsuccessful one leaves it as it was.
        if (reward.success()) setContentFlag();
    }

    @Override
    public void dispose() {
        super.dispose();
        // When no fill arrived there is nothing to destroy; the field is cleared either way.
        if (ad != null) ad.destroy();
        ad = null;
    }

    public final class Listener extends AdColonyInterstitialListener {
        @Override
        public void onRequestFilled(AdColonyInterstitial filled) {
            ad = filled;
            startLoad();
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            dispatchError(3);
        }

        @Override
        public void onOpened(AdColonyInterstitial shown) {
            notifyDisplayed();
        }

        @Override
        public void onClosed(AdColonyInterstitial closed) {
            scheduleCloseCheck();
        }

        @Override
        public void onClicked(AdColonyInterstitial clicked) {
            onClick();
        }
    }
}
