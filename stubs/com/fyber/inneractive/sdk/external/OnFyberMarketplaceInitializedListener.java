// Stand-in for the Fyber/Inneractive SDK (no registry serves it): the listener of InneractiveAdManager.initialize.
package com.fyber.inneractive.sdk.external;

public interface OnFyberMarketplaceInitializedListener {

    void onFyberMarketplaceInitialized(FyberInitStatus status);
}
