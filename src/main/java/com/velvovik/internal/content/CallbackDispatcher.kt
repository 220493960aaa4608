/*
 * Carries one callback id and payload to the listener by posting itself to the task scheduler, so
 * the listener runs when that task runs rather than in the caller's frame. Combined ids fan out
 * into two calls in order, and any exception a listener throws is logged rather than propagated.
 */
package com.velvovik.internal.content

import android.util.Log
import ads.AdCallback
import ads.AdImpressionCallback
import ads.AdInfo
import com.velvovik.sdk.base.TaskScheduler

internal class CallbackDispatcher(@JvmField val callback: AdCallback?) : Runnable {

    @JvmField
    var callbackId: Int = ON_NOTHING

    @JvmField
    var payload: Any = Unit

    /**
     * With a null callback nothing is posted. Reusing an instance before its post runs would
     * overwrite the id and payload; the shown callers create a new dispatcher for each event.
     */
    fun dispatch(id: Int, payload: Any) {
        callbackId = id
        this.payload = payload
        if (callback != null) TaskScheduler.post(this)
    }

    override fun run() {
        invokeCallback(callback ?: return, callbackId, payload)
    }

    companion object {
        const val ON_CLICKED = 0
        const val ON_COMPLETE = 1
        const val ON_CLOSED = 2
        const val ON_SHOW_FAILED = 3
        const val ON_CLOSED_WITH_FAILED = 4
        const val ON_SHOWN = 5
        const val ON_IMPRESSION = 6
        const val ON_SHOWN_IMPRESSED = 7
        const val ON_NOTHING = -1

        private fun invokeCallback(
            callback: AdCallback,
            id: Int,
            payload: Any,
        ) {
            try {
                // Each branch casts the payload, to AdInfo or String as needed. Combined ids
                // recurse, and each nested call has its own try block, so a throwing first
                // callback does not skip the second.
                when (id) {
                    ON_NOTHING -> {
                    }

                    ON_CLOSED -> callback.onClosed()
                    ON_SHOWN -> callback.onAdShown(payload as AdInfo)
                    ON_IMPRESSION -> (callback as? AdImpressionCallback)?.onAdImpression(payload as AdInfo)
                    ON_SHOWN_IMPRESSED -> {
                        invokeCallback(callback, ON_SHOWN, payload)
                        invokeCallback(callback, ON_IMPRESSION, payload)
                    }

                    ON_COMPLETE -> callback.onComplete()
                    ON_CLICKED -> callback.onAdClicked()
                    ON_CLOSED_WITH_FAILED -> {
                        invokeCallback(callback, ON_SHOW_FAILED, payload)
                        invokeCallback(callback, ON_CLOSED, payload)
                    }

                    ON_SHOW_FAILED -> callback.onShowFailed(payload as String)
                }
            } catch (e: Throwable) {
                Log.e("CAS.AI", "Callback: $id: ${e.javaClass.name}", e)
            }
        }
    }
}
