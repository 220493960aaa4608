/*
 * Builds one ad-type request that runs a bidding auction and a priced waterfall side by side, then
 * decides which of them supplies the ad. The constructor turns the remote network list and its
 * parallel floor prices into bidding units and waterfall units, then binds each unit to its
 * handler. load starts both flows. Once neither is still running, resolveWinner compares the best
 * bid with the best waterfall agent and reports loaded or failed to the manager's listeners. The
 * state field keeps a repeated load or failure from being reported twice in a row, notifyFailed
 * schedules linearly growing retries, and cancelRequests tears everything down when createRequest
 * swaps in a replacement.
 */
package com.velvovik.internal.mediation

import android.content.Context
import android.util.Log
import com.velvovik.internal.AdsConfig
import com.velvovik.internal.ErrorCodes
import com.velvovik.internal.RequestUtils
import com.velvovik.internal.bidding.AuctionNotice
import com.velvovik.internal.bidding.BiddingFlowTask
import com.velvovik.internal.bidding.BiddingHandler
import com.velvovik.internal.bidding.CrossMediationUnit
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.internal.services.NetworkConfigService
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.BaseAdAgent
import com.velvovik.mediation.MediationInternalEvents
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.Task
import com.velvovik.sdk.base.TaskScheduler
import ads.AdSize
import ads.AdType
import ads.CAS
import com.velvovik.mediation.nullWeakRef
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * floors must be index-aligned with remoteData.networks. adSize, when given, is appended to the
 * log tag and passed to the adapters' bidding init.
 */
