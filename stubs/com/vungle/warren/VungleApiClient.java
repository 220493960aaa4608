// Stand-in for the Vungle SDK (no registry serves it): the wrapper framework setting.
package com.vungle.warren;

public final class VungleApiClient {

    /** The wrapper framework the app runs in; null when none was set. */
    public static WrapperFramework C;

    private VungleApiClient() {
    }

    public enum WrapperFramework {
        none
    }
}
