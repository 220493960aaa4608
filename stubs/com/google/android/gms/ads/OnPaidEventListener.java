// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// revenue of an impression (the placeholder earns none, so it is never called).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
