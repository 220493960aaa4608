// Stand-in for the IronSource (LevelPlay) SDK (an ad service, DESIGN decision 4):
// hears the end of the start.
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
