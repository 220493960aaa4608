// Stand-in for the Fyber/Inneractive SDK (no registry serves it): an ad spot. A request completes on the main
// looper; an empty spot id fails with NO_FILL. No network code.
package com.fyber.inneractive.sdk.external;

import standin.Placeholder;

public class InneractiveAdSpot {

    private InneractiveUnitController controller;
    private RequestListener listener;
    private boolean ready;

    public void addUnitController(InneractiveUnitController controller) {
        this.controller = controller;
        controller.spot = this;
    }

    public void setRequestListener(RequestListener listener) {
        this.listener = listener;
    }

    public void requestAd(InneractiveAdRequest request) {
        load(request.getSpotId());
    }

    /** Loads the ad that a bid's markup describes. */
    public void loadAd(String markup) {
        load(markup);
    }

    private void load(String id) {
        Placeholder.post(() -> {
            if (listener == null) return;
            ready = id != null && !id.isEmpty();
            if (ready) {
                listener.onInneractiveSuccessfulAdRequest(this);
            } else {
                listener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Marks the ad as used: a full-screen ad shows once. */
    void consume() {
        ready = false;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return ready ? controller : null;
    }

    public void destroy() {
        ready = false;
        listener = null;
        controller = null;
    }

    public interface RequestListener {

        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }
}
