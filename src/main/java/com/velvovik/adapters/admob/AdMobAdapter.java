/*
 * Starts Mobile Ads and reports success once the initialization callback fires. Each format's
 * agent gets the unit id stored under that format's key ("banner", "interstitial", "rewarded" or
 * "native") in the unit settings. App-open agents instead take the raw settings string.
 */
package com.velvovik.adapters.admob;

import com.google.android.gms.ads.MobileAds;
import com.velvovik.adapters.AdapterWrapper;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.AppOpenAgent;
import com.velvovik.mediation.BannerAgent;
import com.velvovik.mediation.NetworkInfo;

/**
 * The AdMob network: starts Mobile Ads and creates the AdMob agents for the configured ad units.
 */
public final class AdMobAdapter extends AdapterWrapper {

    public AdMobAdapter() {
        super("AdMob");
    }

    @Override
    public String getRequiredVersion() {
        return "22.6.0";
    }

    @Override
    public void initMain() {
        // The status argument is ignored, so the callback always reports success with no error
        // text.
        MobileAds.initialize(getContextService().requireContext(), status -> onInitialized(null, 0));
    }

    /**
     * The adaptive flag passed to the agent is true for mode 2 or 3; sized then records the
     * requested size on the agent.
     */
    @Override
    public BannerAgent initBanner(NetworkInfo info, ads.AdSize size) {
        // Modes 2 and 3 are the adaptive sizes.
        return sized(new AdMobBannerAgent(setting(info, "banner"), size.mode >= 2), size);
    }

    @Override
    public AdAgent initInterstitial(NetworkInfo info) {
        return new AdMobInterstitialAgent(setting(info, "interstitial"));
    }

    @Override
    public AdAgent initRewarded(NetworkInfo info) {
        return new RewardedAgent(setting(info, "rewarded"));
    }

    public AdAgent initNative(NetworkInfo info) {
        return new NativeAgent(setting(info, "native"));
    }

    /**
     * The agent is built from the settings string as given, not from a parsed unit config.
     */
    @Override
    public AppOpenAgent initAppOpenAd(String settings, ads.AppOpenAdBase manager) {
        return new AdMobAppOpenAgent(settings);
    }
}
