// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// a load request. Its extras (consent flags) do not change the placeholder.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
