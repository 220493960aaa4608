package ads

/** Global ad settings; -1 / null = not set. */
interface AdsSettings {
    /** Allow an interstitial in place of a rewarded ad. */
    var interstitialAsRewarded: Boolean?
    /** Banner refresh interval, seconds. */
    var refreshInterval: Int
    /** Minimum interval between interstitials, seconds. */
    var interstitialLoadingDelay: Int
    /** Loading mode; 5 = manual. */
    var loadingMode: Int
    /** Test device ids. */
    var testDevices: HashSet<Any>
}
