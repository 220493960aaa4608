/*
 * A ViewGroup that hosts one mediated banner at a time. It keeps the banner in currentAd and lays
 * out its view as the single child according to gravity. loadNextAd hands a load task to the
 * manager. Results arrive in onAdReceived, which posts onAdPrepared to swap in the new ad, destroy
 * the old one and reset refreshCountdown. updateVisibility runs after every prepared ad and every
 * visibility change: it attaches the ad view when shown, then either schedules BannerRefreshJob or
 * loads. Failures and destroyed ads pass through AdResultTask on the scheduler, and isLoading
 * stops loadIfIdle from starting overlapping loads.
 */
package com.velvovik.internal.impl

import ads.AdManager
import ads.AdError
import ads.AdImpressionCallback
import ads.AdInfo
import ads.AdSize
import ads.AdType
import ads.AdViewListener
import ads.AdBannerView
import ads.CAS
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvovik.internal.ErrorCodes
import com.velvovik.internal.removeFromParent
import com.velvovik.internal.content.HiddenPageAgent
import com.velvovik.internal.lastpagead.LastPageAdAgent
import com.velvovik.internal.mediation.AgentLoadListener
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.mediation.AdAgent
import com.velvovik.sdk.base.Task
import com.velvovik.sdk.base.TaskScheduler
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

