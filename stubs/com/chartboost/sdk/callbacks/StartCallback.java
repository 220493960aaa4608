// Stand-in for the Chartboost SDK (no registry serves it): the callback of Chartboost.startWithAppId.
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.StartError;

public interface StartCallback {

    /** error is null when the SDK started. */
    void onStartCompleted(StartError error);
}
