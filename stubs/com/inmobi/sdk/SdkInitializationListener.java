// Stand-in for the InMobi SDK (an ad service, DESIGN decision 4):
// the result of the start: null, or the error.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
