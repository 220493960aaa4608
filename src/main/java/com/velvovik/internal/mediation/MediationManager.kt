package com.velvovik.internal.mediation

import ads.AdType
import android.content.Context
import com.velvovik.mediation.MediationUnit

/**
 * The owner of a set of units (the waterfall or the bidding handler); units report to it.
 */
interface MediationManager {
    val type: AdType

    fun getContext(): Context?

    fun logMessage(message: String, unit: MediationUnit, verbose: Boolean)

    fun logError(message: String, unit: MediationUnit)

    /**
     * A unit's state changed.
     */
    fun onUnitFailed(unit: MediationUnit)
}
