package com.velvovik.internal.services

import com.velvovik.internal.mediation.NetworkUnitConfig

/** Settings of a network unit handed to its wrapper before a request. */
object NetworkConfigService {
    @JvmStatic
    fun prepare(unit: NetworkUnitConfig) {
        ServiceRegistry.adapterFactory.findAdapter(unit.network)?.prepareSettings(unit)
    }
}
