// Stand-in for the Fyber/Inneractive SDK (no registry serves it): the full-screen controller; show() opens the
// placeholder dialog, and "Close" gives the reward (when a rewarded listener is set) before onAdDismissed.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

import standin.Placeholder;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {

    private InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener;
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    /**
     * The content controller is ignored in this stub, unlike the Fyber SDK, which attaches it to
     * drive the video part of a full-screen ad.
     */
    public void addContentController(InneractiveFullscreenVideoContentController contentController) {
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData listener) {
        eventsListener = listener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        rewardedListener = listener;
    }

    public void show(Activity activity) {
        InneractiveAdSpot spot = this.spot;
        InneractiveFullscreenAdEventsListenerWithImpressionData events = eventsListener;
        if (spot == null || !spot.isReady()) {
            if (events != null) events.onAdEnteredErrorState(spot, new AdDisplayError("Ad is not ready"));
            return;
        }
        spot.consume();
        Placeholder.fullscreen(activity, v -> {
            if (events != null) events.onAdClicked(spot);
        }, () -> {
            if (rewardedListener != null) rewardedListener.onAdRewarded(spot);
            if (events != null) events.onAdDismissed(spot);
        });
        if (events != null) {
            events.onAdImpression(spot);
            events.onAdImpression(spot, impressionData());
        }
    }
}
