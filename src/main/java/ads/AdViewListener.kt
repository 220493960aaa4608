package ads

/** Banner view events; every method has an empty default. */
interface AdViewListener {
    fun onAdViewLoaded(view: AdBannerView) {}
    fun onAdViewFailed(view: AdBannerView, error: AdError) {}
    fun onAdViewClicked(view: AdBannerView) {}
    fun onAdViewPresented(view: AdBannerView, info: AdInfo) {}
}
