// Stand-in for the InMobi SDK (an ad service, DESIGN decision 4):
// an interstitial (rewarded placements too). Fetch and load complete on the main looper (a
// placement id below 1 gets no fill); it shows once as standin.Placeholder's full-screen dialog
// over the app's resumed activity. Whether a placement rewards is not known here, so "Close"
// unlocks the rewards and then dismisses.
package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;

import standin.Placeholder;

public final class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private final AdMetaInfo metaInfo = new AdMetaInfo();
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager() {
            @Override
            public void preload() {
                Placeholder.post(() -> {
                    if (placementId < 1) {
                        noFill();
                    } else {
                        listener.onAdFetchSuccessful(InMobiInterstitial.this, metaInfo);
                    }
                });
            }

            @Override
            public void load() {
                Placeholder.post(() -> {
                    if (placementId < 1) {
                        noFill();
                    } else {
                        ready = true;
                        listener.onAdLoadSucceeded(InMobiInterstitial.this, metaInfo);
                    }
                });
            }
        };
    }

    private void noFill() {
        listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        Activity activity = Placeholder.activity();
        if (!ready || activity == null) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        Placeholder.fullscreen(activity, v -> listener.onAdClicked(this, new HashMap<>()), () -> {
            listener.onRewardsUnlocked(this, new HashMap<>());
            listener.onAdDismissed(this);
        });
        listener.onAdDisplayed(this, metaInfo);
    }
}
