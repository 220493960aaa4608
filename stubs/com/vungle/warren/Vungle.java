// Stand-in for the Vungle SDK (no registry serves it): loads complete on the main looper with a placeholder ad;
// an empty placement fails with the SDK's no-fill error (code 1). No network code.
package com.vungle.warren;

import android.app.Activity;
import android.content.Context;

import com.vungle.warren.error.VungleException;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import standin.Placeholder;

public final class Vungle {

    static final Set<String> loaded = new HashSet<>();
    private static boolean initialized;

    private Vungle() {
    }

    /** Starts the SDK; an empty app id fails with code 6. */
    public static void init(String appId, Context context, InitCallback callback) {
        Placeholder.track(context);
        Placeholder.post(() -> {
            if (appId == null || appId.isEmpty()) {
                callback.onError(new VungleException(6));
                return;
            }
            initialized = true;
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Empty: the stand-in knows no placement list, so none is refused. */
    public static Collection<String> getValidPlacements() {
        return Collections.emptyList();
    }

    /** A token made on this device; null before init. */
    public static String getAvailableBidTokens(Context context, String placementId, int size) {
        return initialized ? "standin-" + UUID.randomUUID() : null;
    }

    public static boolean canPlayAd(String placementId, String adMarkup) {
        return loaded.contains(placementId);
    }

    public static void loadAd(String placementId, String adMarkup, AdConfig config, LoadAdCallback callback) {
        Placeholder.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                callback.onError(placementId, new VungleException(1));
            } else {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    /** Shows the full-screen placeholder; "Close" gives the reward, then ends the ad. */
    public static void playAd(String placementId, String adMarkup, AdConfig config, PlayAdCallback callback) {
        Activity activity = Placeholder.activity();
        if (activity == null) {
            callback.onError(placementId, new VungleException(9));
            return;
        }
        loaded.remove(placementId);
        boolean[] clicked = new boolean[1];
        Placeholder.fullscreen(activity, v -> {
            clicked[0] = true;
            callback.onAdClick(placementId);
        }, () -> {
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId, true, clicked[0]);
            callback.onAdEnd(placementId);
        });
        callback.onAdStart(placementId);
        callback.onAdViewed(placementId);
    }
}
