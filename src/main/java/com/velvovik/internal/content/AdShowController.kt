/*
 * Drives one attempt to present a full-screen ad. show picks an activity and checks manager state,
 * the single visible slot and pause. It then presents the best loaded agent, a mock agent, an
 * interstitial redirect or a last-page ad, or reports why nothing could be shown. The companion's
 * current field holds the controller whose ad is on screen; presentAgent sets it and reset clears
 * it, so agent events reaching any other instance are ignored. After a close or failure,
 * finishAgent disposes the agent and restarts loading unless loading mode is 5. A show failure
 * also starts a fresh controller that tries again with the same retry count.
 */
package com.velvovik.internal.content

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import ads.AdCallback
import ads.AdType
import ads.callbacks.AdCallbackTask
import com.velvovik.internal.ActivityInfos
import com.velvovik.internal.ErrorCodes
import com.velvovik.internal.integration.IntegrationAgent
import com.velvovik.internal.lastpagead.LastPageAdAgent
import com.velvovik.internal.mediation.MediationRequest
import com.velvovik.internal.mediation.NetworkUnitConfig
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.mediation.AdAgent
import com.velvovik.sdk.base.EventList
import com.velvovik.sdk.base.Task
import com.velvovik.sdk.base.TaskScheduler
import ads.CAS
import java.util.concurrent.atomic.AtomicLong

