package ads

/** Full-screen content callback; every method has an empty default. */
interface AdCallback {
    fun onAdShown(ad: AdInfo) {}
    fun onShowFailed(message: String) {}
    fun onAdClicked() {}
    fun onComplete() {}
    fun onClosed() {}
}
