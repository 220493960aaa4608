/*
 * Shared helpers for the agents. They build an ad request carrying privacy extras, forward
 * paid-event revenue or impressions, and map SDK load error codes onto the agent's dispatchError
 * or postDelayed calls.
 */
package com.velvovik.adapters.admob;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.velvovik.internal.content.AgentEventHandler;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.BaseAdAgent;
import com.velvovik.mediation.PrivacySettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.internal.Intrinsics;

public final class AdMobUtilsKt {
    public static final AdRequest.Builder createAdRequestBuilder(@NonNull BaseAdAgent baseAdAgent) {
        AdRequest.Builder request = new AdRequest.Builder();

        Bundle extras = new Bundle(2);
        // Only an explicit FALSE consent or an explicit TRUE restriction adds an extra, because
        // areEqual compares against the boxed value; a null answer leaves the request unchanged.
        PrivacySettings settings = ServiceRegistry.privacySettings;
        if (Intrinsics.areEqual(settings.getConsent("AdMob"), Boolean.FALSE)) {
            extras.putString("npa", "1");
        }
        if (Intrinsics.areEqual(settings.isRestricted("AdMob"), Boolean.TRUE)) {
            extras.putInt("rdp", 1);
        }

        // The network extras bundle is attached only when at least one flag was set.
        if (extras.size() > 0) {
            request.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return request;
    }

    public static final void reportPaidEvent(@NonNull AdAgent agent, @NonNull AdValue value) {
        // Revenue is reported only for USD values with a nonzero precision type; anything else is
        // tracked as a plain impression, and nothing happens when the agent has no content
        // listener.
        if (!Intrinsics.areEqual(value.getCurrencyCode(), "USD") || value.getPrecisionType() == 0) {
            AgentEventHandler handler = agent.getContentListener();
            if (handler != null)
                handler.trackImpression(agent);
        } else {
            // Precision type 3 is passed as 1 and the other types as 0; micros are converted to
            // whole units, so 1,500,000 micros becomes 1.5.
            agent.updateRevenue(value.getPrecisionType() == 3 ? 1 : 0
                    , value.getValueMicros()/1000000.0);
        }
    }

    public static final void reportLoadError(AdAgent agent, LoadAdError error) {
        int code = error.getCode();
        // Codes 1, 8, 10 and 11 post with 6, codes 3 and 9 both dispatch 3, code 2 dispatches 2,
        // and every other code posts with 0, passing the SDK message along.
        if (code == 1) {
            agent.postDelayed(6, -1, error.getMessage());
            return;
        }
        switch (code) {
            case 2:
                agent.dispatchError(2);
                break;
            case 3:
            case 9:
                agent.dispatchError(3);
                break;
            case 8:
            case 10:
            case 11:
                agent.postDelayed(6, -1, error.getMessage());
                break;
            default:
                agent.postDelayed(0, -1, error.getMessage());
                break;
        }
    }
}
