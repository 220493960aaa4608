package com.velvovik.mediation.bidding

/** A bid request handed to a bidding unit. */
interface BidRequest
