/*
 * Drives one ad type's mediation waterfall as a series of passes, one per priority, counting down
 * from startPriority to 0; then controller.resolveWinner decides. In each pass, run() walks units
 * from unitIndex. It creates agents through initUnit and requests expired ones through
 * restartAgent. It returns whenever it must wait for an adapter to start or an agent to load, and
 * onWrapperReady or onLoadFailed resumes it. A load result raises the controller's floor and ends
 * the current pass. A unit priced under the floor also ends a pass early. unitIndex, priority and
 * agents are shared by all these paths.
 */
package com.velvovik.internal.mediation

import ads.AdSize
import ads.AdType
import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.BaseAdAgent
import com.velvovik.mediation.InitListener
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.NetworkWrapper
import com.velvovik.sdk.base.TaskScheduler

class Waterfall(
    override val type: AdType,
    val units: Array<BaseAdAgent>,
    var priority: Int,
    val controller: MediationRequest
) : Runnable, InitListener, MediationManager, AgentLoadListener {

    /**
     * The priority each new load starts from; passes lower [priority] one by one.
     */
    val startPriority = priority

    /**
     * Read from the controller on each access; initUnit needs it to be non-null for banner agents.
     */
    val adSize: AdSize?
        get() = controller.getAdSize()

    override fun getContext(): Context? = controller.getContext()

    /**
     * Agents with a request in flight, keyed by network name. restartAgent adds them, and the load
     * callbacks remove them only if the entry still points at the reporting agent.
     */
    val agents = HashMap<String, AdAgent>()
    /**
     * Equal to units.size when no pass is running. prepareRequest resets it to 0 to start a pass,
     * and setting it to units.size ends a pass early.
     */
    var unitIndex = units.size
    /**
     * Scheduled in restartAgent for the agent just requested; isScheduledFor lets the load
     * callbacks tell whether the reporting agent is the one the pass waits on.
     */
    val requestTimer = RequestTimer()

    /**
     * Prints only in debug mode; the unit must be a BaseAdAgent whose config is a
     * NetworkUnitConfig, or the casts throw.
     */
    override fun logMessage(message: String, unit: MediationUnit, verbose: Boolean) {
        if (ServiceRegistry.debugMode) {
            Log.println(
                if (verbose) Log.VERBOSE else Log.DEBUG,
                "CAS.AI",
                "${controller.getTypeName()} Waterfall [${((unit as BaseAdAgent).config as NetworkUnitConfig).unitKey}] $message"
            )
        }
    }

    /**
     * Unlike logMessage, this prints even when debug mode is off.
     */
    override fun logError(message: String, unit: MediationUnit) {
        Log.println(
            Log.WARN,
            "CAS.AI",
            "${controller.getTypeName()} Waterfall [${((unit as BaseAdAgent).config as NetworkUnitConfig).unitKey}] $message"
        )
    }

    /**
     * Called from the finally blocks of initUnit and restartAgent, so it runs after every attempt,
     * not only after failures. State 8 makes the controller start its whole load again.
     */
    override fun onUnitFailed(unit: MediationUnit) {
        controller.onUnitEvent(unit, 2)
        if ((unit as? BaseAdAgent)?.state == 8) {
            controller.load()
        }
    }

    override fun onLoaded(agent: AdAgent) {
        if (agents.isNotEmpty()) {
            val key = agent.config.network
            if (agents[key] == agent) {
                agents.remove(key)
            }
        }
        // A result from the agent the timer watches stops the timer; other agents' results leave
        // it running.
        if (requestTimer.isScheduledFor(agent)) {
            requestTimer.cancel()
        }
        controller.applyFloor(agent.cpm)
        // A load during a pass ends that pass and moves to the next priority with the raised
        // floor. A load outside a pass is reported to the controller at once.
        if (unitIndex < units.size) {
            unitIndex = units.size
            requestNextPriority(controller)
        } else {
            controller.notifyLoaded()
        }
    }

    override fun onLoadFailed(agent: AdAgent) {
        if (agents.isNotEmpty()) {
            val key = agent.config.network
            if (agents[key] == agent) {
                agents.remove(key)
            }
        }
        // Only the watched agent resumes the pass; run() continues from unitIndex, which still
        // points at that agent.
        if (requestTimer.isScheduledFor(agent)) {
            requestTimer.cancel()
            run()
        }
    }

    /**
     * Any wrapper finishing its init resumes the pass at the index where initUnit returned false.
     */
    override fun onWrapperReady(wrapper: NetworkWrapper) {
        run()
    }

    fun requestNextPriority(controller: MediationRequest) {
        // Debug line with one symbol per unit; e.g. units in states 0 (loadable), 2 and 3 print
        // "+~-".
        if (ServiceRegistry.debugMode && units.isNotEmpty()) {
            val message = StringBuilder()
            message.append("${this.controller.getTypeName()} Waterfall:")
            for (unit in units) {
                val indicator = when (unit.state) {
                    0 -> if (unit.canLoad()) '+' else '*'
                    1, 6 -> '_'
                    2 -> '~'
                    3 -> '-'
                    4 -> 'T'
                    7, 8 -> '>'
                    else -> '?'
                }
                message.append(indicator)
            }
            Log.v("CAS.AI", message.toString())
        }

        // Example: startPriority 2 gives passes at 2, 1 and 0, and then resolveWinner.
        if (priority > 0) {
            priority--
            if (findReadyAgent() != null) {
                controller.notifyLoaded()
            }
            prepareRequest(controller)
        } else {
            controller.resolveWinner()
        }
    }

    /**
     * Starts a new load from the starting priority.
     */
    fun load(controller: MediationRequest) {
        // Only priority is reset. If a pass is still running, prepareRequest resumes it instead of
        // restarting at index 0.
        priority = startPriority
        prepareRequest(controller)
    }

    fun prepareRequest(controller: MediationRequest) {
        // No pass running, so one starts at the first unit; otherwise the current pass continues
        // with the ready agent's price as its floor.
        if (unitIndex >= units.size) {
            unitIndex = 0
            val tag = "${this.controller.getTypeName()} Waterfall"
            if (ServiceRegistry.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "$tag Begin request with priority $priority")
            }
        } else {
            val readyAgent = findReadyAgent()
            if (readyAgent != null) {
                // The price of the ready agent becomes the floor
                controller.applyFloor(readyAgent.cpm)
            }
        }
        TaskScheduler.post(this)
    }

    override fun run() {
        // When deferred, unitIndex is left unchanged, so a later run() resumes at the same unit.
        if (ServiceRegistry.deferIfNeeded(this)) {
            val tag = "${controller.getTypeName()} Waterfall"
            if (ServiceRegistry.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "$tag Request was postponed")
            }
            return
        }
        while (unitIndex < units.size) {
            val unit = units[unitIndex]
            // Units below the current priority are passed over. At priority 1, a level 0 unit is
            // skipped, while units of level 1 or 2 are tried.
            if ((unit.config as NetworkUnitConfig).level < priority) {
                // AdAgent has different Priority that we requesting
                unitIndex++
                // Find any other AdAgent for this level
                continue
            }
            val floor = controller.floorPrice
            // A floor of 0 disables this check. With floor 1.5, a unit with revenue 1.2 ends the
            // pass here, and the rest of the units are not tried at this priority.
            if (floor > 0.0 && unit.revenue < floor) {
                logMessage("Skipped with floor $floor", unit, false)
                unitIndex = units.size
                // Request with lower priority.
                break
            }
            // initUnit returns false only while the adapter is starting; onWrapperReady later
            // retries this same index.
            if (unit.state == 1 && !initUnit(unitIndex)) {
                // Delay. Network is still initializing.
                return
            }
            // Read again because initUnit may have put a created agent into this slot.
            val unitAfterInit = units[unitIndex]
            if (unitAfterInit is AdAgent) {
                val state = unitAfterInit.state
                // The pass waits here for this agent's onLoaded or onLoadFailed.
                if (state == 2) {
                    // Delay. Agent is still loading.
                    return
                }
                // Only agents in a state below 4 whose expireTime has passed are requested again.
                // A true result means a request started, and the pass waits for its outcome.
                if (state < 4 && unitAfterInit.expireTime < System.currentTimeMillis()
                    && restartAgent(unitAfterInit)
                ) {
                    // Delay. Agent was expired and should be re-request.
                    return
                }
            }
            // Select next AdAgent
            unitIndex++
        }
        requestNextPriority(controller)
    }

    fun findReadyAgent(): AdAgent? {
        // Returns the first loadable agent in array order. While offline, only agents with enabled
        // set qualify; the rest are logged and skipped.
        val isOnline = ServiceRegistry.networkState.isConnected()
        for (unit in units) {
            if (unit is AdAgent && unit.canLoad()) {
                if (isOnline || unit.enabled) {
                    return unit
                }
                unit.logMessage("Ready but show are not allowed without network connection")
            }
        }
        return null
    }

    /**
     * Hands the agent at index out: a placeholder takes its slot, so cancelRequests() does not
     * destroy the agent and a later pass loads a new one there.
     */
    fun freeUnit(index: Int) {
        val unit = units[index]
        // Config and revenue are kept, so level and floor checks still apply to the slot; state 1
        // routes it back through initUnit.
        units[index] = FixedPriceUnit(unit.config as NetworkUnitConfig, unit.revenue)
    }

    /**
     * Returns false only while the adapter is starting, so run() waits; true lets the pass move on
     * whether or not an agent was created.
     */
    fun initUnit(index: Int): Boolean {
        val unit = units[index]
        val config = unit.config as NetworkUnitConfig
        try {
            val wrapper = ServiceRegistry.adapterFactory.findAdapter(config.network)
            // With no adapter for the network, state 5 marks the unit and the pass moves on.
            if (wrapper == null) {
                unit.statusMessage = "Adapter not found"
                unit.state = 5
                return true
            }
            if (!wrapper.isInitialized) {
                // Adapter states 1 and 2 mean it is still starting. Any other state leaves the
                // unit in state 1 with a status message and lets the pass skip it.
                if (wrapper.state != 2 && wrapper.state != 1) {
                    unit.statusMessage = wrapper.errorMessage ?: when (wrapper.state) {
                        1 -> "Pending"
                        2 -> "Loading"
                        3 -> "Error"
                        4 -> "Timeout"
                        5 -> "Init failed"
                        6 -> "Not supported"
                        7 -> "Ignored"
                        8 -> "Skipped"
                        else -> ""
                    }
                    return true
                }
                unit.statusMessage = "Initializing"
                // This object is the InitListener, so onWrapperReady resumes the pass when the
                // wrapper reports back.
                wrapper.initialize(this)
                return false
            }
            // Only flags 1, 2 and 4 create agents. Any other flag throws NotImplementedError,
            // which is caught below as state 6.
            val agent = when (type.flag) {
                // A null adSize throws here and lands in the Throwable handler, which
                // sets state 6.
                1 -> wrapper.initBanner(unit.config, adSize!!)
                2 -> wrapper.initInterstitial(unit.config)
                4 -> wrapper.initRewarded(unit.config)
                else -> throw NotImplementedError()
            }
            agent.setLoadListener(this)
            agent.reportMessage("Agent created", true)
            agent.attach(this, unit.revenue, unit.config)
            // From now on, passes see an AdAgent in this slot instead of the placeholder.
            units[index] = agent
            return true
        } catch (e: NotImplementedError) {
            logMessage("Create for not supported format", unit, false)
            unit.statusMessage = "Format not supported"
            unit.state = 6
            return true
        } catch (e: ActivityNotFoundException) {
            logMessage("Init Agent delayed: $e", unit, false)
            unit.statusMessage = "Wait of Activity"
            // State 1 keeps the unit eligible for another initUnit call on a later pass.
            unit.state = 1
            return true
        } catch (e: Throwable) {
            logError("Create failed: ${e.localizedMessage}", unit)
            unit.statusMessage = e.localizedMessage ?: ""
            unit.state = 6
            return true
        } finally {
            // Runs after every return above. Settings are therefore parsed again next time, and
            // onUnitFailed gets the original unit, not the created agent.
            config.parsedSettings = null
            onUnitFailed(unit)
        }
    }

    /**
     * Returns true only when a new request was registered and timed; false lets run() move past
     * the agent.
     */
    private fun restartAgent(agent: AdAgent): Boolean {
        try {
            when {
                // An agent whose ad has a content listener is left alone.
                agent.getContentListener() != null -> {
                    agent.statusMessage = "Agent still visible"
                }
                // The loaded but expired ad is disposed, and the same checks then decide again for
                // this agent.
                agent.canLoad() -> {
                    // The expired ad is dropped and the agent requested again.
                    agent.disposeSafely()
                    return restartAgent(agent)
                }
                else -> {
                    val key = agent.config.network
                    val registered = agents[key]
                    // Only one agent per network name may be in flight; a second one waits for a
                    // later pass.
                    if (registered != null && registered != agent) {
                        agent.statusMessage = "Another is already processed"
                    } else {
                        agent.reportMessage("Begin request", true)
                        agents[key] = agent
                        requestTimer.schedule(agent)
                        return true
                    }
                }
            }
        } catch (e: Throwable) {
            // A failure while starting the request is reported through the agent's own
            // onLoadFailed.
            agent.onLoadFailed(0, 360000, e.toString())
        } finally {
            // Runs on every path, including a successful request.
            onUnitFailed(agent)
        }
        return false
    }
}
