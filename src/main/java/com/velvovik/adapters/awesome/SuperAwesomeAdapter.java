/*
 * Starts AwesomeAds synchronously with the debug flag and reports success at once. Banners and
 * full-screen ads are built from numeric placement ids parsed from the unit settings. The mute
 * flag is read only when a full-screen agent is created, so a change affects only agents created
 * after it.
 */
package com.velvovik.adapters.awesome;

import com.velvovik.adapters.AdapterWrapper;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.BannerAgent;
import com.velvovik.mediation.InvalidParamException;
import com.velvovik.mediation.NetworkInfo;

import tv.superawesome.sdk.publisher.AwesomeAds;

/**
 * The SuperAwesome network: its start is synchronous. Placement ids are numbers.
 */
public final class SuperAwesomeAdapter extends AdapterWrapper {

    public boolean muted;

    public SuperAwesomeAdapter() {
        super("SuperAwesome");
    }

    @Override
    public String getRequiredVersion() {
        return "9.2.0";
    }

    @Override
    public void initMain() {
        AwesomeAds.init(getContextService().requireApplication(), ServiceRegistry.debugMode);
        onInitialized(null, 0);
    }

    @Override
    public void onMuteAdSoundsChanged(boolean enabled) {
        // True means ad sounds are muted; the value is inverted when handed to full-screen agents.
        muted = enabled;
    }

    @Override
    public BannerAgent initBanner(NetworkInfo info, ads.AdSize size) {
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric id, and
        // nothing here catches it.
        return sized(new SuperAwesomeBanner(Integer.parseInt(setting(info, "banner"))), size);
    }

    @Override
    public AdAgent initInterstitial(NetworkInfo info) {
        return fullscreen(setting(info, "interstitial"), false);
    }

    @Override
    public AdAgent initRewarded(NetworkInfo info) {
        return fullscreen(setting(info, "rewarded"), true);
    }

    private AdAgent fullscreen(String placement, boolean rewarded) {
        try {
            // The third argument is the sound-on flag, the inverse of muted. An
            // InvalidParamException from the agent is rethrown as IllegalArgumentException, while
            // a NumberFormatException from parsing passes through as it is.
            return new SuperAwesomeFullscreen(Integer.parseInt(placement), rewarded, !muted);
        } catch (InvalidParamException e) {
            throw new IllegalArgumentException("Invalid placement id", e);
        }
    }
}
