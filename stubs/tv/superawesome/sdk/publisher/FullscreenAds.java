// Stand-in for the SuperAwesome SDK (no registry serves it): load and play shared by SAInterstitialAd and SAVideoAd.
// A load completes on the main looper (placement 0 or less fails with ERROR, the no-fill event); play opens the
// full-screen placeholder.
package tv.superawesome.sdk.publisher;

import android.app.Activity;

import java.util.HashMap;
import java.util.function.Supplier;

import ads.callbacks.AdEvent;
import ads.callbacks.AdEventListener;
import standin.Placeholder;
import tv.superawesome.lib.samodelspace.saad.SAAd;
import tv.superawesome.lib.samodelspace.saad.SACreative;

final class FullscreenAds {

    private static int nextCreativeId = 1;

    private FullscreenAds() {
    }

    static void send(AdEventListener listener, int placementId, AdEvent event) {
        if (listener != null) listener.onEvent(placementId, event);
    }

    static void load(int placementId, HashMap<Integer, Object> ads, Supplier<AdEventListener> listener) {
        Placeholder.post(() -> {
            if (placementId <= 0) {
                send(listener.get(), placementId, AdEvent.ERROR);
            } else if (ads.get(placementId) instanceof SAAd) {
                send(listener.get(), placementId, AdEvent.ALREADY_LOADED);
            } else {
                SAAd ad = new SAAd();
                ad.r = new SACreative();
                ad.r.a = nextCreativeId++;
                ads.put(placementId, ad);
                send(listener.get(), placementId, AdEvent.LOADED);
            }
        });
    }

    /** Shows the loaded ad once; "Close" sends VIDEO_COMPLETED (video only), then AD_ENDED. */
    static void play(int placementId, Activity activity, HashMap<Integer, Object> ads,
                     Supplier<AdEventListener> listener, boolean video) {
        if (activity == null || !(ads.remove(placementId) instanceof SAAd)) {
            send(listener.get(), placementId, AdEvent.EMPTY);
            return;
        }
        Placeholder.fullscreen(activity, v -> send(listener.get(), placementId, AdEvent.CLICKED), () -> {
            if (video) send(listener.get(), placementId, AdEvent.VIDEO_COMPLETED);
            send(listener.get(), placementId, AdEvent.AD_ENDED);
        });
        send(listener.get(), placementId, AdEvent.AD_SHOWN);
    }
}
