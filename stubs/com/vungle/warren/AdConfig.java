// Stand-in for the Vungle SDK (no registry serves it): the ad request settings and banner sizes.
package com.vungle.warren;

public class AdConfig {

    /** The one option the adapters pass before playAd (called with false); the placeholder ignores it. */
    public void c(boolean value) {
    }

    public enum AdSize {
        BANNER(320, 50), BANNER_LEADERBOARD(728, 90), VUNGLE_MREC(300, 250);

        public final int width;
        public final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
