/*
 * Base class for one network ad unit. The manager binds it with attach. load() sets state 2 and
 * posts ActionRunnable(11) to run prepare on the main thread. Results arrive through
 * onLoadSuccess, onLoadFailed or onLoadTimeout, which update errorCode, state and expireTime, tell
 * the manager and then the load listener. Clicks, show failures and closes go to the content
 * listener, and ActionRunnable catches and reports any exception from the action it runs.
 */
package com.velvovik.mediation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import com.velvovik.adapters.admob.AdMobNativeAd
import com.velvovik.internal.IdGenerator
import com.velvovik.internal.content.AgentEventHandler
import com.velvovik.internal.content.CallbackDispatcher
import com.velvovik.internal.mediation.AgentLoadListener
import com.velvovik.internal.mediation.MediationManager
import com.velvovik.internal.mediation.NetworkUnitConfig
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.sdk.base.TaskScheduler
import ads.CAS
import java.util.concurrent.Callable

abstract class AdAgent(placementId: String) : BaseAdAgent(placementId, NetworkUnitConfig()), InitListener {

    var ready = false
        protected set

    var enabled = true

    final override var revenue = -1.0

    /**
     * Both listeners are read back through the nullWeakRef delegate and may be null at any call,
     * so every use below is null-safe.
     */
    internal var contentListener by nullWeakRef<AgentEventHandler>()
    internal var loadListener by nullWeakRef<AgentLoadListener>()

    fun getContentListener(): AgentEventHandler? = contentListener

    fun setLoadListener(listener: AgentLoadListener?) {
        loadListener = listener
    }

    /**
     * Prefers the bound manager's context and falls back to the global context service; returns
     * null if neither has one.
     */
    fun resolveContext(): Context? {
        return currentManager()?.getContext()
            ?: ServiceRegistry.contextService.getContext()
    }

    /**
     * A suggested price below -0.1 leaves revenue unchanged: -1.0 keeps the initial -1.0, while
     * 0.0 sets revenue to 0.0.
     */
    open fun attach(manager: MediationManager, suggestPrice: Double, netInfo: NetworkInfo) {
        statusMessage = ""
        setManager(manager)
        config = netInfo
        if (suggestPrice > -0.1) {
            revenue = suggestPrice
        }
    }

    fun logMessage(message: String) {
        reportMessage(message, false)
    }

    fun reportMessage(message: String, verbose: Boolean) {
        currentManager()?.logMessage(message, this, verbose)
    }

    /**
     * Without a content listener a click is neither logged nor tracked.
     */
    fun onClick() {
        contentListener?.let {
            logMessage("Click")
            it.trackAction(this, "Click")
            CallbackDispatcher(it.listener).dispatch(CallbackDispatcher.ON_CLICKED, Unit)
        }
    }

    open fun scheduleCloseCheck() {
        TaskScheduler.schedule(200, ActionRunnable(4, null))
    }

    fun setContentFlag() {
        contentListener?.let {
            // ORs in the value 4 and keeps the other bits; flags 1 becomes 5.
            it.flags = it.flags or 4
        }
    }

    /**
     * @param errorCode dispatch error via runnable
     */
    @Suppress("SameParameterValue")
    fun dispatchError(errorCode: Int) {
        postDelayed(errorCode, -1, null)
    }

    fun postDelayed(errorCode: Int, delay: Int, message: String?) {
        // The delay is also stored in the runnable. Only delay 0 goes to handler.postAction; any
        // other value, including -1 from dispatchError, goes through TaskScheduler.post.
        val postAction = AdapterCallRunnable(this, message, errorCode, delay)
        if (delay == 0) {
            TaskScheduler.handler.postAction(0, postAction)
        } else {
            TaskScheduler.post(postAction)
        }
    }

    open fun startLoad() {
        // Action 0 runs onLoadSuccess, so onNativeAdLoaded completes a load through this post.
        TaskScheduler.post(ActionRunnable(0, null))
    }

    fun notReadyError() {
        onShowFailed("Ad not ready")
    }

    fun updateRevenue(priceSource: Int, value: Double) {
        // The value is scaled by 1000 before the comparison. With value 0.002 and revenue 3.0, 2.0
        // < 3.0 logs the message. Revenue itself is not changed here.
        if (value * 1000.0 < revenue) logMessage("Revenue is changed")

        if (value > 0.0) {
            contentListener?.onImpression(this, value, priceSource)
        } else {
            // A non-positive value is reported as 0.0, with 2 passed in place of priceSource.
            contentListener?.onImpression(this, 0.0, 2)
        }
    }

    open fun notifyDisplayed() {
        contentListener?.onShown(this)
    }

    open fun onNativeAdLoaded(ad: AdMobNativeAd) {
        startLoad()
    }

    open fun prepare() {}

    /** Starts a request: marks the agent loading and runs [prepare] on the main thread. */
    fun load() {
        state = 2
        lastTryLoadTime = System.currentTimeMillis()
        postPrepare()
    }

    /** A loaded ad failed to show: it is dropped so that the unit loads a new one. */
    fun reportShowFailed(code: Int, message: String) {
        reportMessage("Show failed [$code]: $message", true)
        disposeSafely()
    }

    fun postPrepare() {
        TaskScheduler.postNow(ActionRunnable(11, null))
    }

    open fun destroyAd() {
        disposeSafely()
    }

