// Stand-in for the Chartboost SDK (no registry serves it): the start call; it completes on the main looper and lets
// full-screen ads find the current activity. No network code.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;

import standin.Placeholder;

public final class Chartboost {

    private Chartboost() {
    }

    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback callback) {
        Placeholder.track(context);
        boolean valid = appId != null && !appId.isEmpty();
        Placeholder.post(() -> callback.onStartCompleted(
                valid ? null : new StartError(StartError.Code.INVALID_CREDENTIALS)));
    }
}
