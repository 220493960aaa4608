/*
 * Turns an app-open ad's paid event into recorded revenue and an impression report on the ad
 * callback.
 */
package com.velvovik.adapters.admob;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Paid-event listener of an app-open ad: source is the agent and data the app-open callback.
 */
public final class AdMobListener implements OnPaidEventListener {
    public final int type;
    public final Object source;
    public final Object data;

    public AdMobListener(int type, Object source, Object data) {
        this.type = type;
        this.source = source;
        this.data = data;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        // Both objects are cast without checks, so wrong types throw ClassCastException.
        AdMobAppOpenAgent agent = (AdMobAppOpenAgent) (this.source);
        ads.AdCallback adCallback = (ads.AdCallback) (this.data);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(agent, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "it");
        // For example, 2,500 micros becomes 2.5, a value in thousandths of the currency unit.
        agent.revenue = value.getValueMicros() / 1000.0;
        // Revenue and price source are updated before the impression is reported, so the callback
        // sees the paid value.
        agent.setPriceSource(1);
        ((ads.AdImpressionCallback) adCallback).onAdImpression(agent);
    }
}
