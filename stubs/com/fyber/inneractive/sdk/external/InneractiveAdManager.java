// Stand-in for the Fyber/Inneractive SDK (no registry serves it): the start call; it completes on the main looper, and
// fails with INVALID_APP_ID when the app id is empty. No network code.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

import standin.Placeholder;

public final class InneractiveAdManager {

    private InneractiveAdManager() {
    }

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        Placeholder.track(context);
        boolean valid = appId != null && !appId.isEmpty();
        Placeholder.post(() -> listener.onFyberMarketplaceInitialized(
                valid ? FyberInitStatus.SUCCESSFULLY : FyberInitStatus.INVALID_APP_ID));
    }
}
