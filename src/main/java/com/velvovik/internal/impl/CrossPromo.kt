package com.velvovik.internal.impl

import ads.AdType
import android.view.View
import android.util.Log
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.sdk.base.TaskScheduler

/** Cross-promotion screen tracking; this SDK build runs no cross-promotion campaigns. */
internal object AdsSettings {
    fun track(root: View, view: View, type: AdType, name: String): Boolean = hasCrossPromo()

    fun hasCrossPromo(): Boolean = false
}

/** An error the SDK reports but does not crash on. */
class CASHandledError(message: String) : Exception(message)

/** Runs [block] on the main thread; a throw is reported, not raised. */
internal fun postSafety(block: () -> Unit) {
    TaskScheduler.post(Runnable {
        try {
            block()
        } catch (e: Throwable) {
            Log.e("CAS.AI", e.toString())
            ServiceRegistry.errorReporter.dispatchHandledError(e)
        }
    })
}
