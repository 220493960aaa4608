package com.velvovik.internal.bidding

import com.velvovik.internal.mediation.MediationInfo
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BiddingUnit

class CrossMediationUnit(
    priority: Int,
    controller: MediationInfo,
    adapterID: String
) : BiddingUnit(adapterID, priority, controller) {

    val displayName: String = when (id) {
        "admob" -> "AdMob"
        "max" -> "AppLovin"
        "is" -> "IronSource"
        else -> id
    }

    /**
     * hasBid() is always false and bid() fails at once, so the flow always passes this unit;
     * createAgent() always throws.
     */
    override fun hasBid(): Boolean = false

    override fun createAgent(): MediationAgent = throw NotImplementedError()

    override fun bid(request: BidRequest) {
        onBidFailed("Cross mediation: $id")
    }
}
