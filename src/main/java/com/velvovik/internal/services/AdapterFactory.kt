package com.velvovik.internal.services

import android.util.Log
import com.velvovik.internal.AdsConfig
import com.velvovik.internal.mediation.NetworkUnitConfig
import com.velvovik.mediation.NetworkWrapper

/**
 * Network wrappers by network name. A wrapper is found by [register] or else created once by
 * reflection from the class named in [classNames] (no-arg constructor); a network whose adapter
 * or SDK is not on the class path maps to null and is skipped.
 */
class AdapterFactory {
    @JvmField val adapters = HashMap<String, NetworkWrapper?>()
    @JvmField var lockedNetworks: ArrayList<String>? = null

    @Synchronized
    fun register(wrapper: NetworkWrapper) {
        adapters[wrapper.net] = wrapper
    }

    @Synchronized
    fun findAdapter(network: String): NetworkWrapper? {
        if (adapters.containsKey(network)) return adapters[network]
        val wrapper = try {
            getNetworkAdapter(network)
        } catch (e: Throwable) {
            if (ServiceRegistry.debugMode) Log.d("CAS.AI", "Adapter [$network] not found: $e")
            null
        }
        adapters[network] = wrapper
        return wrapper
    }

    companion object {
        @JvmField
        val classNames = hashMapOf(
            "AdMob" to "com.velvovik.adapters.admob.AdMobAdapter",
            "IronSource" to "com.velvovik.adapters.ironsource.IronSourceAdapter",
            "Vungle" to "com.velvovik.adapters.vungle.VungleAdapter",
            "Chartboost" to "com.velvovik.adapters.chartboost.ChartboostAdapter",
            "InMobi" to "com.velvovik.adapters.inmobi.InMobiAdapter",
            "Kidoz" to "com.velvovik.adapters.kidoz.KidozAdapter",
            "SuperAwesome" to "com.velvovik.adapters.awesome.SuperAwesomeAdapter",
            "Fyber" to "com.velvovik.adapters.exchange.FyberAdapter",
            "AdColony" to "com.velvovik.adapters.adcolony.AdColonyAdapter"
        )

        /** Creates the wrapper of [network]; throws ClassNotFoundException when it is not bundled. */
        @JvmStatic
        fun getNetworkAdapter(network: String): NetworkWrapper? {
            val className = classNames[network] ?: "com.velvovik.adapters.${network.lowercase()}.${network}Adapter"
            return Class.forName(className).getDeclaredConstructor().newInstance() as NetworkWrapper
        }

        /** Hands a network unit's settings to its wrapper. */
        @JvmStatic
        fun configure(unit: NetworkUnitConfig, config: AdsConfig, wrapper: NetworkWrapper) {
            try {
                val settings = unit.getParsedSettings()
                if (wrapper.appID.isEmpty()) wrapper.appID = settings.optString("appId")
                if (unit.network == "AdMob" && wrapper.appID.isEmpty()) wrapper.appID = config.admobAppId ?: ""
                wrapper.prepareSettings(unit)
            } catch (e: Throwable) {
                Log.e("CAS.AI", "Configure [${unit.network}]: " + e.javaClass.name, e)
            }
        }
    }
}
