package ads

/** Impression callback under its revenue name: an impression reaches [onAdRevenuePaid]. */
interface AdPaidCallback : AdImpressionCallback {
    fun onAdRevenuePaid(ad: AdInfo)

    override fun onAdImpression(ad: AdInfo) = onAdRevenuePaid(ad)
}
