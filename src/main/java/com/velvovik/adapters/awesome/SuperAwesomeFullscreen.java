/*
 * Drives one SuperAwesome full-screen placement, on either the rewarded video path (SAVideoAd) or
 * the interstitial path (SAInterstitialAd), as the rewarded flag selects. prepare registers a
 * listener, then finishes at once when the SDK's static HashMap already holds an SAAd under the
 * placement id, or else asks the SDK to load; showContent checks the same map before asking to
 * play. Events arrive at onEvent, for rewarded placements by way of SuperAwesomeEventRouter, and
 * showRequested gates the display-side events so that only shows started here are reported.
 */
package com.velvovik.adapters.awesome;

import android.app.Activity;

import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.InvalidParamException;

import ads.callbacks.AdEvent;
import ads.callbacks.AdEventListener;

import java.util.HashMap;

import tv.superawesome.lib.samodelspace.saad.SAAd;
import tv.superawesome.lib.samodelspace.saad.SACreative;
import tv.superawesome.sdk.publisher.SAInterstitialAd;
import tv.superawesome.sdk.publisher.SAVideoAd;

public final class SuperAwesomeFullscreen extends AdAgent implements AdEventListener {

    public final int placementId;
    public final boolean rewarded;
    public final boolean audioEnabled;
    /**
     * Set by showContent and cleared by EMPTY or AD_ENDED during a show.
     */
    public boolean showRequested;

    public SuperAwesomeFullscreen(int placementId, boolean rewarded, boolean audioEnabled)
            throws InvalidParamException {
        super(String.valueOf(placementId));
        this.placementId = placementId;
        this.rewarded = rewarded;
        this.audioEnabled = audioEnabled;

        // The check runs after super and the field assignments, but a placement id of 0 still
        // throws, so no agent exists for it.
        if (placementId == 0) throw new InvalidParamException("id");

        setEnabled(false);
    }

    @Override
    public final void startLoad() {
        super.startLoad();
        // adId comes from the SAAd stored for the placement, read through its r creative's a
        // field, and falls back to the placement id, e.g. 42 gives "42" when nothing is stored; a
        // Throwable here is swallowed after super.startLoad has run, leaving adId unchanged.
        try {
            if (rewarded) {
                HashMap<Integer, Object> loadedAds = SAVideoAd.c;
                // A missing key, a null value or a non-SAAd value all lead to the placement-id
                // fallback.
                Object stored = loadedAds.containsKey(placementId) ? loadedAds.get(placementId) : null;
                SAAd ad = stored instanceof SAAd ? (SAAd) stored : null;
                SACreative creative = ad != null ? ad.r : null;
                adId = String.valueOf(creative != null ? creative.a : placementId);
            } else {
                HashMap<Integer, Object> loadedAds = SAInterstitialAd.e;
                Object stored = loadedAds.containsKey(placementId) ? loadedAds.get(placementId) : null;
                SAAd ad = stored instanceof SAAd ? (SAAd) stored : null;
                SACreative creative = ad != null ? ad.r : null;
                adId = String.valueOf(creative != null ? creative.a : placementId);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void prepare() {
        if (rewarded) {
            // Rewarded agents register in the router's map, and the shared router instance, not
            // this agent, is assigned to SAVideoAd.d.
            SuperAwesomeEventRouter.pendingAds.put(placementId, this);
            SAVideoAd.d = SuperAwesomeEventRouter.INSTANCE;
            if (SAVideoAd.c.get(placementId) instanceof SAAd) {
                startLoad();
            } else {
                SAVideoAd.b(placementId, resolveActivity());
            }
        } else {
            // The interstitial path assigns this agent directly, replacing any agent assigned
            // earlier.
            SAInterstitialAd.f = this;
            if (SAInterstitialAd.e.get(placementId) instanceof SAAd) {
                startLoad();
            } else {
                SAInterstitialAd.b(placementId, resolveActivity());
            }
        }
    }

    @Override
    public final void showContent(Activity activity) {
        // The flag is set before the readiness check, so it stays true even when notReadyError is
        // reported.
        showRequested = true;
        if (rewarded) {
            if (SAVideoAd.c.get(placementId) instanceof SAAd) {
                SAVideoAd.e = audioEnabled;
                SAVideoAd.p = false;
                SAVideoAd.c(placementId, activity);
            } else {
                notReadyError();
            }
        } else {
            if (SAInterstitialAd.e.get(placementId) instanceof SAAd) {
                SAInterstitialAd.c(placementId, activity);
            } else {
                notReadyError();
            }
        }
    }

    @Override
    public final void onEvent(int placementId, AdEvent event) {
        // There is no placement check here: the router selects by id for rewarded ads, and for
        // interstitials every delivered event is handled.
        if (event == null) return;
        switch (event) {
            case LOADED:
            case ALREADY_LOADED:
                startLoad();
                break;

            case ERROR:
                dispatchError(3);
                break;

            case FAILED:
                postDelayed(0, -1, "Load failed");
                break;

            case CLICKED:
                if (showRequested) onClick();
                break;

            // EMPTY counts as a show failure only during a requested show; clearing the flag makes
            // later events of that show be ignored.
            case EMPTY:
                if (showRequested) {
                    showRequested = false;
                    onShowFailed("Internal");
                }
                break;

            case AD_SHOWN:
                if (showRequested) notifyDisplayed();
                break;

            // The flag is cleared before scheduleCloseCheck, so a click or completion arriving
            // after the end is no longer reported.
            case AD_ENDED:
                if (showRequested) {
                    showRequested = false;
                    scheduleCloseCheck();
                }
                break;

            case VIDEO_COMPLETED:
                // The reward flag is set only for a rewarded placement.
                if (showRequested && rewarded) setContentFlag();
                break;
        }
    }


}
