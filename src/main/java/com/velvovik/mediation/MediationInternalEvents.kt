package com.velvovik.mediation

/** Internal hook told of mediation unit events. */
interface MediationInternalEvents {
    fun interface Handler {
        fun handleEvent()
    }
}
