// Stand-in for the Fyber/Inneractive SDK (no registry serves it): the banner controller; bindView() puts a
// solid-colour placeholder with "Ad" in the container and reports the impression once the container is on screen.
package com.fyber.inneractive.sdk.external;

import android.view.View;
import android.view.ViewGroup;

import standin.Placeholder;

public class InneractiveAdViewUnitController extends InneractiveUnitController {

    private InneractiveAdViewEventsListenerWithImpressionData eventsListener;

    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData listener) {
        eventsListener = listener;
    }

    public void bindView(ViewGroup container) {
        InneractiveAdSpot spot = this.spot;
        View view = Placeholder.banner(container.getContext(), 320, 50, v -> {
            if (eventsListener != null) eventsListener.onAdClicked(spot);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (eventsListener == null) return;
                eventsListener.onAdImpression(spot);
                eventsListener.onAdImpression(spot, impressionData());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        container.removeAllViews();
        container.addView(view);
    }
}
