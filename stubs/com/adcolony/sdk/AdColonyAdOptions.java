// Stand-in for the AdColony SDK (an ad service, DESIGN decision 4):
// options of a request; they (the bid's markup) do not change the placeholder.
package com.adcolony.sdk;

public final class AdColonyAdOptions {
    public AdColonyAdOptions setOption(String key, String value) {
        return this;
    }
}
