/*
 * Snapshots an ad's identity fields and turns its price into a rounded per-impression USD value,
 * and revenue is derived back from that as a per-thousand figure. The price is zero when the price
 * source is 2. Otherwise it is multiplied by the analytics price scale, or by 1 when the event
 * mask selects that.
 */
package com.velvovik.internal.content

import ads.AdInfo
import ads.AdType
import com.velvovik.internal.services.ServiceRegistry
import kotlin.math.round

class AdEventData : AdInfo {

    override val adType: AdType
    override val network: String
    override val identifier: String
    override val creative: String?
    override val priceSource: Int

    val priceUsd: Double

    override val revenue: Double
        get() = priceUsd * 1000.0

    override val isRevenuePrecise: Boolean
        get() = true

    /**
     * Dividing revenue by 1000 lets the value round-trip. With a scale of 1, revenue 2.5 gives
     * 0.0025, and revenue then reads 2.5 again.
     */
    constructor(ad: AdInfo)
            : this(ad, ad.revenue / 1000.0, ad.priceSource)

    constructor(ad: AdInfo, valueUSD: Double, priceSource: Int) {
        this.adType = ad.adType
        this.network = ad.network
        this.identifier = ad.identifier
        this.creative = ad.creative
        this.priceSource = priceSource
        if (priceSource == 2) {
            priceUsd = 0.0
        } else {
            val analytics = ServiceRegistry.analytics
            val feature = analytics.eventMask
            // The scale is forced to 1 only when bit 0x200 is clear and bit 0x80 or 0x100 is set;
            // every other mask uses the analytics price scale.
            val scale = if (
                feature and 0x200 != 0x200 &&
                (feature and 0x80 == 0x80 || feature and 0x100 == 0x100)
            ) {
                1.0f
            } else {
                analytics.priceScale
            }
            // Rounds to six decimals, e.g. 0.00123456789 becomes 0.001235.
            priceUsd = round(valueUSD * scale * 1000000.0) / 1000000.0
        }
    }
}
