// Stand-in for the IronSource (LevelPlay) SDK (an ad service, DESIGN decision 4):
// the SDK's static entry. Loads complete on the main looper; banners and full-screen ads are
// standin.Placeholder's views. An empty demand-only instance id gets no fill (LevelPlay loads take
// no id).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.Placeholder;

/**
 * Unlike the real SDK, which asks ad servers and can get no fill, every LevelPlay load here fills,
 * and so does every demand-only load with a non-empty instance id, each with a local placeholder.
 * The ready state lives in these static fields, and a show that presents the placeholder clears
 * it.
 */
public final class IronSource {
    private static final Set<String> readyInterstitials = new HashSet<>();
    private static final Set<String> readyRewardedVideos = new HashSet<>();
    private static final Map<String, ISDemandOnlyBannerLayout> demandOnlyBanners = new HashMap<>();
    private static ISDemandOnlyInterstitialListener demandOnlyInterstitialListener;
    private static ISDemandOnlyRewardedVideoListener demandOnlyRewardedVideoListener;
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoManualListener rewardedVideoListener;
    /** The loaded LevelPlay ads, null when none is loaded. */
    private static AdInfo interstitial;
    private static AdInfo rewardedVideo;

    private IronSource() {
    }

    /** Completes on the main looper; with an empty app key it never completes. */
    public static void init(Context context, String appKey, InitializationListener listener) {
        if (appKey != null && !appKey.isEmpty()) {
            Placeholder.post(listener::onInitializationComplete);
        }
    }

    /** The no-fill of a load (by format), or a show with nothing loaded (ERROR_CODE_NO_ADS_TO_SHOW). */
    private static IronSourceError noAds(int code) {
        return new IronSourceError(code, "No ads to show");
    }

