// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// the state of the start (its per-adapter map is not read).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
