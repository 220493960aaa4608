// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// what the stand-in's full-screen ads share (not an SDK class): delivery on the main looper, the
// no-fill error, and the show as standin.Placeholder's full-screen dialog.
package com.google.android.gms.ads;

import android.app.Activity;

import standin.Placeholder;

public abstract class PlaceholderAd {
    private static final FullScreenContentCallback NO_CALLBACK = new FullScreenContentCallback() {
    };

    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback callback;
    private boolean shown;

    /** The SDK's no-fill error (code 3, AdRequest.ERROR_CODE_NO_FILL). */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }

    /** Completes a full-screen load on the main looper; an empty unit id gets no fill. */
    public static <T> void deliver(String adUnitId, T ad, AdLoadCallback<T> callback) {
        Placeholder.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(noFill());
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** Read at each event, so a callback detached (null) later hears nothing more. */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** The placeholder earns nothing, so no paid event comes. */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    private FullScreenContentCallback callback() {
        return callback != null ? callback : NO_CALLBACK;
    }

    /**
     * Shows the ad once: shown and impression at once, clicked on the "Ad" text, and on "Close"
     * the reward (rewarded ads) and then dismissed.
     */
    protected final void present(Activity activity, Runnable reward) {
        if (shown) {
            callback().onAdFailedToShowFullScreenContent(
                    new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            return;
        }
        shown = true;
        Placeholder.fullscreen(activity, v -> callback().onAdClicked(), () -> {
            if (reward != null) {
                reward.run();
            }
            callback().onAdDismissedFullScreenContent();
        });
        callback().onAdShowedFullScreenContent();
        callback().onAdImpression();
    }
}