    // Demand-only interstitials and rewarded videos, by instance id. A load before a listener is
    // set has nobody to tell and does nothing.

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        demandOnlyInterstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        demandOnlyRewardedVideoListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        Placeholder.post(() -> {
            ISDemandOnlyInterstitialListener listener = demandOnlyInterstitialListener;
            if (listener == null) {
                return;
            }
            if (instanceId == null || instanceId.isEmpty()) {
                listener.onInterstitialAdLoadFailed(instanceId, noAds(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW));
            } else {
                readyInterstitials.add(instanceId);
                listener.onInterstitialAdReady(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    /** Shows over the activity last given to ContextProvider. */
    public static void showISDemandOnlyInterstitial(String instanceId) {
        ISDemandOnlyInterstitialListener listener = demandOnlyInterstitialListener;
        Activity activity = ContextProvider.getInstance().getCurrentActiveActivity();
        if (activity == null || !readyInterstitials.remove(instanceId)) {
            listener.onInterstitialAdShowFailed(instanceId, noAds(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW));
            return;
        }
        present(activity, () -> listener.onInterstitialAdClicked(instanceId),
                () -> listener.onInterstitialAdClosed(instanceId));
        listener.onInterstitialAdOpened(instanceId);
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        Placeholder.post(() -> {
            ISDemandOnlyRewardedVideoListener listener = demandOnlyRewardedVideoListener;
            if (listener == null) {
                return;
            }
            if (instanceId == null || instanceId.isEmpty()) {
                listener.onRewardedVideoAdLoadFailed(instanceId, noAds(IronSourceError.ERROR_RV_LOAD_NO_FILL));
            } else {
                readyRewardedVideos.add(instanceId);
                listener.onRewardedVideoAdLoadSuccess(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyRewardedVideos.contains(instanceId);
    }

    /** Shows over the activity last given to ContextProvider; "Close" rewards, then closes. */
    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        ISDemandOnlyRewardedVideoListener listener = demandOnlyRewardedVideoListener;
        Activity activity = ContextProvider.getInstance().getCurrentActiveActivity();
        if (activity == null || !readyRewardedVideos.remove(instanceId)) {
            listener.onRewardedVideoAdShowFailed(instanceId, noAds(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW));
            return;
        }
        present(activity, () -> listener.onRewardedVideoAdClicked(instanceId), () -> {
            listener.onRewardedVideoAdRewarded(instanceId);
            listener.onRewardedVideoAdClosed(instanceId);
        });
        listener.onRewardedVideoAdOpened(instanceId);
    }

    // Demand-only banners

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity, size);
    }

    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout banner, String instanceId) {
        Placeholder.post(() -> {
            ISDemandOnlyBannerListener listener = banner.getBannerDemandOnlyListener();
            if (instanceId == null || instanceId.isEmpty()) {
                listener.onBannerAdLoadFailed(instanceId, noAds(IronSourceError.ERROR_BN_LOAD_NO_FILL));
                return;
            }
            demandOnlyBanners.put(instanceId, banner);
            fill(banner, banner.getSize(), () -> listener.onBannerAdClicked(instanceId));
            listener.onBannerAdLoaded(instanceId);
        });
    }

    public static void destroyISDemandOnlyBanner(String instanceId) {
        ISDemandOnlyBannerLayout banner = demandOnlyBanners.remove(instanceId);
        if (banner != null) {
            banner.removeAllViews();
        }
    }

    // LevelPlay interstitial, rewarded video and banner

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * The real SDK can report a failed load through the listener's onAdLoadFailed. This stub never
     * does, and it does not check that init has completed before the load succeeds.
     */
    public static void loadInterstitial() {
        Placeholder.post(() -> {
            interstitial = new AdInfo(null);
            if (interstitialListener != null) {
                interstitialListener.onAdReady(interstitial);
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitial != null;
    }

    public static void showInterstitial(Activity activity) {
        LevelPlayInterstitialListener listener = interstitialListener;
        AdInfo info = interstitial;
        interstitial = null;
        if (info == null) {
            listener.onAdShowFailed(noAds(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW), null);
            return;
        }
        present(activity, () -> listener.onAdClicked(info), () -> listener.onAdClosed(info));
        listener.onAdOpened(info);
        listener.onAdShowSucceeded(info);
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * As with interstitials, this stub never calls onAdLoadFailed and does not wait for init,
     * whereas the real SDK can fail a rewarded load.
     */
    public static void loadRewardedVideo() {
        Placeholder.post(() -> {
            rewardedVideo = new AdInfo(null);
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onAdReady(rewardedVideo);
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideo != null;
    }

    /** "Close" rewards, then closes. */
    public static void showRewardedVideo(Activity activity) {
        LevelPlayRewardedVideoManualListener listener = rewardedVideoListener;
        AdInfo info = rewardedVideo;
        rewardedVideo = null;
        if (info == null) {
            listener.onAdShowFailed(noAds(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW), null);
            return;
        }
        Placement placement = new Placement();
        present(activity, () -> listener.onAdClicked(placement, info), () -> {
            // The real SDK grants the reward for a completed view, not on closing. Here the reward
            // depends only on the placeholder's close callback, which always calls it just before
            // onAdClosed.
            listener.onAdRewarded(placement, info);
            listener.onAdClosed(info);
        });
        listener.onAdOpened(info);
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        Placeholder.post(() -> {
            if (banner.isDestroyed()) {
                return;
            }
            AdInfo info = new AdInfo(null);
            fill(banner, banner.getSize(), () -> banner.listener.onAdClicked(info));
            banner.listener.onAdLoaded(info);
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroy();
    }

    /** Impression data carries revenue, which the placeholder does not earn: nothing is reported. */
    public static void addImpressionDataListener(ImpressionDataListener listener) {
    }

    public static void removeImpressionDataListener(ImpressionDataListener listener) {
    }

    // The placeholders

    private static void fill(FrameLayout banner, ISBannerSize size, Runnable onClick) {
        banner.removeAllViews();
        banner.addView(Placeholder.banner(banner.getContext(), size.getWidth(), size.getHeight(), v -> onClick.run()));
    }

    private static void present(Activity activity, Runnable onClick, Runnable onClose) {
        Placeholder.fullscreen(activity, v -> onClick.run(), onClose);
    }
}
