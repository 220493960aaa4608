// Stand-in for the SuperAwesome SDK (no registry serves it): video (rewarded) ads by placement (see FullscreenAds).
package tv.superawesome.sdk.publisher;

import android.app.Activity;

import java.util.HashMap;

import ads.callbacks.AdEventListener;

public final class SAVideoAd {

    /** Loaded ads by placement id. */
    public static final HashMap<Integer, Object> c = new HashMap<>();
    /** The listener all video events go to. */
    public static AdEventListener d;
    /** Play settings the caller sets before each play; the placeholder has no sound or video to apply them to. */
    public static boolean e;
    public static boolean p;

    private SAVideoAd() {
    }

    /** Loads. */
    public static void b(int placementId, Activity activity) {
        FullscreenAds.load(placementId, c, () -> d);
    }

    /** Plays. */
    public static void c(int placementId, Activity activity) {
        FullscreenAds.play(placementId, activity, c, () -> d, true);
    }
}
