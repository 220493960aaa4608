// Stand-in for the SuperAwesome SDK (no registry serves it): the banner view. c(id) loads on the main looper
// (placement 0 or less fails with ERROR, the no-fill event); d(activity) shows a solid-colour placeholder with "Ad".
package tv.superawesome.sdk.publisher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import ads.callbacks.AdEvent;
import ads.callbacks.AdEventListener;
import standin.Placeholder;

public class SABannerAd extends FrameLayout {

    private AdEventListener listener;
    private int placementId;
    private boolean loaded;

    public SABannerAd(Context context) {
        super(context);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setTestMode(boolean testMode) {
    }

    /** true: grey background, false: transparent. */
    public void setColor(boolean grey) {
        setBackgroundColor(grey ? Color.LTGRAY : Color.TRANSPARENT);
    }

    /** Loads. */
    public void c(int placementId) {
        this.placementId = placementId;
        Placeholder.post(() -> {
            loaded = placementId > 0;
            FullscreenAds.send(listener, placementId, loaded ? AdEvent.LOADED : AdEvent.ERROR);
        });
    }

    /** Plays the loaded ad in this view. */
    public void d(Activity activity) {
        if (!loaded) {
            FullscreenAds.send(listener, placementId, AdEvent.EMPTY);
            return;
        }
        removeAllViews();
        addView(Placeholder.banner(getContext(), 0, 0,
                v -> FullscreenAds.send(listener, placementId, AdEvent.CLICKED)));
        FullscreenAds.send(listener, placementId, AdEvent.AD_SHOWN);
    }

    /** Closes the ad. */
    public void a() {
        removeAllViews();
        loaded = false;
    }
}