open class BannerView(context: Context, mediationManager: AdManager?) : ViewGroup(context, null, 0),
    AgentLoadListener, AdImpressionCallback {

    @JvmField var size: AdSize? = null
    /**
     * Set by loadNextAd and cleared by onAdPrepared and by both onLoadFailed overloads.
     */
    @JvmField var isLoading = false
    /**
     * Set by the refresh job for adaptive sizes and cleared whenever an ad is prepared.
     */
    @JvmField var refreshOnShow = false
    /**
     * Seconds left before a refresh, counted down by BannerRefreshJob, with -1 as the starting
     * value. If it is negative when a shown ad is checked again, updateVisibility loads instead of
     * scheduling a job.
     */
    @JvmField var refreshCountdown = -1
    @JvmField var isWindowVisible = true
    /**
     * True from the moment onAdReceived accepts an ad until onAdPrepared runs. isAdReady counts
     * it, so no extra load starts in that gap.
     */
    @JvmField var hasPendingCheck = AtomicBoolean(false)

    @JvmField var manager: ManagerImpl? = mediationManager as? ManagerImpl
    @JvmField var currentAd: HiddenPageAgent? = null

    @JvmField var adListener: AdViewListener? = null
    /**
     * Created once and reused for every schedule, and it holds this view only weakly.
     */
    @JvmField var refreshJob: BannerRefreshJob = BannerRefreshJob(WeakReference(this))
    @JvmField var refreshTask: Task? = null
    @JvmField var autoloadEnabled = true
    @JvmField var refreshInterval = -1
    @JvmField var gravity = Gravity.CENTER

    init {
        // A settings loadingMode of 5 turns autoload off by default.
        autoloadEnabled = if (CAS.settings.loadingMode == 5) false else true
        if (isInEditMode) {
            val preview = TextView(context)
            preview.setBackgroundColor(Color.rgb(0, 196, 147))
            preview.setTextColor(Color.BLACK)
            preview.text = "CAS Banner View"
            preview.gravity = Gravity.CENTER
            // size is still null at this point, so the preview uses AdSize.DEFAULT. A mode of 2
            // stretches the preview to the full screen width.
            val previewSize = size ?: AdSize.DEFAULT
            addView(
                preview,
                if (previewSize.mode == 2) context.resources.displayMetrics.widthPixels
                else previewSize.widthPixels(context),
                previewSize.heightPixels(context)
            )
        }
    }

    open fun getManager(): AdManager? {
        if (manager == null) {
            manager = CAS.manager as? ManagerImpl
        }
        return manager
    }

    fun onAdReceived(holder: HiddenPageAgent) {
        // The ad is accepted unless a prepare is already pending and the new agent is a
        // LastPageAdAgent. For example, while a prepare is pending, a regular agent is still
        // accepted but a LastPageAdAgent is dropped. The getAndSet always leaves the pending flag
        // set.
        if (!hasPendingCheck.getAndSet(true) || holder.agent !is LastPageAdAgent) {
            val ad = currentAd
            if (ad != null) {
                // The old ad's callbacks are detached before the new one is wired, so late events
                // from the old ad cannot reach this view.
                ad.agent.setLoadListener(null)
                ad.listener = null
            }
            holder.agent.setLoadListener(this)
            holder.listener = this
            // Posted rather than run inline, so the swap happens on the scheduler after this call
            // returns.
            TaskScheduler.post(Runnable { onAdPrepared(holder) })
        }
    }

    fun onAdPrepared(ad: HiddenPageAgent) {
        hasPendingCheck.set(false)
        // The previous ad is hidden, unhooked and destroyed with code 6 only when a different ad
        // arrives. Preparing the same ad again keeps it.
        if (currentAd != ad) {
            val current = currentAd
            if (current != null) {
                current.hideView(this)
                current.listener = null
                TaskScheduler.execute(DestroyAgentTask(current, 6))
            }
            currentAd = ad
        }
        isLoading = false
        refreshOnShow = false
        ad.flags = ad.flags and 2.inv()

        // Each prepared ad restarts the countdown at the full interval, for example 30. An
        // interval of 0 leaves the old countdown as it is.
        if (getRefreshInterval() > 0) {
            refreshCountdown = getRefreshInterval()
            if (ServiceRegistry.debugMode) Log.v(
                "CAS.AI",
                "BannerView" + getSize() + " The ad refresh interval has been reset"
            )
        }
        try {
            if (getAdListener() != null) {
                this as AdBannerView
                Log.d("ADS", "Banner Ads Loaded and Ready to Present")
            }
        } catch (e: Throwable) {
            com.velvovik.internal.ErrorLog.logError(e, "BannerView On Banner ready: ", e)
        }
        updateVisibility()
    }

    fun onLoadFailed(error: AdError) {
        isLoading = false
        // A failure is passed on only when no ad is showing. With a current ad, the failure is
        // dropped and that ad stays.
        if (currentAd == null) {
            TaskScheduler.post(AdResultTask(error = error))
        }
    }

    /**
     * Loads from agents other than the current one are ignored. A match posts an AdResultTask with
     * no error, which runs onAdPrepared again.
     */
    final override fun onLoaded(agent: AdAgent) {
        if (agent == currentAd?.agent) {
            TaskScheduler.post(AdResultTask())
        }
    }

    /**
     * The load listener is removed first, so the agent cannot call back while it is being
     * destroyed. Whether it reloads follows the autoload setting.
     */
    final override fun onLoadFailed(agent: AdAgent) {
        isLoading = false
        agent.logMessage("The ad has ended, the next ad is loading.")
        agent.setLoadListener(null)
        destroyAd(1001, isAutoloadEnabled())
    }

    /**
     * With a current ad, clearing currentAd and posting AdResultTask moves the teardown and any
     * reload onto the scheduler. Without one, reload means an immediate loadIfIdle.
     */
    fun destroyAd(code: Int, reload: Boolean) {
        val ad = currentAd
        if (ad != null) {
            currentAd = null
            TaskScheduler.post(AdResultTask(ad, AdError(code), reload))
            return
        }
        if (reload) {
            if (ServiceRegistry.debugMode) Log.v(
                "CAS.AI",
                "BannerView" + getSize() + " Try load ad after current ad destroyed"
            )
            loadIfIdle()
        }
    }

    open fun load() {
        val code = loadNextAd()
        // -1 means the load was handed off. Any other value is an error code passed to
        // onLoadFailed.
        if (code > -1) {
            if (code == 1002)
                Log.w("CAS.AI", "BannerView Load ad ignored because CAS are not initialized yet")

            onLoadFailed(AdError(code))
        }
    }

    fun loadNextAd(): Int {
        // Returns 1002 before changing any state when no ManagerImpl is available.
        val mediationManager = getManager() as? ManagerImpl ?: return 1002
        // The running refresh job is cancelled, so its countdown cannot start a second load during
        // this one.
        refreshTask?.cancel()
        refreshTask = null

        isLoading = true
        if (ServiceRegistry.debugMode) Log.v("CAS.AI", "BannerView" + getSize() + " Load next ad")

        // The manager task receives this view and the current ad, which may be null.
        TaskScheduler.execute(mediationManager.ManagerTask(11, this, currentAd))
        return -1
    }

    open fun getSize(): AdSize {
        return size ?: AdSize.DEFAULT
    }

    open fun setSize(newSize: AdSize) {
        // The sizes are compared before assignment. A different size destroys the current ad. The
        // same size only loads when nothing is ready and autoload is on.
        val resize = getSize() != newSize
        size = newSize
        if (resize)
            destroyAd(1001, isAutoloadEnabled())
        else if (!isAdReady() && isAutoloadEnabled()) {
            if (ServiceRegistry.debugMode) Log.v("CAS.AI", "BannerView" + getSize() + " Try load ad after Size changed")
            loadIfIdle()
        }
    }

    open fun getAdListener(): AdViewListener? {
        return adListener
    }

    open fun setAdListener(listener: AdViewListener?) {
        adListener = listener
    }

    /**
     * Uses the view value if non-negative, then the settings value if non-negative, else 30. For
     * example, -1 and -1 give 30, and a view value of 0 gives 0.
     */
    open fun getRefreshInterval(): Int {
        var interval = refreshInterval
        if (interval < 0) {
            interval = CAS.settings.refreshInterval
            if (interval < 0) {
                interval = 30
            }
        }
        return interval
    }

    open fun setRefreshInterval(seconds: Int) {
        // Values below 6 are stored as 0. For example, 5 becomes 0 and 45 stays 45.
        val refresh = if (seconds < 6) 0 else seconds
        refreshInterval = refresh
        // Only an exact 0 cancels the job. A value such as 3 stores 0 and sets the countdown to 0,
        // and the job then ends itself on its interval check.
        if (seconds == 0) {
            if (refreshTask != null) {
                refreshTask?.cancel()
                refreshTask = null
            }
        } else {
            refreshCountdown = refresh
        }
    }

    fun updateVisibility() {
        // In the hidden branch, the refresh job stops and the ad view is hidden. A pending
        // refreshOnShow then triggers one load if the ad is refreshable.
        if (!isWindowVisible || !isShown) {
            refreshTask?.cancel()
            refreshTask = null

            currentAd?.hideView(this)
            if (refreshOnShow && getRefreshInterval() > 0) {
                val ad = currentAd
                if (ad != null && ad.agent.isRefreshable) {
                    refreshOnShow = false
                    if (ServiceRegistry.debugMode) Log.v(
                        "CAS.AI",
                        "BannerView" + getSize() + " Try load new ad on hidden"
                    )
                    loadIfIdle()
                }
            }
        } else {
            val ad = currentAd
            val mediationManager = getManager()
            // A null manager counts as enabled here.
            if (mediationManager == null || mediationManager.isEnabled(
                    AdType.Banner
                )
            ) {
                var isReady = false
                if (ad != null) {
                    val adView = ad.agent.view
                    if (adView == null) {
                        ad.agent.reportError("Attached banner view are null")
                    } else if (getSize() == ad.agent.size) {
                        isReady = true
                        // A view that is already attached skips re-adding and the show
                        // bookkeeping, so repeated visibility changes record no extra show.
                        if (adView.parent !== this) {
                            removeFromParent(adView)
                            try {
                                removeAllViews()
                            } catch (e: Throwable) {
                                ad.agent.reportError("Remove all child: $e")
                            }
                            try {
                                adView.visibility = VISIBLE
                                addView(adView)
                                ad.agent.onViewAttached()

                                // With flag bit 1 set, the show is only logged. Otherwise onShown
                                // and a TryShow action are recorded.
                                if (ad.flags and 1 == 1) {
                                    ad.agent.logMessage("Shown")
                                } else {
                                    ad.onShown(ad.agent)
                                    ad.trackAction(ad.agent, "TryShow")
                                }
                            } catch (e: Throwable) {
                                ad.agent.reportError("Attach banner view: $e")
                                // A LastPageAdAgent that fails to attach is also cleared from the
                                // manager before a new load starts.
                                if (ad.agent is LastPageAdAgent) getManager()?.setLastPageAd(null)
                                load()
                                isReady = false
                            }
                        }
                    } else {
                        ad.agent.reportError("Size not match with required: " + getSize())
                    }
                }
                if (isReady) {
                    // A refresh job runs only for intervals of 5 or more on a refreshable ad. In
                    // every other case, any existing job is cancelled.
                    if (getRefreshInterval() >= 5 && ad!!.agent.isRefreshable) {
                        if (refreshTask == null || !refreshTask!!.isActive()) {
                            // A countdown below zero loads at once instead of scheduling a job.
                            if (refreshCountdown < 0) {
                                if (ServiceRegistry.debugMode) Log.v(
                                    "CAS.AI",
                                    "BannerView" + getSize() + " Refresh job restored but impression already done."
                                )
                                loadIfIdle()
                            } else refreshTask = TaskScheduler.schedule(1000, refreshJob)
                        }
                    } else if (refreshTask != null) {
                        refreshTask?.cancel()
                        refreshTask = null
                    }
                } else if (isAutoloadEnabled()) {
                    if (ServiceRegistry.debugMode) Log.v(
                        "CAS.AI",
                        "BannerView" + getSize() + " Try load ad after container view presented but Ad not ready"
                    )
                    loadIfIdle()
                }
            } else {
                if (isAutoloadEnabled()) {
                    // When banners are disabled, this calls loadNextAd directly and skips the
                    // isLoading check in loadIfIdle.
                    loadNextAd()
                }
            }
        }
    }

    open fun isAdReady(): Boolean {
        // A prepare still pending after onAdReceived also counts as ready.
        return currentAd != null || hasPendingCheck.get()
    }

    open fun isAutoloadEnabled(): Boolean {
        return autoloadEnabled
    }

    open fun setAutoloadEnabled(value: Boolean) {
        autoloadEnabled = value
    }

    fun loadIfIdle() {
        if (isLoading) {
            if (ServiceRegistry.debugMode) Log.v("CAS.AI", "BannerView" + getSize() + " Already loading")
        } else {
            loadNextAd()
        }
    }

    final override fun onAdClicked() {
        if (getAdListener() != null) {
            this as AdBannerView
            Log.d("ADS", "Banner Ads onAdViewClicked")
        }
    }

    final override fun onAdShown(ad: AdInfo) {
    }

    final override fun onShowFailed(message: String) {
    }

    final override fun onAdImpression(ad: AdInfo) {
        if (getAdListener() != null) {
            this as AdBannerView
        }
    }

    fun getGravity(): Int {
        return gravity
    }

    fun setGravity(value: Int) {
        gravity = value
        requestLayout()
    }

    final override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        val child = getChildAt(0)
        // Only the first child is laid out, and a missing or GONE child leaves the view empty.
        if (child == null || child.visibility == GONE) return

        val width = child.measuredWidth
        val height = child.measuredHeight
        var childLeft = paddingLeft
        var childTop = paddingTop

        when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            // For example, a height of 150 with a 50 px ad adds 50 to paddingTop.
            Gravity.CENTER_VERTICAL ->
                childTop += maxOf(0, bottom - top - height) / 2

            Gravity.BOTTOM -> childTop += bottom - top - height
        }

        when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            // Both paddings are subtracted here. For example, width 400, paddings of 10 and a 320
            // px ad give (400-10-10-320)/2 = 30, so the left edge is 40.
            Gravity.CENTER_HORIZONTAL ->
                childLeft += maxOf(0, right - left - childLeft - paddingRight - width) / 2

            // RIGHT ignores padding and places the child flush with the right edge.
            Gravity.RIGHT -> childLeft = right - left - width
        }

        child.layout(childLeft, childTop, childLeft + width, childTop + height)
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var measureWidth: Int
        var measureHeight: Int

        val child = getChildAt(0)
        // With no visible child, the view measures to the banner size, so the space is reserved
        // before an ad arrives.
        if (child == null || child.visibility == GONE) {
            val size = getSize()
            measureHeight = size.heightPixels(context)
            measureWidth = size.widthPixels(context)
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            measureWidth = child.measuredWidth
            measureHeight = child.measuredHeight
        }
        measureWidth = max(measureWidth, suggestedMinimumWidth)
        measureHeight = max(measureHeight, suggestedMinimumHeight)
        setMeasuredDimension(
            resolveSize(measureWidth, widthMeasureSpec),
            resolveSize(measureHeight, heightMeasureSpec)
        )
    }

    final override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateVisibility()
    }

    final override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        isWindowVisible = visibility == VISIBLE
        updateVisibility()
    }

    final override fun onComplete() {
    }

    final override fun onClosed() {

    }


    open fun setManager(mediationManager: AdManager?) {
        // Setting the same manager again does nothing. Anything that is not a ManagerImpl is
        // stored as null.
        if (manager != mediationManager) {
            manager = mediationManager as? ManagerImpl
            if (manager != null && !isAdReady()
                && isAutoloadEnabled()
            ) {
                if (ServiceRegistry.debugMode) Log.v(
                    "CAS.AI",
                    "BannerView" + getSize() + " Try load ad after Mediation manager changed"
                )
                loadIfIdle()
            }
        }
    }


    /**
     * Runs on the scheduler for both outcomes. It destroys any given ad, then on an error either
     * reloads or logs, and with no error it prepares the current ad again.
     */
    inner class AdResultTask(
        val adContent: HiddenPageAgent? = null,
        val error: AdError? = null,
        val reload: Boolean = false
    ) : Runnable {
        override fun run() {
            if (adContent != null) {
                adContent.hideView(this@BannerView)
                adContent.listener = null
                TaskScheduler.execute(
                    DestroyAgentTask(
                        adContent, 6
                    )
                )
            }
            if (error != null) {
                if (reload) {
                    // The reload calls loadNextAd directly, so the isLoading check in loadIfIdle
                    // is skipped.
                    loadNextAd()
                } else if (getAdListener() != null) {
                    this@BannerView as AdBannerView
                    Log.d(
                        "ADS",
                        "Banner Ads Loaded onAdViewFailed ${ErrorCodes.errorMessage(error.code)}"
                    )
                }
            } else {
                val ad = currentAd
                if (ad != null) onAdPrepared(ad)
            }
        }
    }

    companion object {
        const val DEFAULT_TYPE: Int = 0
    }
}
