package com.velvovik.internal

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.velvovik.internal.mediation.NetworkUnitConfig
import java.io.File

/**
 * The mediation config (Gson model): networks with their units and per-format weights, the
 * app-open unit and remote settings (-1 = not set).
 */
class AdsConfig {
    var adUnitId: String? = null
    var waterfall: String? = null
    var admobAppId: String? = null
    @Transient var applied = false
    var bannerEcpm = FloatArray(0)
    var interstitialEcpm = FloatArray(0)
    var rewardedEcpm = FloatArray(0)
    var bannerRefreshInterval = -1
    var interstitialInterval = -1
    var consentFlowMode = 0
    var countryCode: String? = null
    var countryIso3: String? = null
    var region: String? = null
    var ip: String? = null
    var limit = 0
    var adState = 0
    var minIntervalPercent = -1
    var privacyLaw: String? = null
    var privacyFlags = 0
    var networks: Array<NetworkUnitConfig> = emptyArray()
    var biddingEnabled = false
    var pricedDefault = 0

    /** Takes what [other] sets and this does not: its networks and weights are appended. */
    fun merge(other: AdsConfig) {
        val known = networks.toSet()
        val added = other.networks.indices.filter { other.networks[it] !in known }
        fun weights(own: FloatArray, theirs: FloatArray) =
            own + FloatArray(added.size) { theirs.getOrElse(added[it]) { 0f } }
        bannerEcpm = weights(bannerEcpm, other.bannerEcpm)
        interstitialEcpm = weights(interstitialEcpm, other.interstitialEcpm)
        rewardedEcpm = weights(rewardedEcpm, other.rewardedEcpm)
        networks = networks + added.map { other.networks[it] }
        if (adUnitId == null) adUnitId = other.adUnitId
        if (admobAppId == null) admobAppId = other.admobAppId
        if (waterfall == null) waterfall = other.waterfall
        biddingEnabled = biddingEnabled || other.biddingEnabled
    }

    /** Stored configs: the cached answer of a remote request, and the one bundled as a raw resource. */
    object Cache {
        private const val MAX_AGE = 24 * 3600_000L

        private fun file(context: Context, key: String) = File(context.filesDir, "$key.json")

        /** The cached remote config; applied while younger than a day. */
        @JvmStatic
        fun read(context: Context, key: String): AdsConfig? = try {
            val file = file(context, key)
            if (!file.exists()) null
            else Gson().fromJson(file.readText(), AdsConfig::class.java)?.also {
                it.applied = System.currentTimeMillis() - file.lastModified() < MAX_AGE
            }
        } catch (e: Throwable) {
            Log.e("CAS.AI", "Read cached config: " + e.javaClass.name, e)
            null
        }

        /** The config shipped with the app: raw resource [key], else raw "ads_config"; not applied, so init requests
         *  the remote config and falls back to this one when no request can be built. */
        @JvmStatic
        fun readLocal(context: Context, key: String): AdsConfig? = try {
            val res = context.resources
            var id = res.getIdentifier(key, "raw", context.packageName)
            if (id == 0) id = res.getIdentifier("ads_config", "raw", context.packageName)
            if (id == 0) null
            else res.openRawResource(id).bufferedReader().use { Gson().fromJson(it, AdsConfig::class.java) }
        } catch (e: Throwable) {
            Log.e("CAS.AI", "Read local config: " + e.javaClass.name, e)
            null
        }

        @JvmStatic
        fun write(context: Context, key: String, json: String) {
            runCatching { file(context, key).writeText(json) }
        }
    }
}
