/*
 * Coordinates one bidding round for an ad type. It holds the BiddingUnit array, the current
 * BiddingFlowTask and a RequestTimer for loading the winner's content, and it reports to the
 * MediationRequest controller. Its compare gives the flow task a descending-cpm order. Bid
 * responses repost the flow task. findReadyUnit and findBestUnit choose among units that hold a
 * bid. prepareWinner either sends a win notice with a computed clearing price or, for a unit that
 * already has an expirationJob, calls loadWinner. loadWinner and the onLoaded/onLoadFailed
 * callbacks finish by notifying the controller or asking it to resolve again.
 */
package com.velvovik.internal.bidding

import android.content.Context
import android.util.Log

import ads.AdSize
import ads.AdType

import com.velvovik.internal.content.DispatchRunnable
import com.velvovik.internal.mediation.AgentLoadListener
import com.velvovik.internal.mediation.RequestTimer
import com.velvovik.internal.mediation.MediationRequest
import com.velvovik.internal.mediation.MediationManager
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.TaskScheduler

import java.lang.ref.WeakReference
import java.util.Comparator

class BiddingHandler internal constructor(
    override val type: AdType,
    val units: Array<BiddingUnit>,
    @JvmField internal val controller: MediationRequest
) : MediationManager, AgentLoadListener, Comparator<BiddingUnit> {

    /**
     * BiddingFlowTask compares itself with this field by identity, so replacing it stops an older
     * task from resolving the winner.
     */
    var requestTask: BiddingFlowTask? = null
    /**
     * Both load outcomes cancel this timer before doing anything else.
     */
    internal var contentLoader = RequestTimer()

    val adSize: AdSize?
        get() = controller.getAdSize()

    override fun getContext(): Context? {
        return controller.getContext()
    }

    fun getLogTag(): String {
        return controller.getTypeName() + " Bidding"
    }

    override fun logError(message: String, unit: MediationUnit) {
        Log.println(Log.WARN, "CAS.AI", "${getLogTag()} [${unit.network}] $message")
    }

    override fun logMessage(message: String, unit: MediationUnit, debugOnly: Boolean) {
        if (ServiceRegistry.debugMode) {
            Log.println(if (debugOnly) Log.VERBOSE else Log.DEBUG, "CAS.AI", "${getLogTag()} [${unit.network}] $message")
        }
    }

    /**
     * Arguments are swapped so higher cpm sorts first, e.g. 2.0 before 1.5.
     */
    override fun compare(o1: BiddingUnit, o2: BiddingUnit): Int {
        return java.lang.Double.compare(o2.cpm, o1.cpm)
    }

    override fun onUnitFailed(unit: MediationUnit) {
        controller.onUnitEvent(unit, 1)
    }

    fun onBidResponse(unit: BiddingUnit) {
        // The unit event is reported before anything else, whether or not the response still
        // matches the pending request.
        onUnitFailed(unit)
        val task = requestTask
        if (task != null) {
            TaskScheduler.post(task)
            // Only a response for the request currently held in bidRequest cancels it. Any other
            // response is logged as not actual.
            if (task.bidRequest.isRequestFor(unit)) {
                task.bidRequest.cancel()
            } else {
                val manager = task.manager
                if (manager != null) {
                    if (ServiceRegistry.debugMode) {
                        Log.println(Log.VERBOSE, "CAS.AI", "${manager.getLogTag()} [${unit.network}] Bid response is not actual")
                    }
                }
            }
        }
    }

    /**
     * A candidate replaces the current pick only if its agent can load. When the device is
     * offline, the agent must also be enabled. Because the test is !(found.cpm > unit.cpm), ties
     * go to the later unit: of two ready units at 1.5, the second is returned.
     */
    fun findReadyUnit(): BiddingUnit? {
        val online = ServiceRegistry.networkState.isConnected()
        var unitFound: BiddingUnit? = null
        for (unit in units) {
            if (
                unit.hasBid()
                && (unitFound == null || !(unitFound.cpm > unit.cpm))
            ) {
                val agent = unit.agent
                if (agent != null && agent.canLoad()) {
                    if (online || agent.enabled) {
                        unitFound = unit
                    } else {
                        agent.logMessage("Ready but show are not allowed without network connection")
                    }
                }
            }
        }

        return unitFound
    }

    /**
     * This uses the same cpm rule as findReadyUnit but ignores agents and connectivity, so it can
     * return a unit that cannot load yet.
     */
    fun findBestUnit(): BiddingUnit? {
        var unitFound: BiddingUnit? = null
        for (unit in units) {
            if (
                unit.hasBid()
                && (unitFound == null
                        || !(unitFound.cpm > unit.cpm))
            ) {
                unitFound = unit
            }
        }
        return unitFound
    }

    override fun onLoadFailed(agent: AdAgent) {
        if (ServiceRegistry.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()} [${agent.network}] Winner content failed to load: ${agent.statusMessage}")
        }

        // The timer is cancelled and this handler is detached first, so a late callback from the
        // same agent is not handled twice.
        contentLoader.cancel()
        agent.setLoadListener(null)

        var unit: BiddingUnit? = null
        for (candidate in units) {
            if (candidate.agent == agent) {
                unit = candidate
                break
            }
        }

        if (unit != null) {
            // An agent in state 4 is handed back to its unit to keep waiting. Any other state
            // records an error on the unit. In every case the controller then resolves again, even
            // when no unit owns the agent.
            if (agent.state == 4) {
                agent.setLoadListener(unit)
                unit.waitForAgent()
            } else {
                val report = agent.statusMessage
                unit.onError(agent.errorCode, 6 * 60 * 1000, report)
            }
        }
        controller.resolveWinner()
    }

    fun loadWinner(winner: BiddingUnit) {
        try {
            // An existing agent is reused, and a new one is created only when none is present.
            // Banner agents get the handler's size only when it is not null.
            val agent = winner.agent ?: winner.createAgent()
            if (agent is BannerAgent) adSize?.let { agent.size = it }
            winner.initAgent(agent, this)
            agent.setLoadListener(this)
            // State 2 means the load is already pending, an agent that can load is treated as
            // loaded at once, and anything else is loaded under contentLoader.
            if (agent.state == 2) {
                if (ServiceRegistry.debugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()} [${winner.network}] Wait of Ad content loaded")
                }
            } else if (agent.canLoad()) {
                if (ServiceRegistry.debugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()} [${winner.network}] Ready to present Ad content")
                }
                onLoaded(agent)
            } else {
                if (ServiceRegistry.debugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()} [${winner.network}] Begin load Ad content")
                }
                contentLoader.schedule(agent)
            }
        } catch (t: Throwable) {
            logError("Load content failed: $t", winner)
            winner.onError(0, 360000, t.toString())
            controller.onUnitEvent(winner, 1)
            controller.resolveWinner()
        }
    }

    override fun onLoaded(agent: AdAgent) {
        if (ServiceRegistry.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()} [${agent.network}] Winner content loaded")
        }

        contentLoader.cancel()
        agent.setLoadListener(null)

        val unit = units.firstOrNull { it.agent == agent }
        if (unit != null) {
            // A notice with code 102 and the winner's cpm goes to every unit, not only to the
            // winner.
            AuctionNotice(this, unit, 102, unit.cpm, unit.network).send(units)
        }

        controller.notifyLoaded()
    }

    /**
     * A unit that already has an expirationJob goes straight to loadWinner with no notice.
     * Otherwise an expiration job is scheduled with only a weak reference to the unit, and a win
     * notice is sent.
     */
    fun prepareWinner(unit: BiddingUnit, second: Double) {
        var cleared: Double
        var expired: Boolean
        if (unit.expirationJob != null) {
            cleared = second
            expired = true
        } else {
            expired = false
            cleared = second
            val weakReference = WeakReference(unit)
            unit.expirationJob = TaskScheduler.schedule(
                1800000,
                DispatchRunnable(weakReference, 3)
            )
        }
        if (expired) {
            loadWinner(unit)
        } else {
            // Clearing price is the highest other bid below the winner's bid
            for (other in units) {
                if (other != unit) {
                    // Only bids strictly below the winner's count. For example, with a winner at
                    // 2.0, second 0.5 and others at 1.5 and 2.5, cleared becomes 1.5.
                    if (cleared < other.cpm && other.cpm < unit.cpm) {
                        cleared = other.cpm
                    }
                }
            }
            // If nothing raised the price above the threshold, 80% of the winner's bid is used, so
            // 2.0 gives 1.6.
            if (cleared < 0.0001) {
                cleared = unit.cpm * 0.8
            }
            logMessage("Send Win notice, clearing price: ${ServiceRegistry.formatForPrice.format(cleared)}", unit, true)
            AuctionNotice(this, unit, 0, cleared, unit.network).send(unit)
        }
    }
}
