/*
 * Describes a banner size in dp and converts it to device pixels, rounding to the nearest pixel.
 * For full-width adaptive size (mode 2), the width is the whole screen and the height depends on
 * the screen width. The companion holds the standard sizes.
 */
package ads

import android.content.Context

/** Banner size in dp; mode 2 = full-width adaptive, 3 = inline adaptive. */
data class AdSize(@JvmField val width: Int, @JvmField val height: Int, @JvmField val mode: Int = 0) {

    fun widthPixels(context: Context): Int {
        val metrics = context.resources.displayMetrics
        return if (mode == 2) metrics.widthPixels else (width * metrics.density + 0.5f).toInt()
    }

    fun heightPixels(context: Context): Int {
        val metrics = context.resources.displayMetrics
        var dp = height
        // On a screen at least 728 dp wide the height is 90 dp, otherwise 50 dp. For example, 1080
        // px at density 2.625 is about 411 dp, so the height is 50 dp, and 50 × 2.625 + 0.5
        // truncates to 131 px.
        if (mode == 2) dp = if (metrics.widthPixels / metrics.density >= 728f) 90 else 50
        return (dp * metrics.density + 0.5f).toInt()
    }

    override fun toString(): String = "[${width}x$height${if (mode != 0) " mode $mode" else ""}]"

    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val LEADERBOARD = AdSize(728, 90)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
        @JvmField val ADAPTIVE = AdSize(0, 50, 2)
        @JvmField val DEFAULT = BANNER
    }
}
