package com.velvovik.internal.bidding

import android.content.Context
import android.util.Log

import com.velvovik.internal.StateText
import com.velvovik.internal.mediation.MediationInfo
import com.velvovik.internal.services.Session
import com.velvovik.mediation.AdapterInitListener
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.TaskHandler

import java.lang.ref.WeakReference

import util.WeakDelegate

/**
 * Walks units from highest sortCpm and stops at the first one that must wait. It is reposted on
 * bid responses and on adapter init to resume.
 */
class BiddingFlowTask(manager: BiddingHandler, context: Context) : Runnable, AdapterInitListener {

    init {
        manager.adRequest
    }

    val bidRequest = BidRequest(context)
    val logRequest = StringBuilder()
    val units: Array<BiddingUnit> = manager.units.sortedArrayWith(manager)
    /**
     * Held weakly so a pending task does not keep the handler alive; run() returns once it is
     * gone.
     */
    val manager: BiddingHandler? by WeakDelegate(WeakReference(manager), 2)

    override fun onAdapterInitialized(wrapper: MediationAdapter) {
        TaskHandler.post(this)
    }

    fun logRequest(manager: BiddingHandler) {
        if (Session.debugMode) {
            val tag = manager.getLogTag()
            if (Session.debugMode) {
                Log.println(
                    Log.VERBOSE,
                    "CAS.AI",
                    "$tag ${logRequest.toString()}"
                )
            }
            logRequest.clear()
        }
    }

    fun appendLog(unit: BiddingUnit, message: String) {
        if (Session.debugMode) {
            logRequest.append(" - ")
                .append((unit.data as MediationInfo).getLabel())
                .append("\t: ")
                .append(message)
                .append('\n')
        }
    }

    override fun run() {
        val manager = this.manager ?: return

        if (Session.postponeIfNeeded(this@BiddingFlowTask)) {
            if (Session.debugMode) {
                Log.println(
                    Log.VERBOSE,
                    "CAS.AI",
                    manager.getLogTag() + " Flow was postponed."
                )
            }
            return
        }

        if (bidRequest.isActive) {
            if (Session.debugMode) {
                Log.println(
                    Log.VERBOSE,
                    "CAS.AI",
                    manager.getLogTag() + " Flow is already running"
                )
            }
            return
        }

        if (Session.debugMode) {
            logRequest.append("Flow state")
                .append('\n')
        }

        // The flow pauses on the first unit that waits for a bid or for its network
        for (unit in units) {
            val state: Int = unit.state
            if (state == 2) {
                appendLog(unit, "[PAUSED] Wait of bid response")
                logRequest(manager)
                return
            }
            // Units at state 4 or higher, or still inside their delay, are passed over.
            if (!(state < 4 && unit.delayUntil < System.currentTimeMillis())) {
                appendLog(unit, "Delay has not yet passed")
            } else if (unit.hasBid()) {
                appendLog(unit, "Bid already received")
                val price: Double = unit.getCpm()
                this.manager?.controller?.onBidReceived(price)
            } else {
                val adapter = Session.adapters.find(unit.getNetwork())
                if (adapter != null) {
                    try {
                        if (adapter.isInitialized()) {
                            appendLog(unit, "[PAUSED] Begin call bid")
                            logRequest(manager)
                            unit.bindHandler(manager)
                            bidRequest.floor = manager.controller.floorPrice
                            bidRequest.prepare(unit)
                            unit.requestId = bidRequest.id
                            // The flow pauses here; the handler's onBidResponse reposts this task.
                            unit.bid(bidRequest)
                            return
                        }
                        // Adapter states other than 1 and 2 skip the unit, with the adapter's
                        // error as its status.
                        if (adapter.state != 2 && adapter.state != 1) {
                            appendLog(unit, "Initialization error: ${adapter.errorMessage}")
                            unit.status = adapter.errorMessage ?: StateText.of(adapter.state)
                            continue
                        }
                        appendLog(unit, "[PAUSED] Wait of initialize network")
                        logRequest(manager)
                        unit.status = "Initialize"
                        unit.state = 1
                        // This task is the init listener, so onAdapterInitialized resumes the
                        // flow.
                        adapter.initialize(this)
                        return
                    } catch (t: Throwable) {
                        unit.onError(0, 360000, t.toString())
                    } finally {
                        // Runs on every exit of the try, including the returns and the continue
                        // above, so the controller is updated for each unit handled here.
                        manager.onUnitLost(unit)
                    }
                }
            }
        }

        logRequest(manager)
        // Only the task still registered on the handler ends bidding; a replaced task only logs.
        if (this@BiddingFlowTask == manager.requestTask) {
            manager.requestTask = null
            manager.controller.onBiddingFinished()
        } else {
            val str2 = manager.getLogTag()
            if (Session.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "$str2 Request Task mismatch")
            }
        }
    }
}
