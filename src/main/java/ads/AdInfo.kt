package ads

/** What the SDK reports about a shown ad (impression-level revenue). */
interface AdInfo {
    val adType: AdType
    val network: String
    val identifier: String
    val creative: String?
    /** 0 = floor/estimated, 1 = bid, 2 = unknown. */
    val priceSource: Int
    /** eCPM in USD. */
    val revenue: Double
    val isRevenuePrecise: Boolean
}
