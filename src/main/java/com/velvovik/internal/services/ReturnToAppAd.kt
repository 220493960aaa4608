package com.velvovik.internal.services

import ads.AdCallback
import ads.AdManager
import android.app.Activity

/** Shows an interstitial of [manager] when the user returns to the app. */
class ReturnToAppAd(@JvmField val manager: AdManager, @JvmField val callback: AdCallback?) {
    @JvmField var skipNext = false

    fun onReturn(activity: Activity) {
        if (skipNext) {
            skipNext = false
        } else if (manager.isInterstitialReady) {
            manager.showAd(activity, callback)
        }
    }
}
