// Stand-in for the AdColony SDK (an ad service, DESIGN decision 4):
// the SDK's static entry. Requests complete on the main looper with standin.Placeholder's views;
// an empty zone id is not filled.
package com.adcolony.sdk;

import android.app.Application;
import android.util.Base64;

import java.util.UUID;

import standin.Placeholder;

public final class AdColony {
    private static AdColonyRewardListener rewardListener;

    private AdColony() {
    }

    public static String getSDKVersion() {
        return "4.8.0";
    }

    /** Follows the app's resumed activity, over which interstitials show; an empty app id fails. */
    public static boolean configure(Application application, String appId) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        Placeholder.track(application);
        return true;
    }

    /** The signals are an opaque token made on the device, as the SDK makes them. */
    public static void collectSignals(AdColonySignalsListener listener) {
        String token = Base64.encodeToString(UUID.randomUUID().toString().getBytes(), Base64.NO_WRAP);
        Placeholder.post(() -> listener.onSuccess(token));
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        Placeholder.post(() -> {
            if (zoneId == null || zoneId.isEmpty()) {
                listener.onRequestNotFilled(new AdColonyZone());
            } else {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            }
        });
    }

    public static void requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size,
                                     AdColonyAdOptions options) {
        Placeholder.post(() -> {
            if (zoneId == null || zoneId.isEmpty() || Placeholder.context() == null) {
                listener.onRequestNotFilled(new AdColonyZone());
            } else {
                listener.onRequestFilled(new AdColonyAdView(size, listener));
            }
        });
    }
}
