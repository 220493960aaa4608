/*
 * Describes one network unit, read by Gson from the net, label, settings and lvl fields. The
 * settings string is parsed into UnitSettings on first use and cached. Identity rests on network
 * and label alone. getRtbPlacement maps an ad type flag and size to a bidding placement name.
 */
package com.velvovik.internal.mediation

import ads.AdSize
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.UnitSettings
import com.google.gson.annotations.SerializedName
import org.json.JSONException

class NetworkUnitConfig(
    @field:SerializedName("net")
    override val network: String = "",

    @field:SerializedName("label")
    override val label: String = "",

    @field:SerializedName("settings")
    private val settings: String = "",

    @field:SerializedName("lvl")
    val level: Int = 0
) : NetworkInfo {

    @JvmField
    var parsedSettings: UnitSettings? = null

    /**
     * Example: network "n" with label "a" gives "n_a"; an empty label gives "n".
     */
    val unitKey: String
        get() = if (label.isEmpty()) network else "${network}_$label"

    @Throws(JSONException::class)
    override fun getParsedSettings(): UnitSettings {
        // Parses once and caches the result; Waterfall.initUnit clears the cache after each
        // attempt. If the constructor throws JSONException, nothing is cached.
        var parsed = parsedSettings
        if (parsed == null) {
            parsed = UnitSettings(settings)
            parsedSettings = parsed
        }
        return parsed
    }

    fun getRtbPlacement(type: Int, size: AdSize?, allowMrec: Boolean, allowLeader: Boolean): String? {
        when (type) {
            // Banner
            1 -> {
                size ?: return null

                // Tallest shape wins: with allowMrec, height 250 gives the MREC name; height 90
                // with width 320 gives "banner_rtb"; height 49 or less gives null.
                return if (allowMrec && size.height > 249) {
                    "banner_rtbMREC"
                } else if (allowLeader && size.height > 89 && size.width >= 728) {
                    "banner_rtbLEAD"
                } else if (size.height > 49) {
                    "banner_rtb"
                } else {
                    null
                }
            }

            // Interstitial
            2 -> {
                return "inter_rtb"
            }

            // Rewarded
            4 -> {
                return "reward_rtb"
            }

            // Native
            8 -> {
                return "native_rtb"
            }

            // App open
            64 -> {
                return "openapp_rtb"
            }

            else -> {
                // Native flag combined with banner only
                if ((type and 8) == 8 && (type and 8.inv()) == 1) {
                    // Both tests hold only for type 9: bit 8 set and the remaining bits equal to
                    // 1.
                    return "banner_native_rtb"
                } else {
                    return null
                }
            }
        }
    }

    /**
     * Settings and level are ignored, so configs with equal network and label are equal; hashCode
     * uses the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        return other is NetworkUnitConfig
                && network == other.network
                && label == other.label
    }

    override fun hashCode(): Int {
        return network.hashCode() * 31 + label.hashCode()
    }

    override fun toString(): String {
        return unitKey
    }

}
