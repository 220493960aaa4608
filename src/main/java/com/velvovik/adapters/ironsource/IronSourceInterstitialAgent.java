/*
 * LevelPlay interstitial agent. prepare clears the old AdInfo, sets this object as the SDK's
 * interstitial listener and loads; showContent shows only when the SDK reports an interstitial
 * ready.
 */
package com.velvovik.adapters.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

import kotlin.jvm.internal.Intrinsics;

public final class IronSourceInterstitialAgent extends IronSourceFullscreenAgent {

    public IronSourceInterstitialAgent(String id) {
        super(id);
        Intrinsics.checkNotNullParameter(id, "id");
    }

    @Override
    public void prepare() {
        adInfo = null;
        // The listener is set again on each prepare, so callbacks go to whichever agent set it
        // last.
        IronSource.setLevelPlayInterstitialListener(this);
        IronSource.loadInterstitial();
    }

    @Override
    public void showContent(Activity activity) {
        if (IronSource.isInterstitialReady()) {
            IronSource.addImpressionDataListener(this);
            IronSource.showInterstitial(activity);
        } else {
            notReadyError();
        }
    }
}
