// Stand-in for the Kidoz SDK (no registry serves it): the banner listener.
package com.kidoz.sdk.api.ui_views.kidoz_banner;

public interface KidozBannerListener {

    void onBannerViewAdded();

    void onBannerReady();

    void onBannerClose();

    void onBannerNoOffers();

    void onBannerError(String error);
}
