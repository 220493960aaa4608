/*
 * Shows an AdMob banner through a fresh AdView on every prepare. startLoading releases the old
 * view and creates a new one. prepare checks that the view can become visible, picks the AdMob
 * size from the configured mode or size id, wires the listeners, and starts the load. Load, click
 * and failure events report back into this agent, and paid events arrive through onPaidEvent.
 * pauseAd, resumeAd and dispose act on whichever view is current.
 */
package com.velvovik.adapters.admob;

import android.app.Application;
import android.graphics.Color;
import android.view.View;

import com.velvovik.internal.services.ServiceRegistry;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public final class AdMobBannerAgent extends com.velvovik.mediation.BannerAgent implements OnPaidEventListener {
    public final boolean adaptive;
    public BaseAdView adView;

    public AdMobBannerAgent(String adUnit, boolean isAdaptive) {
        super(adUnit, isAdaptive);
        this.adaptive = isAdaptive;
        // AdView creation and loading run on the main thread.
        this.requiresMainThread = true;
    }

    @Override
    public final void prepare() {
        startLoading();
        BaseAdView adView = this.adView;
        kotlin.jvm.internal.Intrinsics.checkNotNull(adView);
        adView.setVisibility(View.VISIBLE);
        // If the system refuses to make the view visible, prepare throws instead of loading an ad
        // that cannot be seen.
        if (adView.getVisibility() != View.VISIBLE) {
            throw new Error("Ad blocked by OS");
        }

        adView.setBackgroundColor(Color.TRANSPARENT);
        ads.AdSize size = this.size;
        AdSize adSize;
        // Mode 2 uses an anchored adaptive size for the given width, and mode 3 an inline adaptive
        // size bounded by width and height. Otherwise size id 1 gives 728x90, 2 gives 300x250, and
        // anything else gives 320x50.
        if (size.mode == 2) {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ServiceRegistry.contextService.getApplication(), size.width);
        } else if (size.mode == 3) {
            adSize = AdSize.getInlineAdaptiveBannerAdSize(size.width, size.height);
        } else {
            switch (getSizeId()) {
                case 1:
                    adSize = AdSize.LEADERBOARD;
                    break;
                case 2:
                    adSize = AdSize.MEDIUM_RECTANGLE;
                    break;
                default:
                    adSize = AdSize.BANNER;
            }
        }

        adView.setAdSize(adSize);
        adView.setAdUnitId(placementId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Read from the current view, so the creative id is null if the view was disposed
                // before this callback.
                BaseAdView view = AdMobBannerAgent.this.adView;
                ResponseInfo responseInfo;
                String responseId;
                if (view != null && (responseInfo = view.getResponseInfo()) != null) {
                    responseId = responseInfo.getResponseId();
                } else {
                    responseId = null;
                }
                AdMobBannerAgent.this.creativeId = responseId;
                startLoad();
            }

            @Override
            public void onAdClicked() {
                AdMobBannerAgent.this.onClick();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
                AdMobUtilsKt.reportLoadError(AdMobBannerAgent.this, error);
            }
        });

        // This agent receives paid events and forwards them through reportPaidEvent.
        adView.setOnPaidEventListener(this);

        AdRequest.Builder builder = AdMobUtilsKt.createAdRequestBuilder(this);
        adView.loadAd(builder.build());
    }

    /**
     * Runs at the start of each prepare, on the main thread.
     */
    public final void startLoading() {
        // A banner view takes its ad size and unit id only once, so each load creates a new view
        // on the application context and releases the one kept from the load before.
        releaseContent(adView);
        Application app = ServiceRegistry.contextService.getApplication();
        adView = new AdView(app);
        if (!this.adaptive) {
            // A negative interval counts as 30
            int interval = ads.CAS.settings.getRefreshInterval();
            // Adaptive banners leave this flag unchanged. Examples: interval 20 sets it true,
            // while 30 or -1 (counted as 30) set it false.
            this.refreshBelowMinimum = (interval < 0 ? 30 : interval) < 30;
        }
    }

    @Override
    public final View getView() {
        return adView;
    }

    @Override
    public final void pauseAd() {
        // Does nothing before the first prepare or after dispose.
        if (adView == null) {
            return;
        }
        adView.pause();
    }

    @Override
    public final void resumeAd() {
        if (adView == null) {
            return;
        }
        adView.resume();
    }

    @Override
    public final void dispose() {
        super.dispose();
        // The view is released, then cleared so later pause and resume calls skip it.
        releaseContent(adView);
        adView = null;
    }

    @Override
    public final void onReleaseContent(Object view) {
        super.onReleaseContent(view);
        // Only AdView instances are destroyed here; other objects go only through the base
        // release.
        if (view instanceof AdView) {
            ((AdView) view).destroy();
        }
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        AdMobUtilsKt.reportPaidEvent(this, value);
    }
}
