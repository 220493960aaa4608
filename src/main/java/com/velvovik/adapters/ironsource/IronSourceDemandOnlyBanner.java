package com.velvovik.adapters.ironsource;

import android.view.View;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Demand-only banner for instance id a; its load and click callbacks come to this object through
 * setBannerDemandOnlyListener.
 */
public final class IronSourceDemandOnlyBanner extends com.velvovik.mediation.f_2 implements ISDemandOnlyBannerListener {

    public ISDemandOnlyBannerLayout bannerLayout;
    public boolean bannerLoaded;

    public IronSourceDemandOnlyBanner(String id) {
        super(id);
    }

    @Override
    public View b0() {
        return bannerLayout;
    }

    @Override
    public void S() {
        ISBannerSize size = ISBannerSize.BANNER;
        // t 1 gives LARGE, 2 gives RECTANGLE, any other value keeps BANNER.
        switch (t) {
            case 1:
                size = ISBannerSize.LARGE;
                break;
            case 2:
                size = ISBannerSize.RECTANGLE;
                break;
        }
        ISDemandOnlyBannerLayout banner = IronSource.createBannerForDemandOnly(y(), size);
        banner.setLayoutParams(a0());
        banner.setBannerDemandOnlyListener(this);
        IronSource.loadISDemandOnlyBanner(banner.getActivity(), banner, a);
        // The layout is stored only after the load call has been made.
        bannerLayout = banner;
    }

    // Implements methods
    @Override
    public void onBannerAdLoaded(String id) {
        bannerLoaded = true;
        J();
    }

    @Override
    public void onBannerAdLoadFailed(String id, IronSourceError error) {
        com.vungle.warren.utility.e_2.k(this, error);
    }

    @Override
    public void onBannerAdClicked(String id) {
        E();
    }

    @Override
    public void onBannerAdShown(String id) {

    }

    @Override
    public void onBannerAdLeftApplication(String id) {

    }

    @Override
    public void x() {
        super.x();
        // bannerLoaded is cleared before destroying, so a repeat x or c0 does not destroy the
        // instance twice; a banner that never loaded is not destroyed.
        if (bannerLoaded) {
            bannerLoaded = false;
            IronSource.destroyISDemandOnlyBanner(a);
        }
        bannerLayout = null;
    }

    @Override
    public void c0() {
        if (bannerLoaded) {
            bannerLoaded = false;
            IronSource.destroyISDemandOnlyBanner(a);
        }
        I(1001, 0, "Impression done");
    }
}
