// Stand-in for the AdColony SDK (an ad service, DESIGN decision 4):
// the result of a signal collection.
package com.adcolony.sdk;

public interface AdColonySignalsListener {
    void onSuccess(String signals);

    void onFailure();
}
