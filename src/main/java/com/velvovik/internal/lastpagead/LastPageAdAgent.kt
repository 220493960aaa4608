/*
 * Wraps a LastPageAd as a banner agent. The banner view is built on the first read of view that
 * finds a context, then cached until destroyAd clears it. Full-screen display builds a separate
 * view for showCloseDialog and then reports the ad as displayed. Each click first reports through
 * onClick, then launches the destination URL, and a failed launch goes to reportError.
 */
package com.velvovik.internal.lastpagead

import ads.LastPageAd
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.velvovik.internal.mediation.NetworkUnitConfig
import com.velvovik.internal.showCloseDialog
import com.velvovik.internal.mediation.Waterfall
import com.velvovik.mediation.BannerAgent

/**
 * Shows the app's own LastPageAd under network "LastPage": as a banner view, or full screen in a
 * dialog with a Close button. A click opens the ad's destination.
 */
internal class LastPageAdAgent(
    private val pageAd: LastPageAd,
    waterfall: Waterfall,
    unit: NetworkUnitConfig
) : BannerAgent(unit.label) {
    /**
     * Cached banner view; null until view is first read with a context available, and again after
     * destroyAd.
     */
    private var adView: View? = null

    init {
        attach(waterfall, 0.0, unit)
        errorCode = -1
    }

    /**
     * With no context available this returns null and caches nothing, so the next read tries
     * again.
     */
    override val view: View?
        get() = adView ?: resolveContext()?.let { createView(it) }?.also { adView = it }

    private fun createView(context: Context): View {
        val text = TextView(context)
        text.text = pageAd.headline
        text.gravity = Gravity.CENTER
        text.setTextColor(Color.BLACK)
        text.setBackgroundColor(Color.WHITE)
        // Uses the clicked view's own context to launch the destination.
        text.setOnClickListener { openDestination(it.context) }
        return text
    }

    private fun openDestination(context: Context) {
        onClick()
        // The click is counted even when there is no URL to open.
        if (pageAd.destinationUrl.isEmpty()) return
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(pageAd.destinationUrl))
            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, e.g. an
            // application context.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Throwable) {
            reportError("Open destination failed: $e")
        }
    }

    override fun showContent(activity: Activity) {
        // A new view is built instead of reusing adView, which may already sit inside a banner; a
        // View can have only one parent.
        showCloseDialog(activity, createView(activity)) { scheduleCloseCheck() }
        notifyDisplayed()
    }

    override fun destroyAd() {
        // The next read of view builds a fresh view.
        adView = null
    }
}
