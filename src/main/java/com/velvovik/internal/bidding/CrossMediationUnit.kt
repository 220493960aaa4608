/*
 * Represents another mediation layer as a bidding unit that never holds a bid: bid() reports a
 * failure at once with the unit's id, and createAgent is not implemented.
 */
package com.velvovik.internal.bidding

import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.bidding.BiddingUnit

class CrossMediationUnit(
    adType: Int,
    info: NetworkInfo,
    mediation: String
) : BiddingUnit(mediation, adType, info) {

    val mediationName: String = mediation

    /**
     * A few known ids map to display names, and any other id is shown as it is.
     */
    val displayName: String = when (id) {
        "admob" -> "AdMob"
        "max" -> "AppLovin"
        "is" -> "IronSource"
        else -> id
    }

    override fun hasBid(): Boolean = false

    override fun createAgent(): AdAgent = throw NotImplementedError()

    override fun bid(request: BidRequest) {
        onBidFailed("Cross mediation: $id")
    }
}