internal class AdShowController(
    controller: MediationRequest,
    listener: AdCallback?
) : AgentEventHandler(controller, listener) {

    /**
     * Agent being presented. presentAgent sets it, reset clears it, and a refused second show
     * reads it to name the network.
     */
    @JvmField
    var shownAgent: AdAgent? = null

    /**
     * Time of the latest show call in milliseconds; another show within TIMEOUT of it is refused.
     */
    @JvmField
    var shownAt = 0L

    /**
     * Passed as the first argument of postAction when presenting, and copied into controllers
     * created for retries and interstitial redirects.
     */
    @JvmField
    var retryCount = 0

    /**
     * Runnables queued for the visible ad; reset runs each one once and empties the list.
     */
    @JvmField
    val pendingActions: EventList<Runnable> = EventList()

    override fun onClosed(agent: AdAgent) {
        // Events from an agent whose controller is no longer current are dropped, so a late close
        // after reset or after a newer show changes nothing.
        if (this != current) return

        // Pushes the session timer's expiry 10 seconds past the moment of closing.
        ServiceRegistry.sessionTimer?.expiresAt = System.currentTimeMillis() + 10_000L

        if (controller.type == AdType.Interstitial) {
            lastInterstitialTime.set(System.currentTimeMillis())
        }

        // reset runs before the callbacks, so current is cleared and pending actions run before
        // the listener hears of the close. trackImpression then reports an impression only if none
        // was reported yet.
        reset()
        trackImpression(agent)
        // Completion is reported when flag 0x4 is set or for any interstitial, and it is
        // dispatched before the closed callback.
        if (flags and 4 == 4 || controller.type == AdType.Interstitial) {
            agent.logMessage("Completed")
            CallbackDispatcher(listener).dispatch(CallbackDispatcher.ON_COMPLETE, Unit)
        }
        agent.logMessage("Closed")
        trackAction(agent, "Closed")
        CallbackDispatcher(listener).dispatch(CallbackDispatcher.ON_CLOSED, Unit)
        finishAgent(agent)
    }

    override fun onShowFailed(agent: AdAgent, error: String) {
        super.onShowFailed(agent, error)

        // The base call marks the shown and impressed flags even on a stale controller; only the
        // current one reports and retries.
        if (this != current) return

        agent.reportError("Show failed: $error")
        agent.reportShowFailed(-1, error)
        // A failing last-page agent clears the stored last-page ad, so the next attempt does not
        // pick it again.
        if (agent is LastPageAdAgent) controller.manager?.setLastPageAd(null)

        reset()

        if (error.isNotEmpty()) {
            trackAction(agent, "Fail:$error")
        }
        finishAgent(agent)

        // The fresh controller retries with no activity, so show falls back to the request's
        // context or the context service's activity.
        val nextShow = AdShowController(controller, listener)
        nextShow.retryCount = retryCount
        nextShow.show(null)
    }

    /**
     * Logs in debug mode only for non-zero codes and dispatches the failure message to the
     * listener. When a reason is given, it also sends a ShowSkipped analytics event if mask bit
     * 0x10 is set.
     */
    fun showFailed(errorCode: Int, reason: String?) {
        val message = ErrorCodes.errorMessage(errorCode)
        if (errorCode != 0) {
            val typeName = controller.getTypeName()
            if (ServiceRegistry.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$typeName Show Failed: $message")
            }
        }

        CallbackDispatcher(listener).dispatch(CallbackDispatcher.ON_SHOW_FAILED, message)

        if (reason != null) {
            val analytics = ServiceRegistry.analytics
            val adName = controller.type.name
            if (analytics.eventMask and 0x10 == 0x10) {
                val bundle = Bundle()
                bundle.putString("ad", adName)
                bundle.putString("action", "ShowSkipped")
                bundle.putString("msg", reason)
                analytics.sendEvent(bundle, "CAS_Fail")
            }
        }
    }

    fun show(activity: Activity?) {
        var showOnContext = activity
        // An explicit activity is stored on the request. Otherwise the request's context is used
        // if it is an activity, then the context service's activity; with neither, the show fails
        // with NoContext.
        if (showOnContext != null) {
            controller.weakContext = showOnContext
        } else {
            val context = controller.getContext()
            if (context is Activity) {
                showOnContext = context
            } else {
                showOnContext = ServiceRegistry.contextService.activity

                if (showOnContext == null) {
                    Log.e("CAS.AI", "${controller.getTypeName()} Activity to present ads are lost.")
                    showFailed(0, "NoContext")
                    return
                }
            }
        }

        val manager = controller.manager

        if (manager == null || !manager.initialized || !manager.isEnabled(controller.type)) {
            showFailed(1002, null)
            return
        }

        val now = System.currentTimeMillis()
        shownAt = now

        // Only one ad may be visible. Say this show's shownAt is 9000 and the current one's is
        // 1000: 1000 + 10000 >= 9000, so this show is refused with Displayed. At 12000 the old
        // controller is failed instead and this show continues.
        current?.also {
            if (it.shownAt + TIMEOUT >= now) {
                showFailed(2002, "Displayed:${it.shownAgent?.network}")
                return
            }
            Log.e("CAS.AI", "Visible ads skipped after timeout: ${shownAt - it.shownAt}")
            it.showFailed(0, null)
        }
        if (ServiceRegistry.isPaused()) {
            showFailed(2003, "AppPaused")
            return
        }

        // Candidates are tried in order: the best loaded agent, a mock integration agent, an
        // interstitial redirect for rewarded ads, then a stored last-page ad.
        val agent = controller.takeBestAgent(false)
        if (agent != null) {
            presentAgent(agent, showOnContext)
            return
        }

        if (ServiceRegistry.isMockMode) {
            presentAgent(IntegrationAgent(showOnContext, controller, manager), showOnContext)
            return
        }

        // Rewarded requests fall back to the interstitial manager unless the setting is explicitly
        // false; a null setting counts as allowed.
        if (
            controller.type == AdType.Rewarded &&
            CAS.settings.interstitialAsRewarded != false &&
            manager.isEnabled(AdType.Interstitial)
        ) {
            val typeName = controller.getTypeName()
            if (ServiceRegistry.debugMode) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "$typeName Ad not ready. But impression redirected to Interstitial Ad"
                )
            }

            val redirectShow = AdShowController(
                manager.interstitialManager, listener
            )
            redirectShow.retryCount = retryCount
            redirectShow.show(showOnContext)
            return
        }

        val waterfall = controller.waterfall
        val bidding = controller.biddingHandler

        val pageAd = manager.lastPageAd
        if (pageAd != null) {
            val unit = NetworkUnitConfig(
                "LastPage",
                if (ServiceRegistry.networkState.isConnected()) "WithNet" else "NoNet"
            )
            presentAgent(LastPageAdAgent(pageAd, waterfall, unit), showOnContext)
            return
        }

        // With nothing to present, state is cleared first. The reason is then picked in order: no
        // units configured, a load still in progress, no network, or plain no fill.
        reset()

        val units = waterfall.units
        if (units.isEmpty() && bidding.units.isEmpty()) {
            showFailed(ERROR_NO_ADAPTERS, "NoConfig")
        } else if (
            waterfall.unitIndex < units.size ||
            bidding.requestTask != null ||
            bidding.contentLoader.isActive
        ) {
            showFailed(ERROR_NO_FILL, "Loading")
        } else if (!ServiceRegistry.networkState.isConnected()) {
            showFailed(ERROR_NO_CONNECTION, "NoNet")
        } else {
            showFailed(ERROR_NO_FILL, "NoFill")
        }

        // With a null agent, only the reload step of finishAgent runs.
        finishAgent(null)
    }

    /**
     * Claims the visible slot and becomes the agent's content listener before the show task is
     * posted, so the agent's events pass the current check in onClosed and onShowFailed.
     */
    fun presentAgent(agent: AdAgent, context: Activity) {
        current = this
        shownAgent = agent
        trackAction(agent, "TryShow")
        agent.reportMessage("Try show", true)
        agent.errorCode = 0

        agent.contentListener = this
        TaskScheduler.handler.postAction(
            retryCount,
            AdCallbackTask(5, agent, context)
        )
    }

    /**
     * Cancels any pending timeout task. A new one is scheduled after 2 seconds only when an ad is
     * current, the app is paused, and the activity was started with the launcher category and has
     * singleTask launch mode.
     */
    internal object LauncherRestarter {
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun restartOnLaunch(activity: Activity) {
            timeoutTask?.cancel()
            timeoutTask = null

            val current = AdShowController.current
            if (current == null) return

            val paused = ServiceRegistry.isPaused()
            if (!paused) return

            val startIntent = activity.intent
            if (startIntent == null) return

            val categories = startIntent.categories
            if (categories == null) return
            if (!categories.contains(Intent.CATEGORY_LAUNCHER)) return
            val launchMode = ActivityInfos.getActivityInfo(activity).launchMode
            if (launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) return

            // Relaunch of a singleTask launcher activity while the ad is visible.
            timeoutTask = TaskScheduler.schedule(
                2_000,
                DispatchRunnable(current, 0)
            )
        }
    }

    /**
     * Detaches this handler from the agent before disposing it and reporting the unit as failed to
     * its manager. A loading mode below zero counts as 2. Unless the mode is 5, request state is
     * reset to 0 (state 4 is kept) and load is called.
     */
    fun finishAgent(agent: AdAgent?) {
        if (agent != null) {
            agent.contentListener = null
            agent.disposeSafely()
            agent.currentManager()?.onUnitFailed(agent)
        }
        val loadMode = CAS.settings.loadingMode
        if ((if (loadMode < 0) 2 else loadMode) != 5) {
            if (controller.state != 4) {
                controller.state = 0
            }
            controller.load()
        }
    }

    /**
     * Clears the shared visible slot and timeout task, then runs the pending actions. The list
     * head is cleared before the loop, so the list is already empty while they run, and a throwing
     * action is logged without stopping the rest.
     */
    fun reset() {
        current = null
        shownAgent = null
        timeoutTask?.cancel()
        timeoutTask = null

        // Run and drop all pending actions.
        var action = pendingActions.head
        pendingActions.head = null
        while (action != null) {
            val next = action.next
            try {
                action.value.run()
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
            action = next
        }

        val loadMode = CAS.settings.loadingMode
        // In loading mode 5 the request moves to state 3, and each manager event listener is told
        // of a no-fill show failure. The next node is read before each call.
        if ((if (loadMode < 0) 2 else loadMode) == 5) {
            controller.state = 3
            val message = ErrorCodes.errorMessage(ERROR_NO_FILL)
            var node = controller.manager?.eventListeners?.head
            while (node != null) {
                val next = node.next
                try {
                    node.value.onShowFailed(controller.type, message)
                } catch (e: Throwable) {
                    Log.e("CAS", "From event", e)
                }
                node = next
            }
        }
    }

    companion object {
        const val TIMEOUT = 10_000L
        const val ERROR_NO_ADAPTERS = 6
        const val ERROR_NO_CONNECTION = 2
        const val ERROR_NO_FILL = 1001

        /**
         * The controller whose ad is on screen, shared by all instances; null when no ad is
         * visible.
         */
        @JvmField
        var current: AdShowController? = null

        @JvmField
        var timeoutTask: Task? = null

        @JvmField
        val lastInterstitialTime = AtomicLong(0L)
    }
}
