// Stand-in for the Kidoz SDK (no registry serves it): the start call; it completes on the main looper, and fails when
// the publisher id is empty. No network code.
package com.kidoz.sdk.api;

import android.app.Activity;

import com.kidoz.sdk.api.interfaces.SDKEventListener;

import standin.Placeholder;

public final class Kidoz {

    private Kidoz() {
    }

    public static void initialize(Activity activity, String publisherId, String token, SDKEventListener listener) {
        Placeholder.track(activity);
        Placeholder.post(() -> {
            if (publisherId == null || publisherId.isEmpty()) {
                listener.onInitError("Invalid publisher id");
            } else {
                listener.onInitSuccess();
            }
        });
    }
}
