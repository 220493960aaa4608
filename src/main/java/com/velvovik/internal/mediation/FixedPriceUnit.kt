/*
 * Placeholder unit: keeps a slot's config and revenue, starts in state 1, never loadable.
 */
package com.velvovik.internal.mediation

import com.velvovik.mediation.BaseAdAgent

internal class FixedPriceUnit(
    config: NetworkUnitConfig,
    override val revenue: Double
) : BaseAdAgent("", config) {

    init {
        state = 1
    }

    override fun canLoad(): Boolean = false
}
