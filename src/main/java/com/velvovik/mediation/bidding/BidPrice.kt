package com.velvovik.mediation.bidding

/** A bid: its price (eCPM, USD) and the ad markup that won with it. */
class BidPrice @JvmOverloads constructor(@JvmField val price: Double, @JvmField val payload: String? = null)
