// Stand-in for the InMobi SDK (an ad service, DESIGN decision 4):
// the SDK's start; it follows the app's resumed activity, over which interstitials show.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

import standin.Placeholder;

public final class InMobiSdk {
    private InMobiSdk() {
    }

    /** Completes on the main looper; an empty account id fails. */
    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        Placeholder.track(context);
        Placeholder.post(() -> listener.onInitializationComplete(
                accountId == null || accountId.isEmpty() ? new Error("Account id is empty") : null));
    }
}
