/*
 * Sends a named event with a Bundle of parameters through a FirebaseAnalyticsBridge. The bridge is
 * created on the first send and then reused.
 */
package com.velvovik.internal.services

import android.os.Bundle
import android.util.Log
import com.velvovik.internal.impl.FirebaseAnalyticsBridge

/** Ad events to Firebase Analytics when present; [eventMask] selects what is sent. */
class AnalyticsService {
    @JvmField var eventMask = 0
    @JvmField var priceScale = 1f
    private var bridge: FirebaseAnalyticsBridge? = null

    fun sendEvent(params: Bundle, name: String) {
        // Without an Application, nothing is sent and no bridge is created.
        val app = ServiceRegistry.contextService.application ?: return
        try {
            val target = bridge ?: FirebaseAnalyticsBridge(app).also { bridge = it }
            target.logEventMethod.invoke(target.analyticsInstance, name, params)
        } catch (e: Throwable) {
            if (ServiceRegistry.debugMode) Log.d("CAS.AI", "Analytics not available: $e")
        }
    }
}
