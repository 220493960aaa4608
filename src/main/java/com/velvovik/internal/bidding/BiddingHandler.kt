package com.velvovik.internal.bidding

import android.content.Context
import android.util.Log

import ads.AdSize
import ads.AdType

import com.velvovik.internal.content.WeakRunnable
import com.velvovik.internal.mediation.ContentLoadListener
import com.velvovik.internal.mediation.ContentLoader
import com.velvovik.internal.mediation.MediationRequest
import com.velvovik.internal.mediation.UnitHandler
import com.velvovik.internal.services.Session
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.TaskHandler

import java.lang.ref.WeakReference
import java.util.Comparator

/**
 * Runs the bidding units of one ad type for a MediationRequest. It is also their content load
 * listener and the comparator that orders them.
 */
class BiddingHandler(
    override val type: AdType,
    val units: Array<BiddingUnit>,
    val controller: MediationRequest
) : UnitHandler, ContentLoadListener, Comparator<BiddingUnit> {

    var requestTask: BiddingFlowTask? = null
    var contentLoader = ContentLoader()

    override val adRequest: AdSize
        get() = controller.getAdSize()

    override fun getContext(): Context {
        return controller.getContext()
    }

    fun getLogTag(): String {
        return controller.getName() + " Bidding"
    }

    override fun logError(message: String, unit: MediationUnit) {
        Log.println(Log.WARN, "CAS.AI", "${getLogTag()} [${unit.getNetwork()}] $message")
    }

    override fun logUnit(message: String, unit: MediationUnit, debugOnly: Boolean) {
        if (Session.debugMode) {
            Log.println(if (debugOnly) Log.VERBOSE else Log.DEBUG, "CAS.AI", "${getLogTag()} [${unit.getNetwork()}] $message")
        }
    }

    /**
     * Arguments are swapped so higher sortCpm sorts first, e.g. 2.0 before 1.5.
     */
    override fun compare(o1: BiddingUnit, o2: BiddingUnit): Int {
        return java.lang.Double.compare(o2.sortCpm, o1.sortCpm)
    }

    override fun onUnitLost(unit: MediationUnit) {
        controller.updateUnit(unit, 1)
    }

    /**
     * Reposts the flow task so it can move on. Only a response to the currently pending request
     * cancels it; any other response is just logged.
     */
    fun onBidResponse(unit: BiddingUnit) {
        onUnitLost(unit)
        val task = requestTask
        if (task != null) {
            TaskHandler.post(task)
            if (task.bidRequest.isRequestFor(unit)) {
                task.bidRequest.cancel()
            } else {
                val manager = task.manager
                if (manager != null) {
                    if (Session.debugMode) {
                        Log.println(Log.VERBOSE, "CAS.AI", "${manager.getLogTag()} [${unit.getNetwork()}] Bid response is not actual")
                    }
                }
            }
        }
    }

    /**
     * Returns the highest-CPM unit that has a bid and cached content. On equal CPM the later unit
     * wins. Offline, a cached ad counts only if its agent allows showing without network.
     */
    fun findReadyUnit(): BiddingUnit? {
        val online = Session.network.isConnected()
        var unitFound: BiddingUnit? = null
        for (unit in units) {
            if (
                unit.hasBid()
                && (unitFound == null || !(unitFound.getCpm() > unit.getCpm()))
            ) {
                val agent = unit.agent
                if (agent != null && agent.isAdCached()) {
                    if (online || agent.allowShowWithoutNetwork) {
                        unitFound = unit
                    } else {
                        agent.warning("Ready but show are not allowed without network connection")
                    }
                }
            }
        }

        return unitFound
    }

    /**
     * Like findReadyUnit, but ignores cached content and network state.
     */
    fun findBestUnit(): BiddingUnit? {
        var unitFound: BiddingUnit? = null
        for (unit in units) {
            if (
                unit.hasBid()
                && (unitFound == null
                        || !(unitFound.getCpm() > unit.getCpm()))
            ) {
                unitFound = unit
            }
        }
        return unitFound
    }

    override fun onWinnerLoadFailed(agent: MediationAgent) {
        if (Session.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()} [${agent.getNetwork()}] Winner content failed to load: ${agent.errorMessage}")
        }

        // The listener is detached first so later callbacks from this agent no longer reach the
        // handler.
        contentLoader.cancel()
        agent.setLoadListener(null)

        var unit: BiddingUnit? = null
        for (u in units) {
            if (u.agent == agent) {
                unit = u
                break
            }
        }

        if (unit != null) {
            // In state 4 the agent goes back to its unit to wait. Any other state puts the unit on
            // a 6-minute (360000 ms) error delay.
            if (agent.state == 4) {
                agent.setLoadListener(unit)
                unit.waitForAgent()
            } else {
                val report = agent.errorMessage
                unit.onError(agent.errorCode, 6 * 60 * 1000, report)
            }
        }
        controller.onWinnerFailed()
    }

    fun loadWinner(winner: BiddingUnit) {
        try {
            val agent = winner.agent ?: winner.createAgent()
            winner.initAgent(agent, this)
            agent.setLoadListener(this)
            // State 2 starts nothing; the listener set above receives the outcome.
            if (agent.state == 2) {
                if (Session.debugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()} [${winner.getNetwork()}] Wait of Ad content loaded")
                }
            } else if (agent.isAdCached()) {
                if (Session.debugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()} [${winner.getNetwork()}] Ready to present Ad content")
                }
                onContentLoaded(agent)
            } else {
                if (Session.debugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()} [${winner.getNetwork()}] Begin load Ad content")
                }
                contentLoader.load(agent)
            }
        } catch (t: Throwable) {
            logError("Load content failed: $t", winner)
            winner.onError(0, 360000, t.toString())
            controller.updateUnit(winner, 1)
            controller.onWinnerFailed()
        }
    }

    override fun onContentLoaded(agent: MediationAgent) {
        if (Session.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()} [${agent.getNetwork()}] Winner content loaded")
        }

        contentLoader.cancel()
        agent.setLoadListener(null)

        val unit = units.firstOrNull { it.agent == agent }
        if (unit != null) {
            AuctionNotice(this, unit, 102, unit.getCpm(), unit.getNetwork()).sendAll(units)
        }

        controller.onWinnerLoaded()
    }

    fun prepareWinner(unit: BiddingUnit, second: Double) {
        var cleared: Double
        var expired: Boolean
        // A unit that already has an expiration job goes straight to loadWinner without a new
        // notice. Otherwise a 30-minute (1800000 ms) expiration is scheduled and only the win
        // notice is sent. The unit is held through a WeakReference, so the pending task does not
        // keep it reachable.
        if (unit.expirationJob != null) {
            cleared = second
            expired = true
        } else {
            expired = false
            cleared = second
            val expiration = System.currentTimeMillis() + 1800000
            unit.expiresAt = expiration
            val weakReference = WeakReference(unit)
            unit.expirationJob = TaskHandler.postDelayed(
                1800000,
                WeakRunnable(weakReference, 3)
            )
        }
        if (expired) {
            loadWinner(unit)
        } else {
            // Clearing price is the highest other bid below the winner's bid
            for (other in units) {
                if (other != unit) {
                    if (cleared < other.getCpm() && other.getCpm() < unit.getCpm()) {
                        cleared = other.getCpm()
                    }
                }
            }
            // No lower bid was found, so fall back to 80% of the winner's bid, e.g. 2.5 gives 2.0.
            if (cleared < 0.0001) {
                cleared = unit.getCpm() * 0.8
            }
            logUnit("Send Win notice, clearing price: ${Session.formatForPrice.format(cleared)}", unit, true)
            AuctionNotice(this, unit, 0, cleared, unit.getNetwork()).send(unit)
        }
    }
}
