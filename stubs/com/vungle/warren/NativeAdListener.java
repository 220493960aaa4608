// Stand-in for the Vungle SDK (no registry serves it): the native ad listener.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface NativeAdListener {

    void creativeId(String creativeId);

    /** The ad loaded. */
    void h(NativeAd ad);

    void j();

    /** The load failed. */
    void d(String placementId, VungleException exception);

    /** The play failed. */
    void f(String placementId, VungleException exception);

    void onAdClick(String placementId);

    void onAdLeftApplication(String placementId);
}
