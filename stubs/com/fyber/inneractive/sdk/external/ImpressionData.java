// Stand-in for the Fyber/Inneractive SDK (no registry serves it): what an impression reports: creative and price.
package com.fyber.inneractive.sdk.external;

public class ImpressionData {

    private final String creativeId;
    private final Pricing pricing;

    public ImpressionData(String creativeId, Pricing pricing) {
        this.creativeId = creativeId;
        this.pricing = pricing;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public Pricing getPricing() {
        return pricing;
    }

    public static class Pricing {

        private final String currency;
        private final double value;

        public Pricing(String currency, double value) {
            this.currency = currency;
            this.value = value;
        }

        public String getCurrency() {
            return currency;
        }

        public double getValue() {
            return value;
        }
    }
}
