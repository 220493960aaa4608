// Stand-in for the SuperAwesome SDK (no registry serves it): interstitial ads by placement (see FullscreenAds).
package tv.superawesome.sdk.publisher;

import android.app.Activity;

import java.util.HashMap;

import ads.callbacks.AdEventListener;

public final class SAInterstitialAd {

    /** Loaded ads by placement id. */
    public static final HashMap<Integer, Object> e = new HashMap<>();
    /** The listener all interstitial events go to. */
    public static AdEventListener f;

    private SAInterstitialAd() {
    }

    /** Loads. */
    public static void b(int placementId, Activity activity) {
        FullscreenAds.load(placementId, e, () -> f);
    }

    /** Plays. */
    public static void c(int placementId, Activity activity) {
        FullscreenAds.play(placementId, activity, e, () -> f, false);
    }
}
