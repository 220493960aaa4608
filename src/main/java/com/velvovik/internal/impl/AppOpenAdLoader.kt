/*
 * Connects a mediation network wrapper to an app-open ad. When the wrapper reports ready,
 * onWrapperReady picks an ad unit id, asks the wrapper for an app-open agent and posts a dispatch
 * task for it on the scheduler. Show, click, close and impression events from the agent are passed
 * on to listener, and impressions are also logged through ServiceRegistry. Any failure before an
 * agent exists goes through completeRequest. The context field is used once and then cleared, and
 * the registry's context service fills in when it is null.
 */
package com.velvovik.internal.impl

import ads.AdCallback
import ads.AdManager
import ads.AdError
import ads.AdImpressionCallback
import ads.AdInfo
import ads.AppOpenAdBase
import ads.LoadAdCallback
import android.content.Context
import android.util.Log
import com.velvovik.adapters.inmobi.InMobiDispatchTask
import com.velvovik.internal.AdsConfig
import com.velvovik.internal.configCacheKey
import com.velvovik.internal.content.AdEventData
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.mediation.AppOpenAgent
import com.velvovik.mediation.InitListener
import com.velvovik.mediation.NetworkWrapper
import com.velvovik.sdk.base.TaskScheduler

class AppOpenAdLoader(@JvmField val managerId: String) : AppOpenAdBase(), InitListener, AdImpressionCallback {
    /**
     * This is the first place onWrapperReady looks for a manager, but only a ManagerImpl is used.
     * Otherwise the manager is looked up in the registry by managerId.
     */
    @JvmField var manager: AdManager? = null
    @JvmField var listener: AdCallback? = null
    /**
     * Set only after the wrapper returns a non-null agent, so it stays null on every failure path.
     */
    @JvmField var adapterAgent: AppOpenAgent? = null
    @JvmField var landscape = false
    @JvmField var context: Context? = null
    @JvmField var loadCallback: LoadAdCallback? = null

    /**
     * Delivers a failure at most once. loadCallback is cleared before the post, so a second call finds
     * null and does nothing. The callback runs later on the scheduler, not inline.
     */
    fun completeRequest(error: AdError) {
        val callback = loadCallback
        if (callback != null) {
            loadCallback = null
            TaskScheduler.post(Runnable { callback.onAdFailedToLoad(error) })
        }
    }

    /**
     * The info is wrapped in AdEventData once, so the logged impression and the forwarded one
     * share the same object. The listener gets it only if it also implements AdImpressionCallback.
     */
    override fun onAdImpression(ad: AdInfo) {
        val adData = AdEventData(ad)
        ServiceRegistry.logImpression(adData, "AppOpen")
        val callback = listener
        (callback as? AdImpressionCallback)?.onAdImpression(adData)
    }

    override fun onAdShown(ad: AdInfo) {
        listener?.onAdShown(ad)
    }

    override fun onShowFailed(message: String) {
        listener?.onShowFailed(message)
    }

    override fun onAdClicked() {
        listener?.onAdClicked()
    }

    override fun onClosed() {
        listener?.onClosed()
    }

    override fun onComplete() {

    }

    override fun onWrapperReady(wrapper: NetworkWrapper) {
        // The field is cleared right after it is read, so the loader does not keep the context
        // past this call.
        val context = context ?: ServiceRegistry.contextService.getContext()
        this.context = null
        val mediationManager = (manager as? ManagerImpl)
            ?: ServiceRegistry.managers[managerId]?.get()

        // A managerId of "demo", or any found manager while test mode is on, gives the fixed id
        // below. Otherwise a found manager supplies its config id. With no manager, the cached
        // config is tried, then the local config, then a default AdsConfig.
        val unsignedAdUnitId = if (managerId == "demo" || (mediationManager != null && ServiceRegistry.testMode)) {
            "ca-app-pub-3940256099942544/3419835294"
        } else if (mediationManager != null) {
            mediationManager.config.adUnitId
        } else {
            val configName = configCacheKey(managerId)
            (AdsConfig.Cache.read(context, configName)
                ?: AdsConfig.Cache.readLocal(context, configName)
                ?: AdsConfig()).adUnitId
        }

        // The id must be non-null, non-empty and contain '/'. For example, "abc" fails with code
        // 6.
        if (unsignedAdUnitId == null || unsignedAdUnitId.isEmpty() || !unsignedAdUnitId.contains('/')) {
            completeRequest(AdError(6))
            return
        }
        // The id is checked before this, so a bad id reports code 6 even when the wrapper also
        // failed to initialize.
        if (!wrapper.isInitialized) {
            Log.w("CAS.AI", "AppOpenAd Adapter initialization failed")
            completeRequest(AdError(0))
            return
        }

        // Passing this as the callback routes the agent's events back through the overrides above.
        val adAgent = wrapper.initAppOpenAd(unsignedAdUnitId, this)
        if (adAgent == null) {
            Log.w("CAS.AI", "AppOpenAd Adapter not supported required format")
            completeRequest(AdError(0))
            return
        }
        if (ServiceRegistry.debugMode) {
            Log.d("CAS.AI", "AppOpenAd Adapter initialized")
        }
        adapterAgent = adAgent
        TaskScheduler.post(InMobiDispatchTask(adAgent, context, this, 1))
    }
}
