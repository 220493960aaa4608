package com.velvovik.mediation

/** An ad unit of native ads; its view is built from [NativeAdData] by layout [layoutId]. */
abstract class BaseNativeAgent(placementId: String) : BannerAgent(placementId) {
    @JvmField var layoutId = 0
}
