/*
 * Forwards full-screen events of an AdMob interstitial to its agent, and also serves as the ad's
 * paid-event listener. A dismissal schedules a close check instead of closing directly. A show
 * failure passes the error's full string form rather than just its message. An impression marks
 * the ad as displayed.
 */
package com.velvovik.adapters.admob;

import com.velvovik.mediation.AdAgent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;

public final class AdMobFullScreenCallback extends FullScreenContentCallback implements OnPaidEventListener {

    public final AdAgent agent;

    public AdMobFullScreenCallback(AdAgent agent) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(agent, "agent");
        this.agent = agent;
    }

    @Override
    public final void onAdClicked() {
        this.agent.onClick();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        this.agent.scheduleCloseCheck();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "p0");
        this.agent.onShowFailed(error.toString());
    }

    @Override
    public final void onAdImpression() {
        this.agent.notifyDisplayed();
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        AdMobUtilsKt.reportPaidEvent(this.agent, value);
    }
}
