// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// hears the end of the start.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
