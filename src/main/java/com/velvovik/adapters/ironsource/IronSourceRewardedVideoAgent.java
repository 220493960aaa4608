/*
 * LevelPlay rewarded-video agent using manual loading. prepare clears the old AdInfo, sets this
 * object as the manual rewarded listener and loads; showContent shows only when a video is
 * available.
 */
package com.velvovik.adapters.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

import kotlin.jvm.internal.Intrinsics;

public final class IronSourceRewardedVideoAgent extends IronSourceFullscreenAgent {

    public IronSourceRewardedVideoAgent(String id) {
        super(id);
        Intrinsics.checkNotNullParameter(id, "id");
    }

    @Override
    public void prepare() {
        adInfo = null;
        // Set again on each prepare, so rewarded callbacks reach the most recently prepared agent.
        IronSource.setLevelPlayRewardedVideoManualListener(this);
        IronSource.loadRewardedVideo();
    }

    @Override
    public void showContent(Activity activity) {
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.addImpressionDataListener(this);
            IronSource.showRewardedVideo(activity);
        } else {
            notReadyError();
        }
    }
}
