// Stand-in for the Fyber/Inneractive SDK (no registry serves it): what renders a spot's ad.
package com.fyber.inneractive.sdk.external;

public abstract class InneractiveUnitController {

    /** The spot the controller was added to. */
    InneractiveAdSpot spot;

    /** The ad's impression data; the placeholder has no creative id and no price. */
    ImpressionData impressionData() {
        return new ImpressionData(null, new ImpressionData.Pricing(null, 0));
    }

    public static class AdDisplayError extends Exception {

        public AdDisplayError(String message) {
            super(message);
        }
    }
}
