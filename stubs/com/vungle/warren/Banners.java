// Stand-in for the Vungle SDK (no registry serves it): banner load (c) and banner view (b) entry points.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

import standin.Placeholder;

public final class Banners {

    private Banners() {
    }

    /** Loads a banner; an empty placement fails with the no-fill error (code 1). */
    public static void c(String placementId, String adMarkup, BannerAdConfig config, LoadAdCallback callback) {
        Vungle.loadAd(placementId, adMarkup, config, callback);
    }

    /** The view of a loaded banner; null when none is loaded. Throws code 9 before Vungle.init. */
    public static VungleBanner b(String placementId, String adMarkup, BannerAdConfig config, PlayAdCallback callback) {
        if (Placeholder.context() == null) throw new VungleException(9);
        if (!Vungle.loaded.remove(placementId)) return null;
        return new VungleBanner(Placeholder.context(), placementId, config.size, callback);
    }
}
