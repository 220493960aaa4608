/*
 * Takes over a banner agent's events as a handler with no listener, and can hide the banner by
 * pausing the ad and clearing its container.
 */
package com.velvovik.internal.content

import android.view.View
import com.velvovik.internal.impl.BannerView
import com.velvovik.internal.mediation.MediationRequest
import com.velvovik.mediation.BannerAgent

class HiddenPageAgent(
    val agent: BannerAgent,
    controller: MediationRequest
) : AgentEventHandler(controller, null) {

    init {
        agent.contentListener = this
    }

    fun hideView(container: BannerView) {
        // A view that is already gone is skipped. Failures while pausing or removing children are
        // reported to the agent and do not stop the hiding.
        if (agent.view?.visibility == View.GONE) return
        try {
            agent.reportMessage("Hidden agent", true)
            agent.pauseAd()
        } catch (e: Throwable) {
            agent.reportError("Exception on pause: $e")
        }
        agent.view?.visibility = View.GONE
        try {
            container.removeAllViewsInLayout()
        } catch (e: Throwable) {
            agent.reportError("Remove all child: $e")
        }
    }
}
