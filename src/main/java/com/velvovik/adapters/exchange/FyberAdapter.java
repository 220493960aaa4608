/*
 * Starts the Inneractive SDK with the app id. Any status other than SUCCESSFULLY is reported as an
 * init error carrying the status name. Banners use InneractiveBannerAd, and both full-screen
 * formats use InneractiveFullscreenAd with the spot id read from the matching settings key.
 */
package com.velvovik.adapters.exchange;

import com.fyber.inneractive.sdk.external.FyberInitStatus;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.velvovik.adapters.AdapterWrapper;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.BannerAgent;
import com.velvovik.mediation.NetworkInfo;

/**
 * The Fyber (Inneractive) network: banner and full-screen spots by spot id.
 */
public final class FyberAdapter extends AdapterWrapper {

    public FyberAdapter() {
        super("Fyber");
    }

    @Override
    public String getRequiredVersion() {
        return "8.2.5";
    }

    @Override
    public void initMain() {
        InneractiveAdManager.initialize(getContextService().requireContext(), getAppID(),
                status -> onInitialized(status == FyberInitStatus.SUCCESSFULLY ? null : status.name(), 0));
    }

    @Override
    public BannerAgent initBanner(NetworkInfo info, ads.AdSize size) {
        return sized(new InneractiveBannerAd(setting(info, "banner")), size);
    }

    @Override
    public AdAgent initInterstitial(NetworkInfo info) {
        return new InneractiveFullscreenAd(setting(info, "interstitial"));
    }

    @Override
    public AdAgent initRewarded(NetworkInfo info) {
        // This is the same agent class as the interstitial; only the settings key differs, and
        // nothing here marks the ad as rewarded.
        return new InneractiveFullscreenAd(setting(info, "rewarded"));
    }
}
