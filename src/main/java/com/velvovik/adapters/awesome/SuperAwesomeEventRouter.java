/*
 * A single shared AdEventListener passes SDK events to SuperAwesomeFullscreen agents by placement
 * id, looking them up in the static pendingAds map that SuperAwesomeFullscreen.prepare fills for
 * rewarded placements.
 */
package com.velvovik.adapters.awesome;

import ads.callbacks.AdEvent;
import ads.callbacks.AdEventListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SuperAwesomeEventRouter implements AdEventListener {

    public static final SuperAwesomeEventRouter INSTANCE = new SuperAwesomeEventRouter();
    public static final HashMap<Integer, SuperAwesomeFullscreen> pendingAds
            = new HashMap<Integer, SuperAwesomeFullscreen>();

    @Override
    public final void onEvent(int placementId, AdEvent event) {
        SuperAwesomeFullscreen ad = pendingAds.get(placementId);
        if (ad != null) {
            ad.onEvent(placementId, event);
        } else {
            // Unrouted events are reported through the first registered agent
            Iterator<Map.Entry<Integer, SuperAwesomeFullscreen>> items
                    = pendingAds.entrySet().iterator();
            // With no agent registered for the placement, the event becomes an error report on one
            // entry of the map; if the map is empty, the event is dropped.
            if (items.hasNext()) {
                // A null event puts the text null in the message, e.g. "Event null ignored for
                // placement: 5".
                items.next().getValue().reportError("Event " + (event != null ? event.name() : null)
                        + " ignored for placement: " + placementId);
            }
        }
    }
}
