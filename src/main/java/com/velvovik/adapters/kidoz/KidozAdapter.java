/*
 * Connects the Kidoz SDK to the mediation layer. prepareSettings picks the token from the network
 * settings. initMain then starts the SDK on the current Activity with the app id and that token.
 * The SDK answers through this class's listener methods, which forward to onInitialized. Agents
 * are built without reading the unit info: banners are sized to the request, and interstitial and
 * rewarded share one class that differs only by Kidoz ad type.
 */
package com.velvovik.adapters.kidoz;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.kidoz.sdk.api.Kidoz;
import com.kidoz.sdk.api.KidozInterstitial;
import com.kidoz.sdk.api.interfaces.SDKEventListener;
import com.velvovik.adapters.AdapterWrapper;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.BannerAgent;
import com.velvovik.mediation.NetworkInfo;

/**
 * The Kidoz network: starts the SDK on an Activity with the publisher id and token. Kidoz ads need
 * no unit id.
 */
public final class KidozAdapter extends AdapterWrapper implements SDKEventListener {

    /**
     * Stays empty until prepareSettings finds a non-empty "token" setting.
     */
    public String token = "";

    public KidozAdapter() {
        super("Kidoz");
    }

    @Override
    public String getRequiredVersion() {
        return "9.0.0";
    }

    @Override
    public void prepareSettings(NetworkInfo info) {
        super.prepareSettings(info);
        String value = setting(info, "token");
        // An empty setting keeps the earlier token, so a later call without a token does not clear
        // it.
        if (!value.isEmpty()) token = value;
    }

    @Override
    public void initMain() {
        Activity activity = getContextService().getActivity();
        // Kidoz.initialize needs an Activity, so having none fails here at once instead of calling
        // the SDK.
        if (activity == null) throw new ActivityNotFoundException();
        Kidoz.initialize(activity, getAppID(), token, this);
    }

    @Override
    public void onInitSuccess() {
        onInitialized(null, 0);
    }

    @Override
    public void onInitError(String error) {
        // Replaces a null error so the failure path always passes non-null text to onInitialized.
        onInitialized(error == null ? "Init failed" : error, 0);
    }

    @Override
    public BannerAgent initBanner(NetworkInfo info, ads.AdSize size) {
        return sized(new KidozBannerAd(), size);
    }

    @Override
    public AdAgent initInterstitial(NetworkInfo info) {
        return new KidozInterstitialAd(KidozInterstitial.AD_TYPE.INTERSTITIAL);
    }

    @Override
    public AdAgent initRewarded(NetworkInfo info) {
        return new KidozInterstitialAd(KidozInterstitial.AD_TYPE.REWARDED_VIDEO);
    }
}
