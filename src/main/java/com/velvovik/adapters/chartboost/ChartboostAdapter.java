/*
 * Starts Chartboost with the app id and the app signature taken from the unit settings when they
 * supply one. The start callback reports success, or the error code's name on failure. Banner,
 * interstitial and rewarded agents all share the one Mediation description built with the adapter.
 */
package com.velvovik.adapters.chartboost;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Mediation;
import com.velvovik.adapters.AdapterWrapper;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.BannerAgent;
import com.velvovik.mediation.NetworkInfo;

/**
 * The Chartboost network: starts the SDK with the app id and signature; the agents share one
 * Mediation description.
 */
public final class ChartboostAdapter extends AdapterWrapper {

    /**
     * This runs as a field initializer, before the constructor body, and calls getRequiredVersion,
     * which only returns a constant.
     */
    public final Mediation mediation = new Mediation("Velvovik", "3.3.0", getRequiredVersion());
    public String appSignature = "";

    public ChartboostAdapter() {
        super("Chartboost");
    }

    @Override
    public String getRequiredVersion() {
        return "9.6.0";
    }

    @Override
    public void prepareSettings(NetworkInfo info) {
        // A missing or empty signature leaves appSignature unchanged, so a value from an earlier
        // config is kept.
        super.prepareSettings(info);
        String signature = setting(info, "signature");
        if (!signature.isEmpty()) appSignature = signature;
    }

    @Override
    public void initMain() {
        // Passes the signature set by prepareSettings, so prepareSettings must run first for a
        // configured signature to be used.
        Chartboost.startWithAppId(getContextService().requireContext(), getAppID(), appSignature,
                error -> onInitialized(error == null ? null : error.getCode().name(), 0));
    }

    @Override
    public BannerAgent initBanner(NetworkInfo info, ads.AdSize size) {
        return sized(new ChartboostBanner(setting(info, "banner"), mediation), size);
    }

    @Override
    public AdAgent initInterstitial(NetworkInfo info) {
        return new ChartboostInterstitial(setting(info, "interstitial"), mediation);
    }

    @Override
    public AdAgent initRewarded(NetworkInfo info) {
        return new ChartboostRewarded(setting(info, "rewarded"), mediation);
    }
}
