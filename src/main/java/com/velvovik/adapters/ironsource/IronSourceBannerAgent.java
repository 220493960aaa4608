/*
 * Loads and shows a LevelPlay banner through the IronSource SDK, acting as its own banner listener
 * and impression listener. prepare creates and loads a layout and claims the shared static
 * bannerInUse slot. onAdLoaded stores the AdInfo, starts impression reporting and calls startLoad.
 * destroyBanner, reached from dispose and releaseCache, frees the slot and destroys the layout
 * only when the slot still holds this agent's layout. getAdInfo and setNetworkName let
 * IronSourceBiddingAgent read the auction data and record the resolved network, which getNetwork
 * and getIdentifier then report.
 */
package com.velvovik.adapters.ironsource;

import android.view.View;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class IronSourceBannerAgent extends com.velvovik.mediation.BannerAgent implements
        LevelPlayBannerListener,
        IronSourceAdInfoProvider,
        ImpressionDataListener {

    /**
     * The IronSource banner layout in use. The SDK serves one LevelPlay banner at a time.
     */
    public static Reference<IronSourceBannerLayout> bannerInUse;

    /**
     * Set after loadBanner is called; it is null before prepare and after dispose, so getView
     * returns null then.
     */
    public IronSourceBannerLayout bannerLayout = null;
    public String networkName;
    /**
     * Cleared at the start of prepare and in dispose, so getIdentifier falls back to placementId
     * until the next onAdLoaded.
     */
    public AdInfo adInfo;

    @Override
    public View getView() {
        return bannerLayout;
    }

    public IronSourceBannerAgent(String id) {
        super(id);
        Intrinsics.checkNotNullParameter(id, "id");
        setReady(true);
    }

    @Override
    public void prepare() {
        this.adInfo = null;
        // bannerInUse weakly holds the banner layout in use; while it is still reachable, a second load
        // is refused through onLoadFailed(0, 5000, ...).
        Reference<?> usedBanner = bannerInUse;
        if ((usedBanner != null ? usedBanner.get() : null) != null) {
            onLoadFailed(0, 5000, "Instance already used");
            return;
        }
        ISBannerSize size;
        // A sizeId of 2 gives RECTANGLE, 1 gives LARGE, and any other value gives BANNER.
        switch (getSizeId()) {
            case 2:
                size = ISBannerSize.RECTANGLE;
                break;
            case 1:
                size = ISBannerSize.LARGE;
                break;
            default:
                size = ISBannerSize.BANNER;
        }
        IronSourceBannerLayout newBannerLayout = IronSource.createBanner(resolveActivity(), size);
        newBannerLayout.setLayoutParams(createLayoutParams());
        newBannerLayout.setLevelPlayBannerListener(this);
        // The slot is claimed before loadBanner so a concurrent prepare sees it as taken; a weak
        // reference lets the layout still be collected.
        bannerInUse = new WeakReference<>(newBannerLayout);
        IronSource.loadBanner(newBannerLayout);
        this.bannerLayout = newBannerLayout;
    }

    /**
     * Does nothing when this agent has no layout, or when bannerInUse holds a different or already
     * collected layout. In that case the slot, the impression listener and the layout are all left
     * as they are.
     */
    public void destroyBanner() {
        IronSourceBannerLayout banner = this.bannerLayout;
        if (banner != null) {
            Reference<?> usedBanner = bannerInUse;
            if (Intrinsics.areEqual(usedBanner != null ? usedBanner.get() : null, banner)) {
                bannerInUse = null;
                IronSource.removeImpressionDataListener(this);
                // The isDestroyed check keeps the SDK from being asked to destroy a layout that is
                // already destroyed.
                if (!banner.isDestroyed()) {
                    IronSource.destroyBanner(banner);
                }
            }
        }
    }

    // Implement methods
    @Override
    public void onAdLoaded(AdInfo info) {
        // adInfo and creativeId are stored before startLoad, so getAdInfo already returns this
        // load's data during any handling that startLoad triggers.
        this.adInfo = info;
        this.creativeId = info != null ? info.getAuctionId() : null;
        // The impression listener added here is removed only in destroyBanner, and only when this
        // layout still owns the slot.
        IronSource.addImpressionDataListener(this);
        startLoad();
    }

    @Override
    public void onAdLoadFailed(IronSourceError error) {
        IronSourceAdHelper.reportLoadError(this, error);
    }

    @Override
    public void onAdClicked(AdInfo info) {
        onClick();
    }

    @Override
    public void onAdLeftApplication(AdInfo info) {

    }

    @Override
    public void onAdScreenPresented(AdInfo info) {

    }

    @Override
    public void onAdScreenDismissed(AdInfo info) {

    }

    @Override
    public void dispose() {
        // destroyBanner must run while bannerLayout is still set, since it reads that field;
        // clearing the field first would skip destroying the layout and freeing the slot.
        super.dispose();
        destroyBanner();
        this.bannerLayout = null;
        this.adInfo = null;
    }

    /**
     * Ends a banner after its impression; its layout cannot be shown again.
     */
    public void releaseCache() {
        destroyBanner();
        // The layout is destroyed and the slot freed before the failure is reported, so a
        // following prepare is not refused.
        onLoadFailed(1001, 0, "Impression done");
    }

    @Override
    public void onImpressionSuccess(ImpressionData data) {
        Intrinsics.checkNotNullParameter(data, "ad");
        IronSourceAdHelper.reportImpression(this, data, this.adInfo);
    }

    // Provide IronSource methods
    @Override
    public AdInfo getAdInfo() {
        return this.adInfo;
    }

    @Override
    public void setNetworkName(String name) {
        this.networkName = name;
    }

    @Override
    public String getNetwork() {
        String name = this.networkName;
        // Reports IronSource until setNetworkName has been called with a non-null name.
        return name != null ? name : "IronSource";
    }

    @Override
    public String getIdentifier() {
        String instanceId;
        AdInfo adInfo = this.adInfo;
        // Instance id from adInfo, falling back to placementId before a load or when the id is
        // absent.
        return (adInfo == null || (instanceId = adInfo.getInstanceId()) == null) ? this.placementId : instanceId;
    }
}
