package com.velvovik.internal.mediation

import com.velvovik.mediation.AdAgent

/**
 * Hears how an agent's load ended: onLoaded on success, onLoadFailed on failure or timeout.
 */
interface AgentLoadListener {
    fun onLoaded(agent: AdAgent)

    fun onLoadFailed(agent: AdAgent)
}
