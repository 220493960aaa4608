package com.velvovik.mediation

import ads.AdInfo
import ads.AdType
import com.velvovik.internal.mediation.MediationManager

/**
 * Base of every ad unit. state: 0 loaded/idle, 1 pending network init, 2 loading, 3 failed,
 * 4 timeout, 5 adapter missing, 6 format not supported, 7/8 skipped (8 forces a reload).
 */
abstract class BaseAdAgent(
    @JvmField val placementId: String,
    @JvmField var config: NetworkInfo
) : AdInfo, MediationUnit {

    override var state = 0
    @JvmField var statusMessage = ""
    @JvmField var errorCode = 0
    @JvmField var adId = ""
    @JvmField var creativeId: String? = null
    @JvmField var adObject: Any? = null
    @JvmField var lastTryLoadTime = 0L
    /** Time after which the unit is requested (again); 0 = at once. */
    @JvmField var expireTime = 0L
    @JvmField var isCached = false
    @JvmField var requiresMainThread = false
    override var priceSource = 0

    private var manager: MediationManager? = null

    override val revenue: Double get() = 0.0
    override val cpm: Double get() = revenue
    override val network: String get() = config.network
    override val adType: AdType get() = manager?.type ?: AdType.None
    override val identifier: String get() = adId
    override val creative: String? get() = creativeId
    override val isRevenuePrecise: Boolean get() = priceSource == 1

    fun setManager(manager: MediationManager?) {
        this.manager = manager
    }

    fun currentManager(): MediationManager? = manager

    open fun canLoad(): Boolean = state == 0

    open fun onLoadTimeout() {
        state = 4
    }

    fun elapsedMillis(): Long = if (lastTryLoadTime > 0L) System.currentTimeMillis() - lastTryLoadTime else 0L

    /** Marks a failed load; the unit may be requested again after [delay] ms (10 s when none is given). */
    fun scheduleRetry(delay: Int, message: String) {
        state = 3
        statusMessage = message
        expireTime = System.currentTimeMillis() + if (delay > 0) delay else 10_000
    }

    open fun onCleanup() {
        manager = null
    }

    open fun destroy() {
        onCleanup()
    }
}
