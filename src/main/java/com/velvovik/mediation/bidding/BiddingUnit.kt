package com.velvovik.mediation.bidding

import android.util.Log
import com.velvovik.internal.RequestUtils
import com.velvovik.internal.bidding.BiddingHandler
import com.velvovik.internal.mediation.AgentLoadListener
import com.velvovik.internal.mediation.MediationManager
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.BaseAdAgent
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.NetworkInfo
import com.velvovik.sdk.base.Task
import com.velvovik.sdk.base.TaskScheduler
import org.json.JSONObject
import java.net.URL

/**
 * A network's bidding unit: requests a bid, reports it to its handler, and creates the agent
 * that loads the winning ad. state: 0 idle/bid ready, 1 pending init, 2 bidding, 3 failed.
 */
abstract class BiddingUnit(
    @JvmField val id: String,
    @JvmField val adType: Int,
    @JvmField val data: NetworkInfo
) : MediationUnit, AgentLoadListener {

    @JvmField var bid: BidPrice? = null
    @JvmField var sourceName = ""
    @JvmField var agent: AdAgent? = null
    @JvmField var expiresAt = 0L
    @JvmField var expirationJob: Task? = null
    @JvmField var delayUntil = 0L
    @JvmField var requestId = ""
    @JvmField var status = ""
    @JvmField var priceSource = 1
    @JvmField var defaultCpm = 0.0
    override var state = 0
    private var handler: BiddingHandler? = null

    open val placementId: String get() = id
    override val network: String get() = sourceName.ifEmpty { data.network }
    override val cpm: Double get() = bid?.price ?: 0.0

    open fun hasBid(): Boolean = bid != null && (expiresAt == 0L || expiresAt > System.currentTimeMillis())

    abstract fun createAgent(): AdAgent

    @Throws(org.json.JSONException::class)
    abstract fun bid(request: com.velvovik.internal.bidding.BidRequest)

    /** Price to use without a bid value: the network's eCPM of this format from the config. */
    fun defaultPrice(adType: Int, network: String): Double {
        val index = when (adType) { 1 -> 0; 2 -> 1; 4 -> 2; else -> return defaultCpm }
        val ecpm = ServiceRegistry.adapterFactory.findAdapter(network)?.adTypeECPM?.get(index) ?: 0f
        return if (ecpm > 0f) ecpm.toDouble() else defaultCpm
    }

    fun bindHandler(handler: BiddingHandler?) {
        this.handler = handler
    }

    fun getHandler(): BiddingHandler? = handler

    fun getBidPayload(): String? = bid?.payload

    /** A bid arrived: tells the handler. */
    fun onBidLoaded() {
        state = 0
        status = ""
        handler?.onBidResponse(this)
    }

    fun onBidFailed(message: String) {
        onError(3, 0, message)
    }

    fun onError(code: Int, retryDelayMs: Int, message: String?) {
        bid = null
        state = 3
        status = message ?: com.velvovik.internal.ErrorCodes.errorMessage(code)
        // No bid is asked for again before the retry delay (10 s when none is given) has passed.
        delayUntil = System.currentTimeMillis() + if (retryDelayMs > 0) retryDelayMs else 10_000
        handler?.onBidResponse(this)
    }

    /** Drops the bid and the agent. */
    fun reset() {
        agent?.setLoadListener(null)
        agent = null
        bid = null
        expirationJob?.cancel()
        expirationJob = null
    }

    fun detachAgent(agent: BaseAdAgent, handler: BiddingHandler) {
        if (this.agent === agent) {
            (agent as? AdAgent)?.setLoadListener(null)
            this.agent = null
        }
        if (this.handler === handler) this.handler = null
    }

    /** The agent timed out; its later result still comes to this unit. */
    fun waitForAgent() {
        status = "Wait for ad content"
    }

    fun initAgent(agent: AdAgent, handler: MediationManager) {
        this.agent = agent
        agent.attach(handler, cpm, data)
        agent.priceSource = priceSource
    }

    /** This unit's agent loaded on its own (a bid that comes with its ad, or a late winner): a bid response. */
    override fun onLoaded(agent: AdAgent) {
        if (agent === this.agent) onBidLoaded()
    }

    override fun onLoadFailed(agent: AdAgent) {
        if (agent === this.agent) onError(agent.errorCode, 0, agent.statusMessage)
    }

    /**
     * Posts [body] to the bid service at [url]. The host comes from the setting "bidEndpoint"
     * (SDK property or manifest meta-data "com.velvovik.sdk.BID_ENDPOINT"); only the path and
     * query of [url] are kept. Without the setting no request is sent and the bid fails.
     */
    fun sendBidRequest(url: String, body: String) {
        val endpoint = ServiceRegistry.getProperty("bidEndpoint")
            ?: ServiceRegistry.getMetaData("com.velvovik.sdk.BID_ENDPOINT")
        if (endpoint.isNullOrEmpty()) {
            onBidFailed("Bid endpoint not set")
            return
        }
        state = 2
        TaskScheduler.backgroundExecutor.execute {
            val result = runCatching {
                val source = URL(url)
                val target = endpoint.trimEnd('/') + source.path + (source.query?.let { "?$it" } ?: "")
                RequestUtils.postJson(target, body, 10_000)?.let { parseBid(it) }
            }
            TaskScheduler.post {
                val price = result.getOrNull()
                when {
                    result.isFailure -> {
                        if (ServiceRegistry.debugMode) Log.d("CAS.AI", "Bid [$network] failed: ${result.exceptionOrNull()}")
                        onError(2, 60_000, result.exceptionOrNull().toString())
                    }
                    price == null -> onBidFailed("No bid")
                    else -> {
                        bid = price
                        expiresAt = System.currentTimeMillis() + 30 * 60_000L
                        onBidLoaded()
                    }
                }
            }
        }
    }

    /** Reads an OpenRTB answer (seatbid[0].bid[0]) or a plain {price, adm}. */
    private fun parseBid(text: String): BidPrice? {
        var json = JSONObject(text)
        json.optJSONArray("seatbid")?.optJSONObject(0)?.optJSONArray("bid")?.optJSONObject(0)?.let { json = it }
        if (!json.has("price")) return null
        return BidPrice(json.getDouble("price"), json.optString("adm").ifEmpty { null })
    }
}
