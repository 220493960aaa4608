/*
 * Manager used outside the main process that keeps the AdManager interface but does nothing.
 * Nothing is ever ready or enabled, loads and last-page ads are ignored, and a show request fails
 * at once through its callback.
 */
package com.velvovik.internal.impl

import ads.AdCallback
import ads.AdManager
import ads.AdEvent
import ads.AdType
import ads.LastPageAd
import android.app.Activity
import com.velvovik.sdk.base.EventList

/** The manager outside the main process: loads and shows nothing. */
internal class SecondProcessConfig(override val id: String) : AdManager {
    override val eventListeners = EventList<AdEvent>()
    override val isInterstitialReady: Boolean get() = false
    override fun loadInterstitial() {}
    override fun showAd(activity: Activity, callback: AdCallback?) {
        // A null callback makes showAd a silent no-op.
        callback?.onShowFailed("Manager is disabled in a second process")
    }
    override fun isEnabled(type: AdType): Boolean = false
    override fun setLastPageAd(ad: LastPageAd?) {}
}
