package ads

/** Banner view events; every method has an empty default. */
interface AdViewListener {
    fun onAdViewFailed(view: AdBannerView, error: AdError) {}
    fun onAdViewClicked(view: AdBannerView) {}
}
