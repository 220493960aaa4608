/*
 * A repeating tick that counts down a banner's refresh interval. It holds the view weakly, and a
 * collected view ends it with false. Pause states return true without counting. Every exit that
 * cancels the job or finishes the countdown returns false. When refreshCountdown drops below zero,
 * it either marks an adaptive banner to load on its next hidden pass or starts a load.
 */
package com.velvovik.internal.impl

import ads.AdSize
import ads.AdType
import android.util.Log
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.sdk.base.ActiveRunnable
import java.lang.ref.WeakReference

class BannerRefreshJob(val viewRef: WeakReference<BannerView>) : ActiveRunnable() {

    override fun invoke(): Boolean {
        val host = viewRef.get() ?: return false
        if (ServiceRegistry.isPaused()) return true

        val mediationManager = host.getManager()
        if (mediationManager != null && !mediationManager.isEnabled(AdType.Banner)) {
            if (ServiceRegistry.debugMode) {
                Log.v("CAS.AI", "BannerView" + host.getSize() + " Refresh ad job canceled: Banner manager is disabled")
            }
            // Destroys the current ad with code 1002 and sets the reload flag, so destroyAd starts
            // a reload.
            host.destroyAd(1002, true)
            return false
        }
        val agent = host.currentAd
        if (agent == null) {
            if (ServiceRegistry.debugMode) {
                Log.v("CAS.AI", "BannerView" + host.getSize() + " Refresh ad job canceled: Banner ad wrapper is lost")
            }
            return false
        }
        // A paused agent keeps the job alive but freezes the countdown.
        if (agent.agent.refreshPaused.get()) {
            return true
        }
        // An interval below 5 ends the job here, even if the countdown is still positive.
        if (host.getRefreshInterval() < 5) {
            if (ServiceRegistry.debugMode) {
                Log.v("CAS.AI", "BannerView" + host.getSize() + " Refresh ad job canceled by user configuration")
            }
            return false
        }
        // There is one decrement per run. With an interval of 30, the load starts on the 31st run,
        // when the countdown goes from 0 to -1.
        host.refreshCountdown--

        if (host.refreshCountdown < 0) {
            // Adaptive banners do not load from here. refreshOnShow makes the hidden branch of
            // updateVisibility start the load.
            if (host.getSize() == AdSize.ADAPTIVE) {
                host.refreshOnShow = true
            } else {
                host.loadIfIdle()
            }
            return false
        }
        return true
    }
}
