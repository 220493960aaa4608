package ads

/** Load events of a manager, per format. */
interface AdEvent {
    fun onAdLoaded(type: AdType)
    fun onAdFailedToLoad(type: AdType, error: String)
    fun onShowFailed(type: AdType, error: String) {}
}
