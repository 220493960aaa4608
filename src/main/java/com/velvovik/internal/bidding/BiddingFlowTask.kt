/*
 * Walks the bidding units of one BiddingHandler from highest to lowest cpm and, on each run,
 * starts at most one network bid or network initialization before returning until it is posted
 * again. It is reposted through TaskScheduler when a network reports ready through onWrapperReady,
 * and when BiddingHandler.onBidResponse receives a bid. Debug lines build up in logRequest through
 * appendLog and are printed and cleared by logRequest(manager). When a pass reaches the end
 * without pausing, it asks the controller to resolve the winner, but only if it is still the
 * handler's requestTask.
 */
package com.velvovik.internal.bidding

import android.content.Context
import android.util.Log

import com.velvovik.internal.StateText
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.mediation.InitListener
import com.velvovik.mediation.NetworkWrapper
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.TaskScheduler

import java.lang.ref.WeakReference

import com.velvovik.mediation.WeakReferenceDelegate

class BiddingFlowTask(manager: BiddingHandler, context: Context) : Runnable, InitListener {

    init {
        manager.adSize
    }

    /**
     * The ad size is copied from the handler once, at construction, so later size changes do not
     * reach this request.
     */
    val bidRequest = BidRequest(context).also { it.adSize = manager.adSize }
    val logRequest = StringBuilder()
    /**
     * This is a sorted copy that uses the handler's compare, so the highest cpm comes first. Later
     * cpm changes do not reorder it.
     */
    val units: Array<out BiddingUnit> = manager.units.sortedArrayWith(manager)
    /**
     * The handler is read through a WeakReference delegate, and run() returns at once when it
     * yields null.
     */
    var manager: BiddingHandler? by WeakReferenceDelegate(WeakReference(manager))

    override fun onWrapperReady(wrapper: NetworkWrapper) {
        // Posting the task restarts the whole loop, so units already dealt with are checked again.
        TaskScheduler.post(this)
    }

    /**
     * The buffer is cleared after printing, so each flush shows only the lines added since the
     * last one.
     */
    fun logRequest(manager: BiddingHandler) {
        if (ServiceRegistry.debugMode) {
            val tag = manager.getLogTag()
            if (ServiceRegistry.debugMode) {
                Log.println(
                    Log.VERBOSE,
                    "CAS.AI",
                    "$tag ${logRequest.toString()}"
                )
            }
            logRequest.clear()
        }
    }

    /**
     * Each line looks like " - label\t: message", followed by a newline.
     */
    fun appendLog(unit: BiddingUnit, message: String) {
        if (ServiceRegistry.debugMode) {
            logRequest.append(" - ")
                .append(unit.data.label)
                .append("\t: ")
                .append(message)
                .append('\n')
        }
    }

    override fun run() {
        val manager = this.manager ?: return

        if (ServiceRegistry.deferIfNeeded(this@BiddingFlowTask)) {
            if (ServiceRegistry.debugMode) {
                Log.println(
                    Log.VERBOSE,
                    "CAS.AI",
                    manager.getLogTag() + " Flow was postponed."
                )
            }
            return
        }

        // A bidRequest that is still active means a bid is in flight, and a second bid must not
        // reuse it.
        if (bidRequest.isActive) {
            if (ServiceRegistry.debugMode) {
                Log.println(
                    Log.VERBOSE,
                    "CAS.AI",
                    manager.getLogTag() + " Flow is already running"
                )
            }
            return
        }

        if (ServiceRegistry.debugMode) {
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
            // A unit is skipped unless its state is below 4 and its delayUntil is already past.
            // For example, a unit with delayUntil one second ahead is logged and the loop moves
            // on.
            if (!(state < 4 && unit.delayUntil < System.currentTimeMillis())) {
                appendLog(unit, "Delay has not yet passed")
            } else if (unit.hasBid()) {
                appendLog(unit, "Bid already received")
                // A unit that already holds a bid is not asked again. Its cpm is only passed to
                // the controller's applyFloor.
                this.manager?.controller?.applyFloor(unit.cpm)
            } else {
                // A unit whose network has no adapter is skipped without any log line.
                val adapter = ServiceRegistry.adapterFactory.findAdapter(unit.network)
                if (adapter != null) {
                    // The finally block runs on every exit from this try, including the returns
                    // after starting a bid or initialization and the continue. So onUnitFailed
                    // reports event 1 for each of these units.
                    try {
                        if (adapter.isInitialized) {
                            appendLog(unit, "[PAUSED] Begin call bid")
                            logRequest(manager)
                            // The handler is bound and the floor is set before prepare. requestId
                            // is copied after prepare, so it matches the prepared request that
                            // onBidResponse checks with isRequestFor.
                            unit.bindHandler(manager)
                            bidRequest.floor = manager.controller.floorPrice
                            bidRequest.prepare(unit)
                            unit.requestId = bidRequest.id
                            unit.bid(bidRequest)
                            return
                        }
                        // Adapter states other than 1 and 2 count as a failed initialization. The
                        // unit's status is set from the adapter's error or state text, and the
                        // loop continues with the next unit.
                        if (adapter.state != 2 && adapter.state != 1) {
                            appendLog(unit, "Initialization error: ${adapter.errorMessage}")
                            unit.status = adapter.errorMessage ?: StateText.of(adapter.state)
                            continue
                        }
                        appendLog(unit, "[PAUSED] Wait of initialize network")
                        logRequest(manager)
                        unit.status = "Initialize"
                        unit.state = 1
                        // Passing this task as the InitListener makes onWrapperReady repost it
                        // once the network is ready.
                        adapter.initialize(this)
                        return
                    } catch (t: Throwable) {
                        // An exception is recorded on the unit, and the loop continues with the
                        // next unit.
                        unit.onError(0, 360000, t.toString())
                    } finally {
                        manager.onUnitFailed(unit)
                    }
                }
            }
        }

        logRequest(manager)
        // A task that is no longer the current requestTask stops here, so only the current task
        // resolves the winner. It clears requestTask before doing so.
        if (this@BiddingFlowTask == manager.requestTask) {
            manager.requestTask = null
            manager.controller.resolveWinner()
        } else {
            val tag = manager.getLogTag()
            if (ServiceRegistry.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "$tag Request Task mismatch")
            }
        }
    }
}
