/*
 * Loads a Vungle banner for one placement and hands it to the mediation layer inside a
 * FrameLayout. VungleErrorMapper.instances maps each placement to a weak reference to the adapter
 * whose banner currently holds it. prepare refuses to start while that owner's banner is not yet
 * attached, and onAdLoad tears down an attached previous owner's banner before taking its own. The
 * banner view is added to the container only when onViewAttached calls attachAdView. readyToAttach
 * and attached carry this hand-off between the load and attach callbacks.
 */
package com.velvovik.adapters.vungle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.velvovik.mediation.BannerAgent;
import com.vungle.warren.AdConfig;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.Banners;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VungleBannerAd extends BannerAgent implements LoadAdCallback, PlayAdCallback {

    public final String adMarkup;
    public VungleBanner adView;
    public FrameLayout container;
    /**
     * Set by onAdLoad before fetching the banner and cleared by errors or once attachAdView adds
     * the view, so the view is added at most once per load.
     */
    public boolean readyToAttach;
    /**
     * False from a successful load until onViewAttached. Other adapters for the same placement
     * read it to decide whether the current banner may be replaced.
     */
    public final AtomicBoolean attached = new AtomicBoolean(false);

    public VungleBannerAd(String placement, String adMarkup) {
        super(placement);
        this.adMarkup = adMarkup;
    }

    @Override
    public final void creativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    //region Lifecycle
    @Override
    public final void prepare() {
        // Only one banner per placement may be active at a time
        WeakReference<VungleBannerAd> wr = VungleErrorMapper.instances.get(placementId);
        // A missing entry and a cleared weak reference both count as having no owner.
        VungleBannerAd current = wr != null ? wr.get() : null;
        // An unattached banner of the current owner, which may be this adapter, blocks the new
        // load. The refusal is reported through VungleErrorMapper with a VungleException built
        // from code 8.
        if (current != null && !current.attached.get()) {
            VungleErrorMapper.reportError(this, new com.vungle.warren.error.VungleException(8));
            return;
        }

        AdConfig.AdSize size;
        // Size id 1 selects leaderboard, 2 selects MREC, and any other value the standard banner.
        // onAdLoad repeats this mapping so both calls use the same size.
        switch (getSizeId()) {
            case 1:
                size = AdConfig.AdSize.BANNER_LEADERBOARD;
                break;
            case 2:
                size = AdConfig.AdSize.VUNGLE_MREC;
                break;
            default:
                size = AdConfig.AdSize.BANNER;
        }
        Banners.c(placementId, adMarkup, new com.vungle.warren.BannerAdConfig(size), this);
    }

    @Override
    public final boolean canLoad() {
        // Also requires a banner from a successful onAdLoad, which dispose clears.
        return super.canLoad() && adView != null;
    }

    @Override
    public final void dispose() {
        super.dispose();
        releaseContent(adView);
        adView = null;
    }

    @Override
    public final void onReleaseContent(Object instance) {
        WeakReference<VungleBannerAd> wr = VungleErrorMapper.instances.get(placementId);
        VungleBannerAd current = wr != null ? wr.get() : null;
        // The placement entry and the SDK banner are released only while this adapter is the
        // registered owner, so releasing a replaced adapter leaves the newer owner's banner alone.
        if (Intrinsics.areEqual(current, this)) {
            VungleErrorMapper.instances.put(placementId, null);
            if (instance instanceof VungleBanner) {
                VungleBanner banner = (VungleBanner) instance;
                banner.b(true);
                banner.d_3 = true;
                banner.i = null;
            }
        }
        // The container is emptied and dropped whether or not this adapter owned the placement.
        if (container != null) {
            container.removeAllViews();
        }
        container = null;
    }
    //endregion

    @Override
    public final View getView() {
        return container;
    }

    /**
     * Adds the SDK banner to the container once, when the container is attached.
     */
    public final void attachAdView() {
        VungleBanner adView = this.adView;
        // Does nothing when no banner has loaded or the view was already added since the last
        // load.
        if (adView != null && readyToAttach) {
            FrameLayout container = this.container;
            // onAdLoad sets adView and container together and dispose clears both, so a non-null
            // adView comes with a container. checkNotNull throws NullPointerException otherwise.
            Intrinsics.checkNotNull(container);
            adView.setAdVisibility(true);
            container.addView(adView);
            adView.c();
            readyToAttach = false;
        }
    }

    @Override
    public final void onError(String placement, com.vungle.warren.error.VungleException exception) {
        // Callbacks for other placements are ignored. Clearing readyToAttach keeps a failed load
        // from being accepted or attached.
        if (Intrinsics.areEqual(placement, placementId)) {
            readyToAttach = false;
            VungleErrorMapper.reportError(this, exception);
        }
    }

    @Override
    public final void onAdLoad(String placement) {
        if (!Intrinsics.areEqual(placement, placementId)) {
            reportError("Loaded wrong Ad format placement: " + placement);
            return;
        }

        WeakReference<VungleBannerAd> wr = VungleErrorMapper.instances.get(placementId);
        VungleBannerAd current = wr != null ? wr.get() : null;
        // A previous owner, possibly this adapter itself, must already be attached before its
        // banner is torn down. Otherwise this load is refused as in prepare.
        if (current != null) {
            if (!current.attached.get()) {
                VungleErrorMapper.reportError(this, new com.vungle.warren.error.VungleException(8));
                return;
            }
            VungleBanner adView = current.adView;
            Unit unit = null;
            if (adView != null) {
                adView.b(true);
                adView.d_3 = true;
                adView.i = null;
                unit = Unit.INSTANCE;
            }
            // unit stays null only when the previous owner had no banner, which is reported while
            // the takeover still goes on.
            if (unit == null) {
                reportError("Banner is presented but instance is null");
            }
            // The entry is cleared here and registered again below only when the new banner is
            // accepted.
            VungleErrorMapper.instances.put(placementId, null);
        }

        VungleBanner ad = null;
        // Set before the fetch so that onError, called from the VungleException catch, can clear
        // it and stop the acceptance step below.
        readyToAttach = true;
        try {
            AdConfig.AdSize size;
            switch (getSizeId()) {
                case 1:
                    size = AdConfig.AdSize.BANNER_LEADERBOARD;
                    break;
                case 2:
                    size = AdConfig.AdSize.VUNGLE_MREC;
                    break;
                default:
                    size = AdConfig.AdSize.BANNER;
            }
            ad = Banners.b(placementId, adMarkup, new com.vungle.warren.BannerAdConfig(size), this);
        } catch (com.vungle.warren.error.VungleException exception) {
            onError(placementId, exception);
        } catch (Throwable e) {
            readyToAttach = false;
            postDelayed(0, -1, e.toString());
        }
        // A banner is accepted only when no error cleared readyToAttach in between.
        if (ad != null && readyToAttach) {
            adView = ad;
            ad.f = true;
            VungleErrorMapper.instances.put(placementId, new WeakReference<>(this));
            // A fresh banner waits to be attached, so any other adapter's prepare or onAdLoad for
            // this placement fails until onViewAttached raises the flag.
            attached.set(false);
            FrameLayout container = new FrameLayout(resolveContext());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.container = container;
            startLoad();
        }
    }

    @Override
    public final void onAdStart(String placementId) {

    }

    @Override
    public final void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {

    }

    @Override
    public final void onAdEnd(String placementId) {

    }

    @Override
    public final void onAdClick(String placement) {
        // Clicks for other placements are ignored.
        if (Intrinsics.areEqual(placement, placementId)) {
            onClick();
        }
    }

    @Override
    public final void onAdRewarded(String placementId) {

    }

    @Override
    public final void onAdLeftApplication(String placementId) {

    }

    @Override
    public final void onAdViewed(String placementId) {

    }

    @Override
    public final void onViewAttached() {
        // attachAdView runs first, then the flag is raised, and from then on another adapter for
        // this placement may replace the banner.
        attachAdView();
        attached.set(true);
    }
}
