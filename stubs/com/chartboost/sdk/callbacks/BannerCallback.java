// Stand-in for the Chartboost SDK (no registry serves it): the banner's callbacks.
package com.chartboost.sdk.callbacks;

public interface BannerCallback extends AdCallback {
}
