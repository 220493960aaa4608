package com.velvovik.internal.bidding

import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.TaskScheduler

/**
 * A notice to bidding units about the auction result. Code 0 is the win notice to [winner] at the
 * clearing [price], which then loads the winner's content; 102 tells the others that the bidding
 * winner loaded; 103 that the waterfall won with [price] at [network].
 */
internal class AuctionNotice(
    private val handler: BiddingHandler,
    private val winner: BiddingUnit?,
    private val code: Int,
    private val price: Double,
    private val network: String
) : Runnable {

    fun send(units: Array<BiddingUnit>) {
        for (unit in units) {
            if (unit != winner && unit.hasBid()) {
                handler.logMessage("Loss notice $code: $network ${ServiceRegistry.formatForPrice.format(price)}", unit, true)
            }
        }
    }

    fun send(unit: BiddingUnit) {
        handler.logMessage("Win notice: ${ServiceRegistry.formatForPrice.format(price)}", unit, true)
        if (code == 0) TaskScheduler.post(this)
    }

    override fun run() {
        winner?.let { handler.loadWinner(it) }
    }
}
