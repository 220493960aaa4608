package ads

/** Global ad settings; -1 / null = not set. */
interface AdsSettings {
    /** Allow an interstitial in place of a rewarded ad. */
    var isEnabled: Boolean?
    /** Banner refresh interval, seconds. */
    var lastErrorCode: Int
    /** Minimum interval between interstitials, seconds. */
    var retryCount: Int
    /** Loading mode; 5 = manual. */
    var priority: Int
    /** Test device ids. */
    var blockedIds: HashSet<Any>
}