    override fun canLoad(): Boolean {
        // True only while errorCode is -1, as set by onLoadSuccess, and state is 0.
        return errorCode == -1 && state == 0
    }

    /**
     * Resets error, status and state, assigns a fresh adId and makes the ad non-expiring. The base
     * canLoad then passes because these fields were just set; an override that refuses sends the
     * unit to onLoadFailed with 1001.
     */
    fun onLoadSuccess() {
        logMessage("Loaded [${elapsedMillis()} ms]")
        errorCode = -1
        statusMessage = ""
        state = 0
        adId = IdGenerator.generate(CAS.settings)
        lastTryLoadTime = 0L
        expireTime = Long.MAX_VALUE
        if (!canLoad()) {
            onLoadFailed(1001, -1, "Loaded but not cached")
            return
        }

        currentManager()?.onUnitFailed(this)
        loadListener?.onLoaded(this)
    }

    final override fun onLoadTimeout() {
        // Unlike onLoadFailed, a timeout schedules no retry and does not touch the content
        // listener.
        state = 4
        reportMessage("Load timeout", true)
        currentManager()?.onUnitFailed(this)
        loadListener?.onLoadFailed(this)
    }

    fun onLoadFailed(errorCode: Int, suggestRetryDelay: Int, message: String) {
        reportMessage("Failed to load: $message [${elapsedMillis()} ms]", true)
        this.errorCode = errorCode
        // Code 2 forces a 10 s delay, codes 6 and 1004 force 360 s, and other codes keep the
        // suggestion; code 3 with -1 passes -1.
        val finalRetryDelay = when (errorCode) {
            2 -> 10000
            6, 1004 -> 360000
            else -> suggestRetryDelay
        }

        scheduleRetry(finalRetryDelay, message)

        currentManager()?.onUnitFailed(this)

        val eventListener = contentListener
        // A banner with a content listener skips both show failure and dispose. Any other agent
        // with a listener reports onShowFailed and returns before the load listener. Without a
        // listener the agent is disposed and the load listener is told.
        if (this !is BannerAgent || eventListener == null) {
            if (eventListener != null) {
                eventListener.onShowFailed(this, message)
                return
            }
            disposeSafely()
        }
        loadListener?.onLoadFailed(this)
    }

    fun disposeSafely() {
        // Exceptions from a subclass dispose are logged through the manager instead of
        // propagating.
        try {
            dispose()
        } catch (e: Throwable) {
            reportError("Dispose error: $e")
        }
    }

    fun releaseContent(content: Any?) {
        if (content != null) {
            runCatching {
                // onReleaseContent runs on the main thread through callOnMainThread. Any exception is
                // reported rather than thrown.
                TaskScheduler.callOnMainThread(15L, ActionRunnable(22, content))
            }.getOrElse {
                reportError(it.toString())
            }
        }
    }

    open fun onReleaseContent(content: Any?) {
    }

    abstract fun showContent(activity: Activity)

    open fun onShowFailed(error: String) {
        TaskScheduler.post(ActionRunnable(12, error))
    }

    open fun dispose() {
        // The success marker -1 becomes 0, so canLoad turns false after dispose; failure codes are
        // kept.
        if (errorCode == -1) errorCode = 0
        adObject = null
        // A disposed ad may be requested again at once; a failed one keeps its retry time.
        if (state != 3) expireTime = 0L
        reportMessage("Disposed", true)
    }

    final override fun onCleanup() {
        // Base cleanup runs first, then the subclass teardown.
        super.onCleanup()
        destroyAd()
    }

    fun reportError(message: String) {
        currentManager()?.logError(message, this)
    }

    fun resolveActivity(): Activity {
        // A manager context counts only if it is an Activity; otherwise the context service is
        // asked, and failing both throws.
        val contextActivity = currentManager()?.getContext() as? Activity

        return contextActivity
            ?: ServiceRegistry.contextService.getActivity()
            ?: throw ActivityNotFoundException()
    }

    /**
     * Not allowed during Initialization wrapper
     */
    final override fun onWrapperReady(wrapper: NetworkWrapper) {
        throw NotImplementedError()
    }

    /**
     * Runs agent action by code: 0 - loaded, 4 - closed, 11 - prepare, 12 - show failed, 22 - show content.
     */
    inner class ActionRunnable(private val action: Int, private val data: Any?) : Runnable, Callable<Any?> {

        override fun call(): Any? {
            // Only action 22 with non-null data does work when called; every other case returns
            // false.
            return when {
                action == 22 && data != null -> {
                    onReleaseContent(data)
                    true
                }
                else -> false
            }
        }

        override fun run() {
            // Every action runs inside this catch, so a throwing listener or subclass is reported
            // with its action code.
            try {
                when (action) {
                    0 -> onLoadSuccess()

                    4 -> contentListener?.onClosed(this@AdAgent)

                    11 -> try {
                        prepare()
                    } catch (e: Throwable) {
                        // A prepare failure becomes error code 0 with a 360000 delay and the
                        // exception text, sent through TaskScheduler.post since the delay is
                        // nonzero.
                        postDelayed(0, 360000, e.toString())
                    }

                    12 -> {
                        // The cast relies on action 12 always carrying the String posted by
                        // onShowFailed.
                        contentListener?.onShowFailed(this@AdAgent, data as String)
                            ?: reportError("Show failed skipped because Content Listener is Null")
                    }
                }
            } catch (e: Throwable) {
                reportError("Action $action exception: $e")
            }
        }
    }
}
