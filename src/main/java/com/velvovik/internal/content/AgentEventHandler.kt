/*
 * Turns agent lifecycle events into listener callbacks, impression logging and analytics events.
 * Per-show flags ensure that shown and impression are each reported at most once. For a non-cached
 * agent, onShown reports the impression together with the shown event; otherwise onImpression or
 * trackImpression reports it later. Subclasses override onShowFailed and onClosed.
 */
package com.velvovik.internal.content

import android.os.Bundle
import ads.AdCallback
import ads.AdImpressionCallback
import com.velvovik.internal.mediation.MediationRequest
import com.velvovik.internal.mediation.NetworkUnitConfig
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.BannerAgent
import kotlin.math.roundToLong

abstract class AgentEventHandler(
    @JvmField
    val controller: MediationRequest,
    @JvmField
    var listener: AdCallback?
) {

    /**
     * Flag bits: 0x1 Shown, 0x2 Impressed, 0x4 Completed.
     */
    @JvmField
    var flags: Int = 0

    fun onShown(agent: AdAgent) {
        // The shown bit is tested and set first, so repeated calls return early.
        if (flags and 0b1 != 0b1) {
            flags = flags or 0b1
        } else {
            return
        }
        val info = AdEventData(agent)
        val creative = info.creative
        if (creative != null) {
            agent.logMessage("Shown creative: $creative")
        } else {
            agent.logMessage("Shown")
        }

        val dispatcher = CallbackDispatcher(listener)
        // Cached agents get only the shown callback here and leave the impression to onImpression.
        if (!agent.isCached && flags and 0b10 != 0b10) {
            // The impression is reported together with the shown event.
            flags = flags or 0b10
            val priceText = ServiceRegistry.formatForPrice.format(info.priceUsd)
            agent.logMessage("Impression: $priceText")
            ServiceRegistry.logImpression(info, info.adType.name)
            dispatcher.dispatch(CallbackDispatcher.ON_SHOWN_IMPRESSED, info)
        } else {
            dispatcher.dispatch(CallbackDispatcher.ON_SHOWN, info)
        }
    }

    /**
     * Uses the price the agent supplies rather than its revenue. Impression callbacks go only to
     * listeners that implement AdImpressionCallback.
     */
    fun onImpression(agent: AdAgent, priceUSD: Double, priceSource: Int) {
        if (flags and 0b10 != 0b10) {
            flags = flags or 0b10
        } else {
            return
        }
        val data = AdEventData(agent, priceUSD, priceSource)
        val priceText = ServiceRegistry.formatForPrice.format(data.priceUsd)
        agent.logMessage("Impression: $priceText")
        ServiceRegistry.logImpression(data, data.adType.name)
        (listener as? AdImpressionCallback)?.let {
            CallbackDispatcher(it).dispatch(CallbackDispatcher.ON_IMPRESSION, data)
        }
    }

    open fun onShowFailed(agent: AdAgent, error: String) {
        // Setting both the shown and impressed bits stops later onShown and onImpression calls
        // from reporting anything for this show.
        flags = 3
    }

    open fun onClosed(agent: AdAgent) {
    }

    fun trackAction(agent: AdAgent, action: String) {
        if (ServiceRegistry.isMockMode) return
        if (agent.network.isEmpty()) return
        val manager = controller.manager ?: return
        val waterfall = manager.config.waterfall

        val analytics = ServiceRegistry.analytics
        // The mask bit checked depends on the agent kind: 4 for LastPage, 2 for banners and 1
        // otherwise. The event is sent only when that bit is set.
        val flag = if (agent.network == "LastPage") {
            4
        } else if (agent is BannerAgent) {
            2
        } else {
            1
        }
        if (analytics.eventMask and flag == flag) {
            val bundle = Bundle()
            bundle.putString("ad", agent.adType.name)
            bundle.putString("action", action)
            bundle.putString("adapter", (agent.config as NetworkUnitConfig).unitKey)

            // Only TryShow carries a price: revenue times 1000, rounded, so revenue 1.234 gives
            // 1234, or 0 when the price source is 2. A failure here is logged and the event is
            // still sent.
            if (action == "TryShow") {
                try {
                    val cpm = if (agent.priceSource == 2) 0L
                    else agent.revenue.times(1000.0).roundToLong()
                    bundle.putLong("price", cpm)
                } catch (e: Throwable) {
                    com.velvovik.internal.ErrorLog.logError(e, "Analytics cpm failed: ", e)
                }
            }
            if (!waterfall.isNullOrEmpty()) {
                bundle.putString("waterfall", waterfall)
            }
            analytics.sendEvent(bundle, "PSV_AdEvent")
        }

    }

    /**
     * When no impression has been reported yet, the agent's revenue per thousand becomes the
     * price, e.g. revenue 3.0 gives 0.003.
     */
    fun trackImpression(agent: AdAgent) {
        if (flags and 0b10 != 0b10) {
            onImpression(agent, agent.revenue / 1000.0, agent.priceSource)
        }
    }
}
