package com.velvovik.mediation

import ads.AdSize
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicBoolean

/** An ad unit shown as a view inside a banner. */
abstract class BannerAgent(placementId: String) : AdAgent(placementId) {
    @JvmField var size: AdSize = AdSize.BANNER
    @JvmField var adaptive = false
    /** Set while refresh must wait, e.g. an expanded ad. */
    @JvmField val refreshPaused = AtomicBoolean(false)
    /** Set when the network refreshes below the SDK's minimum interval on its own. */
    @JvmField var refreshBelowMinimum = false

    constructor(placementId: String, adaptive: Boolean) : this(placementId) {
        this.adaptive = adaptive
    }

    /** 0 banner, 1 leaderboard, 2 medium rectangle. */
    val sizeId: Int
        get() = when {
            size.height >= 250 -> 2
            size.height >= 90 -> 1
            else -> 0
        }

    open val view: View? get() = null

    open val isRefreshable: Boolean get() = !refreshBelowMinimum

    fun createLayoutParams(): FrameLayout.LayoutParams {
        val context = resolveContext()
        return if (context == null) FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        else FrameLayout.LayoutParams(size.widthPixels(context), size.heightPixels(context), Gravity.CENTER)
    }

    /** The view was added to the banner container. */
    open fun onViewAttached() {}

    open fun pauseAd() {}

    open fun resumeAd() {}

    override fun showContent(activity: Activity) {
        onShowFailed("Banner is not a full screen ad")
    }
}
