package com.velvovik.mediation

/** A loaded app-open ad of a network. */
interface AppOpenAgent {
    fun isAdLoaded(): Boolean
}
