package com.velvovik.mediation

/** A unit of a mediation request: an ad agent or a bidding unit. */
interface MediationUnit {
    val network: String
    var state: Int
    val cpm: Double
}
