/*
 * Maps the SDK's full-screen events for an app-open ad onto the loader's listener: dismissal
 * becomes onClosed, a show failure passes the error message, and showing reports the agent.
 * Impressions and clicks are not overridden, so they are not forwarded here.
 */
package com.velvovik.adapters.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdMobAppOpenCallback extends FullScreenContentCallback {
    public final ads.AdCallback listener;
    public final AdMobAppOpenAgent agent;

    public AdMobAppOpenCallback(com.velvovik.internal.impl.AppOpenAdLoader listener, AdMobAppOpenAgent agent) {
        this.listener = listener;
        this.agent = agent;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        this.listener.onClosed();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "p0");
        this.listener.onShowFailed(error.getMessage());
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        this.listener.onAdShown(this.agent);
    }
}
