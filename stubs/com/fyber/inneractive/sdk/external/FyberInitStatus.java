// Stand-in for the Fyber/Inneractive SDK (no registry serves it): the result of InneractiveAdManager.initialize.
package com.fyber.inneractive.sdk.external;

public enum FyberInitStatus {
    SUCCESSFULLY, INVALID_APP_ID
}
