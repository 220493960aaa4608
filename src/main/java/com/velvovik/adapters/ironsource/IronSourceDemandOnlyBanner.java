package com.velvovik.adapters.ironsource;

import android.view.View;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Demand-only banner for instance id placementId; its load and click callbacks come to this object
 * through setBannerDemandOnlyListener.
 */
public final class IronSourceDemandOnlyBanner extends com.velvovik.mediation.BannerAgent implements ISDemandOnlyBannerListener {

    public ISDemandOnlyBannerLayout bannerLayout;
    public boolean bannerLoaded;

    public IronSourceDemandOnlyBanner(String id) {
        super(id);
    }

    @Override
    public View getView() {
        return bannerLayout;
    }

    @Override
    public void prepare() {
        ISBannerSize size = ISBannerSize.BANNER;
        // sizeId 1 gives LARGE, 2 gives RECTANGLE, any other value keeps BANNER.
        switch (getSizeId()) {
            case 1:
                size = ISBannerSize.LARGE;
                break;
            case 2:
                size = ISBannerSize.RECTANGLE;
                break;
        }
        ISDemandOnlyBannerLayout banner = IronSource.createBannerForDemandOnly(resolveActivity(), size);
        banner.setLayoutParams(createLayoutParams());
        banner.setBannerDemandOnlyListener(this);
        IronSource.loadISDemandOnlyBanner(banner.getActivity(), banner, placementId);
        // The layout is stored only after the load call has been made.
        bannerLayout = banner;
    }

    // Implements methods
    @Override
    public void onBannerAdLoaded(String id) {
        bannerLoaded = true;
        startLoad();
    }

    @Override
    public void onBannerAdLoadFailed(String id, IronSourceError error) {
        IronSourceAdHelper.reportLoadError(this, error);
    }

    @Override
    public void onBannerAdClicked(String id) {
        onClick();
    }

    @Override
    public void onBannerAdShown(String id) {

    }

    @Override
    public void onBannerAdLeftApplication(String id) {

    }

    @Override
    public void dispose() {
        super.dispose();
        // bannerLoaded is cleared before destroying, so a repeat dispose or releaseCache does not destroy the
        // instance twice; a banner that never loaded is not destroyed.
        if (bannerLoaded) {
            bannerLoaded = false;
            IronSource.destroyISDemandOnlyBanner(placementId);
        }
        bannerLayout = null;
    }

    /**
     * Ends a banner after its impression; its layout cannot be shown again.
     */
    public void releaseCache() {
        if (bannerLoaded) {
            bannerLoaded = false;
            IronSource.destroyISDemandOnlyBanner(placementId);
        }
        onLoadFailed(1001, 0, "Impression done");
    }
}
