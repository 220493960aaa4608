package ads

/** Ad formats; [flag] is the bit used in enabled-format masks. */
enum class AdType(val flag: Int) {
    Banner(1), Interstitial(2), Rewarded(4), Native(8), None(0)
}
