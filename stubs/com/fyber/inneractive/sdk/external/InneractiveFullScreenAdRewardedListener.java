// Stand-in for the Fyber/Inneractive SDK (no registry serves it): the reward listener of full-screen ads.
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullScreenAdRewardedListener {

    void onAdRewarded(InneractiveAdSpot spot);
}
