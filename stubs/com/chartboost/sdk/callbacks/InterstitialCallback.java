// Stand-in for the Chartboost SDK (no registry serves it): the interstitial's callbacks.
package com.chartboost.sdk.callbacks;

public interface InterstitialCallback extends DismissibleAdCallback {
}
