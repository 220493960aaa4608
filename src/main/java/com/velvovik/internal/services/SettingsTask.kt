package com.velvovik.internal.services

/** Tells the adapters of a changed global setting: 0 = debug mode. */
class SettingsTask(private val id: Int) : Runnable {
    override fun run() {
        when (id) {
            0 -> for (wrapper in ServiceRegistry.adapterFactory.adapters.values) {
                wrapper?.onDebugModeChanged(ServiceRegistry.debugMode)
            }
        }
    }
}
