package ads

/** The app's own ad, shown when no network fills. */
class LastPageAd {
    @JvmField var headline: String = ""
    @JvmField var destinationUrl: String = ""
}