open class MediationRequest(
    @JvmField val type: AdType,
    remoteData: AdsConfig,
    floors: FloatArray,
    adSize: AdSize?
) {
    /**
     * Held weakly through nullWeakRef, so a destroyed Context can turn into null; load then falls
     * back to the registry's context.
     */
    var weakContext: Context? by nullWeakRef<Context>()

    var eventsHandler: MediationInternalEvents.Handler? by nullWeakRef<MediationInternalEvents.Handler>()

    @JvmField
    val biddingHandler: BiddingHandler

    @JvmField
    val waterfall: Waterfall

    /**
     * Set by the owner after construction, and cleared by cancelRequests. While it is null, load
     * and notifyFailed return early and notifyLoaded reaches no listeners.
     */
    @JvmField
    var manager: ManagerImpl? = null

    /**
     * Highest bid price applied in the current round. applyFloor only raises it; load and
     * resolveWinner reset it to 0.0.
     */
    @JvmField
    var floorPrice = 0.0

    @JvmField
    var retryTask: Task? = null

    /**
     * Multiplier for the retry delay. Each failure in notifyFailed raises it by one, and a
     * successful load resets it to 0.
     */
    @JvmField
    var retryCount = 0

    /**
     * Report guard: 0 before any outcome, 1 after a loaded report, 2 after a failure report, and 4
     * while a load is held for manager initialization. The value 3 is also checked by the
     * reporting and readiness code.
     */
    @JvmField
    var state = 0

    init {
        // Log tag: the type name, with the ad size text appended when adSize is given.
        val unitId = if (adSize == null) type.name else type.name + adSize
        val allUnits = ArrayList<Pair<NetworkUnitConfig, Float>>()
        // floors runs parallel to remoteData.networks by index. With bidding disabled, only the
        // waterfall gets units.
        run {
            val networks = remoteData.networks
            var index = 0
            // A floor of -0.1 or below drops its network, and floors past the end of networks are
            // ignored. Example: floors [2.0, -1.0, 0.5] with two networks keep only networks[0] at
            // 2.0.
            floors.forEach { price ->
                if (index < networks.size && price > -0.1f) {
                    allUnits.add(Pair(networks[index], price))
                }
                index++
            }
        }

        // Highest price first, so the waterfall runs from the most expensive unit down, and the
        // zero-priced PSVTarget unit appended later sits at the bottom.
        allUnits.sortWith { lhs, rhs -> rhs.second.compareTo(lhs.second) }

        val biddingUnits = ArrayList<BiddingUnit>()
        val auctionType = type.flag
        // Bitwise OR adds flag 8 to the type flag. It is used for a second bidding unit when the
        // flag is 1.
        val bannerType = auctionType or 8

        if (remoteData.biddingEnabled) allUnits.forEach {
            it.first.run {
                val adapter = ServiceRegistry.adapterFactory.findAdapter(network)
                // A missing adapter, or one in state 5, gets neither a bidding unit nor a
                // waterfall unit.
                if (adapter == null || adapter.state == 5) return@run
                try {
                    // A non-empty "mediation" setting other than "cas" routes this network through
                    // another mediation instead of its own bidding.
                    val crossMediation = getParsedSettings().optString("mediation")
                    if (crossMediation.isNotEmpty()) {
                        val mediationName = crossMediation.lowercase(Locale.ROOT)
                        if (mediationName != "cas") { // Filter migration from self Mediation
                            val crossUnit = CrossMediationUnit(auctionType, this, mediationName)
                            // Migration happens only when the cross unit's display name differs
                            // from the network. Otherwise the code falls through to normal bidding
                            // init.
                            if (crossUnit.displayName != network) {
                                // Migration and connection sit in separate try blocks, so a throw
                                // in one still lets the other run, and the cross unit is still
                                // added.
                                try {
                                    adapter.log("Migrate to " + crossUnit.mediationName + " mediation")
                                    adapter.migrateToMediation(
                                        crossUnit.displayName,
                                        auctionType,
                                        this
                                    )
                                } catch (e: Throwable) {
                                    Log.e("CAS.AI", "Migrate to mediation: ${e.javaClass.name}", e)
                                }
                                try {
                                    ServiceRegistry.adapterFactory.findAdapter(crossUnit.displayName)
                                        ?.connectToOwnMediation(crossUnit)
                                } catch (e: Throwable) {
                                    Log.e("CAS.AI", "Connect to mediation: ${e.javaClass.name}", e)
                                }
                                // The cross unit goes into biddingUnits, which the waterfall check
                                // below scans, but it is filtered out before BiddingHandler is
                                // built.
                                biddingUnits.add(crossUnit)
                                return@run
                            }
                        }
                    }
                    // Network config is prepared before bidding init. A throw anywhere in this
                    // block skips only this network and is logged with unitId.
                    NetworkConfigService.prepare(this)
                    adapter.initBidding(auctionType, this, adSize)?.let {
                        biddingUnits.add(it)
                    }
                    // For flag 1, a second bid unit is requested with the banner flag and no size.
                    if (auctionType == 1) {
                        adapter.initBidding(bannerType, this, null)?.let {
                            biddingUnits.add(it)
                        }
                    }
                } catch (e: Throwable) {
                    Log.e("CAS.AI", "$unitId [${network}] $e")
                }
            }
        }
        var maxPriorityWaterfall = 0
        var isPsvWaterfallEnabled = false
        val waterfallUnits = ArrayList<BaseAdAgent>()

        for (it in allUnits) {
            val config = it.first
            val adapter = ServiceRegistry.adapterFactory.findAdapter(config.network)
            if (adapter == null || adapter.state == 5)
                continue

            // An adapter that disallows a waterfall alongside bidding loses its waterfall unit
            // whenever any collected bidding unit has the same network name, cross mediation units
            // included.
            if (!adapter.isWaterfallAllowedWithBidding() && biddingUnits.any { it.network == config.network })
                continue

            // Adapters still in state 1 are validated before their unit is added.
            if (adapter.state == 1)
                adapter.validateBeforeInit()

            // The highest config level becomes the waterfall's priority depth, unless it is reset
            // below.
            if (config.level > maxPriorityWaterfall)
                maxPriorityWaterfall = config.level

            if (!isPsvWaterfallEnabled && config.network == "PSVTarget")
                isPsvWaterfallEnabled = true

            waterfallUnits.add(FixedPriceUnit(config, it.second.toDouble()))
        }
        // The zero-priced Endless PSVTarget unit is appended last, and only when the list already
        // holds a PSVTarget unit and pricedDefault is non-zero.
        if (isPsvWaterfallEnabled && remoteData.pricedDefault != 0)
            waterfallUnits.add(FixedPriceUnit(NetworkUnitConfig("PSVTarget", "Endless"), 0.0))

        // Priority levels are dropped for Rewarded and for waterfalls under six units; the
        // appended Endless unit counts toward the six.
        if (type == AdType.Rewarded || waterfallUnits.size < 6)
            maxPriorityWaterfall = 0

        val realBidding = ArrayList<BiddingUnit>()
        biddingUnits.forEach {
            if (it !is CrossMediationUnit) realBidding.add(it)
        }

        biddingHandler = BiddingHandler(type, realBidding.toTypedArray(), this)
        waterfall = Waterfall(
            type,
            waterfallUnits.toTypedArray(),
            maxPriorityWaterfall,
            this
        )
        // Units are bound only after both handlers exist, because each handler is built from the
        // unit array first.
        biddingHandler.units.forEach {
            it.bindHandler(biddingHandler)
        }
        waterfall.units.forEach {
            it.setManager(waterfall)
        }
        // "Prepare plug" means neither list got a unit, so load will only run an empty waterfall.
        if (ServiceRegistry.debugMode) {
            Log.println(
                Log.DEBUG,
                "CAS.AI",
                "$unitId ${
                    if (realBidding.isEmpty() && waterfallUnits.isEmpty()) {
                        "Prepare plug"
                    } else {
                        "Init Bidding[${realBidding.size}] and Waterfall[${waterfallUnits.size}] networks"
                    }
                }"
            )
        }
    }

    /**
     * The manager is copied before cancelRequests clears it, and the new request loads before this
     * one is torn down. It loads when this request was held for initialization (state 4) or when
     * the loading mode is not 5. The caller must keep the returned request, since this one has no
     * manager afterwards.
     */
    open fun createRequest(remoteData: AdsConfig, floors: FloatArray): MediationRequest {
        val request = MediationRequest(type, remoteData, floors, getAdSize())
        request.manager = manager
        if (state == 4 || CAS.settings.loadingMode != 5)
            request.load()
        cancelRequests()
        return request
    }

    fun getContext() = weakContext

    /**
     * Ready when the manager is initialized and enabled for this type and there is a page ad, a
     * ready waterfall agent or a ready bidding unit. Under loading mode 5, state 3 forces false.
     */
    fun isReady(): Boolean {
        val mediationManager = manager
        if (mediationManager == null || !mediationManager.initialized || !mediationManager.isEnabled(type)) return false
        if (state == 3 && CAS.settings.loadingMode == 5)
            return false
        if (mediationManager.lastPageAd != null || waterfall.findReadyAgent() != null || biddingHandler.findReadyUnit() != null)
            return true

        // Rewarded falls back to a ready interstitial unless interstitialAsRewarded is set to
        // false.
        return type == AdType.Rewarded && CAS.settings.interstitialAsRewarded != false
                && mediationManager.interstitialManager.isReady()
    }

    open fun getAdSize(): AdSize? = null

    open fun getTypeName() = type.name

    open fun loadIfAllowed() {
        if (CAS.settings.loadingMode != 5) load()
    }

    fun load() {
        // Any pending automatic retry is dropped first, so a manual load and a retry do not both
        // run.
        retryTask?.cancel()
        retryTask = null
        val mediationManager = manager ?: return

        if (!mediationManager.initialized) {
            // State 4 marks the load as held; createRequest reloads a held request.
            state = 4
            // Hold request and wait Initialized callback
            return
        }

        if (!mediationManager.isEnabled(type)) {
            Log.println(Log.WARN, "CAS.AI", getTypeName() + " Request was rejected due to a disabled manager.")
            // State 2 suppresses a repeated failure report while the manager stays disabled for
            // this type.
            if (state != 2) {
                state = 2
                val error = ErrorCodes.errorMessage(1002)
                mediationManager.eventListeners.forEach {
                    try {
                        it.onAdFailedToLoad(type, error)
                    } catch (e: Throwable) {
                        Log.e("CAS", "From event", e)
                    }
                }
            }
            return
        }
        // The floor restarts at zero each round; a running auction can raise it through
        // applyFloor.
        floorPrice = 0.0
        biddingHandler.apply {
            val isBiddingRequesting = requestTask != null || contentLoader.isActive
            // Bidding counts as in flight while a request task exists or content is still loading.
            if (!isBiddingRequesting) {
                // With no bidding units, only the waterfall runs and no task is scheduled.
                if (units.isEmpty()) {
                    val prefix = getLogTag()
                    if (ServiceRegistry.debugMode) {
                        Log.println(Log.VERBOSE, "CAS.AI", "$prefix Skip empty request")
                    }
                    this@MediationRequest.waterfall.load(this@MediationRequest)
                    return
                } else {
                    val prefix = getLogTag()
                    if (ServiceRegistry.debugMode) {
                        Log.println(Log.VERBOSE, "CAS.AI", "$prefix Begin request")
                    }
                    // The context falls back to the registry's when the weak context has been
                    // collected.
                    requestTask = BiddingFlowTask(
                        this,
                        this@MediationRequest.getContext()
                            ?: ServiceRegistry.contextService.requireContext()
                    )
                }
            } else {
                // A second load during an auction raises the floor to the current best bid.
                // Example: a best cpm of 1.5 makes floorPrice 1.5.
                findBestUnit()?.let {
                    applyFloor(it.cpm)
                }
            }
        }

        biddingHandler.requestTask?.let {
            TaskScheduler.execute(it)
        }

        // The waterfall starts in the same call, so both flows run in parallel.
        waterfall.load(this@MediationRequest)
    }

    fun resolveWinner() {
        // Returns early until neither flow is still running. The waterfall counts as running while
        // unitIndex is below its unit count.
        if (biddingHandler.run { requestTask != null || contentLoader.isActive }) {
            val typeName = getTypeName()
            if (ServiceRegistry.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$typeName Wait of Bidding request")
            }
            return
        } else if (waterfall.run { unitIndex < units.size }) {
            val typeName = getTypeName()
            if (ServiceRegistry.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$typeName Wait of Waterfall request")
            }
            return
        }

        floorPrice = 0.0
        val biddingWinner = biddingHandler.findBestUnit()
        val waterfallWinner = waterfall.findReadyAgent()
        // Bidding wins only with a positive bid strictly above the waterfall price. A tie or a
        // non-positive bid falls through to the waterfall branch below.
        if (biddingWinner != null) {
            val bidPrice = biddingWinner.cpm
            if (waterfallWinner != null) {
                // Example: a bid of 5.0 against a waterfall price of 3.0 clears at 3.0 + 2.0 * 0.1
                // = 3.2.
                val waterfallPrice = waterfallWinner.revenue
                if (bidPrice > 0.0 && waterfallPrice < bidPrice) {
                    val typeName = getTypeName()
                    if (ServiceRegistry.debugMode) {
                        val priceFormatter = ServiceRegistry.formatForPrice
                        Log.println(
                            Log.DEBUG,
                            "CAS.AI",
                            "$typeName Bidding wins with price ${priceFormatter.format(
                                bidPrice
                            )}, Waterfall ${priceFormatter.format(waterfallPrice)}"
                        )
                    }
                    // Bid price minus 90% of the gap to the Waterfall price
                    biddingHandler.prepareWinner(
                        biddingWinner,
                        waterfallPrice + (bidPrice - waterfallPrice) * 0.1
                    )
                    return
                }
            } else {
                val typeName = getTypeName()
                if (ServiceRegistry.debugMode) {
                    Log.println(
                        Log.DEBUG,
                        "CAS.AI",
                        "$typeName Bidding wins with price ${ServiceRegistry.formatForPrice.format(bidPrice)}"
                    )
                }
                // First Waterfall price below the bid
                var nextUnitPrice = 0.0
                // Scans the waterfall in list order, skipping agents in state 3 and units without
                // a positive cpm. Example: prices 4.0 and 2.5 with a bid of 3.0 give 2.5; if no
                // price is below the bid, the result stays 0.0.
                for (unit in waterfall.units) {
                    val price = when (unit) {
                        is AdAgent -> {
                            if (unit.state == 3) continue
                            unit.revenue
                        }
                        else -> unit.cpm.takeIf { it > 0.0 } ?: continue
                    }
                    if (price < bidPrice) {
                        nextUnitPrice = price
                        break
                    }
                }
                biddingHandler.prepareWinner(biddingWinner, nextUnitPrice)
                return
            }
        }
        // Reached when there is no bid, or when the bid did not beat the waterfall price.
        if (waterfallWinner != null) {
            val waterfallPrice = waterfallWinner.revenue
            val typeName = getTypeName()
            if (ServiceRegistry.debugMode) {
                val priceFormatter = ServiceRegistry.formatForPrice
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    if (biddingWinner != null) "$typeName Waterfall wins with price ${
                        priceFormatter.format(
                            waterfallPrice
                        )
                    }, Bidding ${priceFormatter.format(biddingWinner.cpm)}"
                    else "$typeName Waterfall wins with price ${
                        priceFormatter.format(
                            waterfallPrice
                        )
                    }"
                )
            }

            // Notify bidding units about the Waterfall win
            AuctionNotice(
                biddingHandler,
                null,
                103,
                waterfallPrice,
                waterfallWinner.network
            ).send(biddingHandler.units)

            // The loss notice to the bidding units goes out before listeners hear of the load.
            notifyLoaded()
            return
        }
        val typeName = getTypeName()
        if (ServiceRegistry.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "$typeName Bidding and Waterfall No Fill")
        }
        // Reports the highest error code among waterfall agents, or 3 when none has set one.
        // Example: codes 2 and 6 report 6.
        var maxErrorCode = 0
        waterfall.units.forEach {
            if (it is AdAgent && maxErrorCode < it.errorCode) {
                maxErrorCode = it.errorCode
            }
        }
        if (maxErrorCode > 0) {
            notifyFailed(maxErrorCode)
            return
        }
        notifyFailed(3)
    }

    open fun notifyFailed(errorCode: Int) {
        val mediationManager = manager ?: return
        // While a page ad is still held, a failure is reported as loaded instead.
        if (mediationManager.lastPageAd != null) {
            if (state != 1 && state != 3) {
                state = 1
                mediationManager.eventListeners?.forEach {
                    try {
                        it.onAdLoaded(type)
                    } catch (e: Throwable) {
                        Log.e("CAS", "From event", e)
                    }
                }
            }
        } else if (state == 0) {
            state = 2
            val error = ErrorCodes.errorMessage(errorCode)
            mediationManager.eventListeners.forEach {
                try {
                    it.onAdFailedToLoad(type, error)
                } catch (e: Throwable) {
                    Log.e("CAS", "From event", e)
                }
            }
        }
        val settings = CAS.settings
        // Retries are scheduled only outside loading mode 5, and only when some unit exists to
        // retry.
        if (settings.loadingMode != 5
            && (waterfall.units.isNotEmpty() || biddingHandler.units.isNotEmpty())
        ) {
            retryTask?.cancel()
            // The delay grows linearly with retryCount. Example: a base of 10000 gives 1000, 2000,
            // then 3000 ms.
            retryCount++
            val retryDelay = RequestUtils.retryDelay(settings) / 10 * retryCount
            val typeName = getTypeName()
            if (ServiceRegistry.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$typeName Wait of automatic request after $retryDelay ms")
            }
            // The scheduled task holds this request weakly, so a pending retry does not keep a
            // replaced request alive.
            val reference = WeakReference(this)
            retryTask = TaskScheduler.postDelayed(retryDelay, RetryTask(reference, 0))
        }
    }

    /**
     * A success clears the pending retry and the retry count. state becomes 1 even with no manager
     * attached, but listeners are called only when one is.
     */
    open fun notifyLoaded() {
        retryTask?.cancel()
        retryTask = null
        retryCount = 0
        if (state != 1 && state != 3) {
            state = 1
            val mediationManager = manager ?: return
            mediationManager.eventListeners?.forEach {
                try {
                    it.onAdLoaded(type)
                } catch (e: Throwable) {
                    Log.e("CAS", "From event", e)
                }
            }
        }
    }

    /**
     * Clears the manager and load listener of every bidding and waterfall agent before destroying
     * it. Setting unitIndex to the unit count makes the waterfall look finished to resolveWinner.
     */
    fun cancelRequests() {
        retryTask?.cancel()
        retryTask = null
        manager = null
        biddingHandler.apply {
            contentLoader.cancel()
            requestTask?.let {
                it.manager = null
                requestTask = null
            }
            units.forEach {
                val agent = it.agent
                if (agent != null) {
                    agent.setManager(null)
                    agent.loadListener = null
                    agent.destroy()
                    it.agent = null
                }
                it.reset()
            }
        }
        waterfall.apply {
            requestTimer.cancel()
            units.forEach {
                if (it is AdAgent) {
                    it.setManager(null)
                    it.loadListener = null
                    it.destroy()
                }
            }
            unitIndex = units.size
        }
    }

    fun onUnitEvent(unit: MediationUnit, code: Int) {
        // The unit and code are not passed on; the call reaches the weakly held handler only while
        // it still exists.
        eventsHandler?.handleEvent()
    }

    fun takeBestAgent(freeFromWaterfall: Boolean): AdAgent? {
        val waterfallTop = waterfall.findReadyAgent()
        val biddingTop = biddingHandler.findReadyUnit()
        val bestAgent: AdAgent?
        val keepUnitAtWaterfall: AdAgent?
        if (biddingTop != null && (waterfallTop?.revenue ?: -1.0) < biddingTop.cpm) {
            bestAgent = biddingTop.agent
            if (bestAgent != null) {
                biddingTop.detachAgent(bestAgent, biddingHandler)
                biddingTop.reset()
                biddingTop.agent = null
                return bestAgent
            }
            // A bidding unit with no agent falls back to the waterfall's top agent.
            keepUnitAtWaterfall = waterfallTop
        } else {
            keepUnitAtWaterfall = waterfallTop
            bestAgent = null
        }

        if (keepUnitAtWaterfall != null) {
            // With freeFromWaterfall, the agent is freed from the waterfall list; an agent not
            // found there is only logged.
            if (freeFromWaterfall) {
                val index = waterfall.units.indexOf(keepUnitAtWaterfall)
                if (index < 0) {
                    waterfall.logMessage("Try Free detached agent from waterfall", keepUnitAtWaterfall, false)
                } else {
                    waterfall.freeUnit(index)
                }
            }
            return keepUnitAtWaterfall
        }
        // Null here, because neither side had an agent to hand out.
        return bestAgent
    }

    fun applyFloor(floor: Double) {
        // The floor only moves up within a round. Example: 1.2 then 0.8 leaves it at 1.2.
        if (floorPrice < floor) {
            floorPrice = floor
            val typeName = getTypeName()
            if (ServiceRegistry.debugMode) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI", "$typeName Apply request floor " +
                            ServiceRegistry.formatForPrice.format(floor)
                )
            }
        }
    }
}
