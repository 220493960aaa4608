package com.velvovik.mediation

/** One network unit of the mediation config as adapters see it. */
interface NetworkInfo {
    val network: String
    val label: String
    fun getParsedSettings(): UnitSettings
}
