/*
 * Implements the ad manager. The constructor registers the instance and posts task 1, which copies
 * builder options into the shared ServiceRegistry, restores stored preferences and then applies a
 * cached configuration or requests a remote one. applyConfig folds that configuration into device
 * info, local settings, privacy and consent state, then calls completeInit. completeInit seeds
 * adapter eCPM values, rebuilds the banner, interstitial and rewarded mediation requests with the
 * configured weights, and queues task 15 to notify init listeners. Public calls such as loading,
 * showing and enabling formats become ManagerTask runs on the scheduler, so their changes to
 * shared fields happen on the posted thread rather than the caller's.
 */
package com.velvovik.internal.impl

import android.app.Activity
import android.os.Build
import android.util.Log
import ads.AdCallback
import ads.AdManager
import ads.AdEvent
import ads.AdSize
import ads.AdType
import ads.InitListener
import ads.LastPageAd
import ads.CAS
import com.velvovik.internal.AdsConfig
import com.velvovik.internal.RemoteConfigRequest
import com.velvovik.internal.bannerSizeFlag
import com.velvovik.internal.configCacheKey
import com.velvovik.internal.consent.ConsentFlowManager
import com.velvovik.internal.content.AdShowController
import com.velvovik.internal.content.HiddenPageAgent
import com.velvovik.internal.mediation.BannerMediation
import com.velvovik.internal.mediation.MediationRequest
import com.velvovik.internal.services.AdapterFactory
import com.velvovik.internal.services.NetworkStateManager
import com.velvovik.internal.services.ReturnToAppAd
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.internal.services.casPrefs
import com.velvovik.internal.services.saveAdTypes
import com.velvovik.internal.services.saveBannerSizes
import com.velvovik.sdk.base.EventList
import com.velvovik.sdk.base.TaskScheduler
import com.google.gson.Gson
import com.velvovik.internal.ErrorLog
import dispatch.DispatchTask
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.Callable

class ManagerImpl(builder: MediationManagerBuilder) : AdManager {

    val managerId: String = builder.casId
    /**
     * Bitmask of enabled formats. Task 7 treats flag 1 as banners, 2 as interstitial and 4 as
     * rewarded.
     */
    private var enabledTypes: Int

    /**
     * Starts as a default configuration. applyConfig replaces it, or merges into it in test mode,
     * and task 1 may swap it before that.
     */
    var config = AdsConfig()
    /**
     * Key of the last applied configuration. applyConfig returns early when it is handed the same
     * non-null key again.
     */
    private var configKey: String? = null

    /**
     * Set only at the end of completeInit's adapter setup. Task 11 reads it to decide whether a
     * new banner request gets configured weights or an empty array.
     */
    var initialized = false
    /**
     * One mediation request per banner size. completeInit swaps in a new map, so code must not
     * keep a reference to the old one.
     */
    private var bannerManagers = HashMap<AdSize, BannerMediation>()
    /**
     * Listeners are added by task 1 and drained by call() when it handles task 15.
     */
    private val initListeners = EventList<InitListener>()

    /**
     * Built with empty weights before any configuration exists. completeInit replaces it with a
     * request carrying config.interstitialEcpm.
     */
    var interstitialManager: MediationRequest =
        MediationRequest(AdType.Interstitial, config, FloatArray(0), null)
    private var rewardedManager: MediationRequest =
        MediationRequest(AdType.Rewarded, config, FloatArray(0), null)

    @JvmField var lastPageAd: LastPageAd? = null

    override val eventListeners: EventList<AdEvent> = EventList()

    init {
        enabledTypes = builder.adTypes
        interstitialManager.manager = this
        rewardedManager.manager = this

        // Each new manager replaces the global CAS.manager, so the most recently constructed one
        // becomes the global one.
        CAS.manager = this

        // Stored through a WeakReference, so this registry entry alone does not keep the manager
        // alive.
        ServiceRegistry.managers.put(managerId, WeakReference(this))
        // All initialization work runs in task 1 on the main thread, not inside the constructor.
        TaskScheduler.invokeOnMainThread(
            ManagerTask(1, builder)
        )
    }

    override val id: String
        get() = managerId

    override fun loadInterstitial() {
        // Posted with no delay. Task 2 resets the request state unless it is 4 and then loads.
        TaskScheduler.handler.postAction(0, ManagerTask(2))
    }

    override val isInterstitialReady: Boolean
        get() {
            // A negative delay counts as 0. For example, with a 10 second delay and the last
            // interstitial at 100000 ms, 100000 + 10000 = 110000 is still at least a current time
            // of 105000, so the result is false until that time passes.
            var loadingDelay = CAS.settings.interstitialLoadingDelay
            if (loadingDelay < 0) loadingDelay = 0
            if (loadingDelay >= 1 && AdShowController.lastInterstitialTime.get() + loadingDelay * 1000L >= System.currentTimeMillis())
                return false

            return interstitialManager.isReady()
        }

    override fun showAd(activity: Activity, callback: AdCallback?) {
        showFullScreen(0, activity, callback)
    }

    /**
     * All bits of the type's flag must be set. With enabledTypes = 5 and flag 2, 5 and 2 = 0,
     * which differs from 2, so the result is false.
     */
    override fun isEnabled(type: AdType): Boolean {
        val target = enabledTypes
        val mask = type.flag
        return (target and mask) == mask
    }

    override fun setLastPageAd(ad: LastPageAd?) {
        // An ad with an empty destination URL is logged and stored as null, and passing null
        // clears the current ad.
        var checkedAd = ad
        checkedAd?.let {
            if (it.destinationUrl.isEmpty()) {
                Log.e(
                    "CAS.AI",
                    "Last Page Ad should always have a non-empty destination URL. Please fill ad fields and try again to apply the content."
                )
                checkedAd = null
            }
        }
        lastPageAd = checkedAd
    }

    /**
     * Uses the same throttle as isInterstitialReady. A blocked show fails right away with code
     * 2001; otherwise the controller is shown on the main thread through task 4.
     */
    fun showFullScreen(retryCount: Int, activity: Activity, callback: AdCallback?) {
        val showController = AdShowController(interstitialManager, callback)
        showController.retryCount = retryCount

        var loadingDelay = CAS.settings.interstitialLoadingDelay
        if (loadingDelay < 0) loadingDelay = 0

        val isBlocked: Boolean =
            loadingDelay >= 1 && AdShowController.lastInterstitialTime.get() + loadingDelay * 1000L >= System.currentTimeMillis()

        if (isBlocked) {
            showController.showFailed(2001, null)
        } else {
            TaskScheduler.invokeOnMainThread(ManagerTask(4, showController, activity))
        }
    }

    fun applyConfig(newConfig: AdsConfig?, newConfigKey: String?) {
        // A null key never matches, so calls that pass null always go through.
        if (newConfigKey != null && newConfigKey == configKey) return
        configKey = newConfigKey

        if (newConfig != null) {
            if (ServiceRegistry.debugMode) Log.println(
                Log.DEBUG, "CAS.AI",
                "Initialization: apply new remote configuration"
            )

            // In test mode the remote config is merged into the test config so the test networks
            // and weights survive. Otherwise the remote config replaces the current one.
            if (ServiceRegistry.testMode) {
                config.merge(newConfig)
            } else {
                config = newConfig
            }
        } else if (newConfigKey == "Connection failed") {
            if (initListeners.head != null) TaskScheduler.postDelayed(0L, ManagerTask(15))
            return
        }

        // Only a positive limit overrides the registry value; otherwise the old value stays.
        if (config.limit > 0) ServiceRegistry.limit = config.limit

        val deviceInfo = ServiceRegistry.deviceInfo
        config.run {
            ip?.let {
                // An address containing ':' is stored as IPv6, for example "2001:db8::1". Any
                // other address is stored as IPv4.
                if (it.contains(':')) {
                    deviceInfo.ipv6 = it
                } else {
                    deviceInfo.ipv4 = it
                }
            }
            // The server's three-letter code wins. Otherwise a two-letter code is converted
            // through Locale, for example "DE" to "DEU". A failed conversion is logged and stores
            // null.
            countryIso3?.let {
                deviceInfo.countryIso3 = it
            } ?: countryCode?.let { localeAlpha2 ->
                if (localeAlpha2.isNotEmpty()) {
                    val country = runCatching {
                        Locale("en", localeAlpha2).isO3Country
                    }.getOrElse {
                        ErrorLog.logError(it, "Convert Country ISO code 2 to 3: ", it)
                        null
                    }
                    deviceInfo.countryIso3 = country
                }
            }
            region?.let {
                deviceInfo.region = it
            }
        }
        // When the config supplied no address, a background lookup is started, and failures to
        // schedule it are only logged.
        if (deviceInfo.ipv4 == null && deviceInfo.ipv6 == null) {
            runCatching {
                TaskScheduler.backgroundExecutor.execute(
                    PublicIpLookup(deviceInfo, 3)
                )
            }.getOrElse {
                ErrorLog.logError(it, "Call public API to find global IP: ", it)
            }
        }

        val settings = CAS.settings
        ServiceRegistry.contextService.application?.let {
            runCatching {
                casPrefs(it).run {
                    val editor = edit()
                    // A remote interval of 0 or more wins. Without one, a local setting above -1
                    // is saved to preferences; otherwise the stored value is restored, and 30 is
                    // used when nothing was ever stored.
                    if (config.bannerRefreshInterval > -1) {
                        settings.refreshInterval = if (config.bannerRefreshInterval > 0) config.bannerRefreshInterval else 0
                        if (ServiceRegistry.debugMode) {
                            Log.d(
                                "CAS.AI",
                                "The interval display Banner between load next Ad changed to " + config.bannerRefreshInterval + " seconds by Remote Settings"
                            )
                        }
                    } else {
                        var interval = settings.refreshInterval
                        if (interval > -1) {
                            editor.putInt("pref_banner_refresh", interval)
                        } else {
                            interval = getInt("pref_banner_refresh", -1)
                            // A local interval that was never stored falls back to 30 seconds.
                            if (interval < 0) interval = 30
                            settings.refreshInterval = if (interval > 0) interval else 0
                        }
                    }
                    // Same rule as the banner interval but without a default. A value that was
                    // never stored stays -1, which the throttle checks treat as 0.
                    if (config.interstitialInterval > -1) {
                        settings.interstitialLoadingDelay = if (config.interstitialInterval > 0) config.interstitialInterval else 0
                        if (ServiceRegistry.debugMode) {
                            Log.d(
                                "CAS.AI",
                                "The interval between impressions Interstitial Ad changed to " + config.interstitialInterval + " seconds by Remote Settings"
                            )
                        }
                    } else {
                        val interval = settings.interstitialLoadingDelay
                        if (interval > -1) {
                            editor.putInt("pref_inter_interval", interval)
                        } else {
                            settings.interstitialLoadingDelay = getInt("pref_inter_interval", -1)
                        }
                    }
                    // The local loading mode is saved when set (-1 or more is not), otherwise
                    // restored from preferences, where -1 means never stored.
                    var loadMode = settings.loadingMode
                    if (loadMode > -1) {
                        editor.putInt("pref_load_mode", loadMode)
                    } else {
                        settings.loadingMode = getInt("pref_load_mode", -1)
                    }
                    var allowInterstitialForRewarded = settings.interstitialAsRewarded
                    // When unset locally, the stored flag is used only if the key exists, so an
                    // absent key leaves the setting untouched rather than forcing false.
                    if (allowInterstitialForRewarded == null) {
                        allowInterstitialForRewarded =
                            if (contains("pref_allow_inter_for_rew"))
                                getBoolean("pref_allow_inter_for_rew", false)
                            else null
                    } else {
                        editor.putBoolean(
                            "pref_allow_inter_for_rew",
                            allowInterstitialForRewarded
                        )
                    }
                    allowInterstitialForRewarded?.let {
                        settings.interstitialAsRewarded = it
                    }
                    // All preference changes above are committed together here. An exception
                    // anywhere in the block skips this and is logged.
                    editor.apply()
                }
            }.getOrElse {
                ErrorLog.logError(it, "Edit CAS Prefs failed: ", it)
            }
        }

        with(ServiceRegistry.adTracker) {
            // The tracker state is taken from the config only while it is still 4, and test mode
            // adds bit 8 to it.
            if (adState == 4) {
                adState = config.adState
                if (ServiceRegistry.testMode) adState = adState or 8
            }
            // Only percentages from 0 to 100 apply. For example, 25 gives a scale of 1 - 0.25 =
            // 0.75.
            if (config.minIntervalPercent in 0..100) {
                minAdIntervalScale = 1f - (config.minIntervalPercent / 100f)
            }
        }

        ServiceRegistry.privacy.run {
            config.privacyLaw?.let {
                if (ServiceRegistry.debugMode) Log.d(
                    "CAS.AI",
                    "Server apply privacy policy: " + it
                )
                privacyLaw = it
            }
            val legacyIABOptions = config.privacyFlags
            // Bit 1 means the server sets GDPR and bit 2 holds its value, used only while gdpr is
            // 0. Flags 3 give gdpr 1 and flags 1 give gdpr 2. Bits 4 and 8 do the same for CCPA,
            // so flags 12 give ccpa 1.
            if (gdpr == 0 && (legacyIABOptions and 1) == 1) {
                gdpr = if ((legacyIABOptions and 2) == 2) 1 else 2
            }
            if (ccpa == 0 && (legacyIABOptions and 4) == 4) {
                ccpa = if ((legacyIABOptions and 8) == 8) 1 else 2
            }
        }

        val consentManager = ServiceRegistry.consent
        consentManager.flowMode = config.consentFlowMode
        val flowMode = config.consentFlowMode
        val pendingFlow = consentManager.pendingFlow
        // A flow stored by task 1 is taken exactly once. Mode 0 finishes it at once with 5 when
        // the user is EEA protected and 4 otherwise; any other mode marks consent in progress and
        // posts the flow.
        if (pendingFlow != null) {
            consentManager.pendingFlow = null
            if (flowMode == 0) {
                val resultLegacy = if (ServiceRegistry.privacy.isEEAProtected()) 5 else 4
                ConsentFlowManager.finish(pendingFlow.dismissListener, resultLegacy)
            } else {
                if (ServiceRegistry.debugMode) Log.d(
                    "CAS.AI",
                    "The Consent Flow is presented automatically"
                )
                consentManager.inProgress = true
                TaskScheduler.post(
                    DispatchTask(2, consentManager, pendingFlow)
                )
            }
        }

        completeInit()
    }

    fun completeInit() {
        // When the registry defers, completion stops here and the task handed to it, task 19,
        // calls this method again.
        if (ServiceRegistry.deferIfNeeded(ManagerTask(19))) return
        // enabledTypes is printed in binary, so 7 appears as "111".
        if (ServiceRegistry.testMode) {
            Log.e(
                "CAS.AI", "Initialization complete in TEST AD MODE by CAS version: 3.3.0 for enabled placements: "
                        + enabledTypes.toString(2)
                        + "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\nMake sure you replace these test ad mode to FALSE before publishing your app.\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
            )
        } else {
            Log.d(
                "CAS.AI", "Initialization complete with id: "
                        + managerId + " by CAS version: 3.3.0"
                        + " for enabled placements: " + enabledTypes.toString(2)
                        + " in " + config.countryCode
            )
        }

        config.applied = true
        val adapterFactory = ServiceRegistry.adapterFactory
        var index = 0
        // index follows the position in config.networks and also advances for networks that have
        // no adapter, so it stays aligned with the eCPM arrays.
        for (network in config.networks) {
            val adapter = adapterFactory.findAdapter(network.network)
            if (adapter != null) {
                for (i in 0 until 3) {
                    // Inside this loop `ecpm` is the eCPM array for format i, not the AdsConfig.
                    val ecpm = when (i) {
                        0 -> config.bannerEcpm
                        1 -> config.interstitialEcpm
                        2 -> config.rewardedEcpm
                        else -> continue
                    }
                    // Values beyond an array's length are skipped, and an adapter's eCPM only
                    // rises, as the larger of the configured and current values is kept.
                    if (index < ecpm.size) {
                        adapter.adTypeECPM[i] =
                            maxOf(ecpm[index], adapter.adTypeECPM[i])
                    }
                }
                AdapterFactory.configure(network, config, adapter)
            }
            index++
        }

        // Only adapters flagged for early init are initialized here, and null entries are skipped.
        for (item in adapterFactory.adapters) {
            val adapter = item.value ?: continue
            if (adapter.isEarlyInit) {
                adapter.initialize()
            }
        }

        initialized = true

        // Each existing banner request is recreated with the configured banner weights. Their size
        // flags are combined into one mask and saved, unless no banner exists.
        val newBannerManagers = HashMap<AdSize, BannerMediation>(bannerManagers.size)
        var bannerSizes = 0
        for ((size, request) in bannerManagers) {
            bannerSizes = bannerSizes or bannerSizeFlag(size)
            newBannerManagers[size] = request.createRequest(this.config, this.config.bannerEcpm)
        }
        bannerManagers = newBannerManagers
        if (bannerSizes != 0) {
            saveBannerSizes(ServiceRegistry.prefs(), bannerSizes)
        }

        interstitialManager = interstitialManager.createRequest(config, config.interstitialEcpm)
        rewardedManager = rewardedManager.createRequest(config, config.rewardedEcpm)

        // Parsed settings are cleared only after every adapter has been configured from them.
        for (item in config.networks) {
            item.parsedSettings = null
        }

        // Listeners are notified in a later task rather than inside this call.
        if (initListeners.head != null) {
            TaskScheduler.postDelayed(0L, ManagerTask(15))
        }
    }

    /**
     * One runnable dispatches by taskId. run() handles ids 1, 2, 3, 4, 7, 11, 16, 17, 18 and 19,
     * and call() acts only on 15; any other id does nothing.
     */
    internal inner class ManagerTask(
        val taskId: Int,
        val payload: Any? = null,
        val extra: Any? = null
    ) : Runnable, Callable<Unit> {

        override fun run() {
            when (taskId) {
                1 -> {
                    val builder = payload as MediationManagerBuilder

                    // Builder extras and properties are copied into the shared registry, and
                    // properties with the same key overwrite earlier values.
                    builder.run {
                        if (extraInfo.isNotEmpty()) {
                            ServiceRegistry.extraInfo = extraInfo
                        }
                        if (properties.isNotEmpty()) {
                            for (item in properties) {
                                ServiceRegistry.properties[item.key] =
                                    item.value
                            }
                        }

                        val consentManager = ServiceRegistry.consent
                        // The first consent flow is stored. When one is already pending, a later
                        // builder only overwrites the listener, activity and URL fields it
                        // actually sets.
                        val pending = consentManager.pendingFlow
                        if (pending == null) consentManager.pendingFlow = consentFlow
                        if (pending != null) {
                            consentFlow?.let { flow ->
                                flow.dismissListener?.let { pending.dismissListener = it }
                                flow.activity?.let { pending.activity = it }
                                flow.privacyPolicyUrl?.let { pending.privacyPolicyUrl = it }
                            }
                        }

                        mediationAgent?.let {
                            ServiceRegistry.contextService = it
                        }
                        listener?.let { initListeners.addListener(it) }
                    }

                    // From here on an application context is required, after the builder's agent
                    // may have replaced the context service.
                    val context = ServiceRegistry.contextService.requireApplication()
                    // The network state manager is created only while no callback exists, and a
                    // failure is logged and leaves the old one.
                    if (ServiceRegistry.networkState.callback == null) {
                        runCatching {
                            ServiceRegistry.networkState = NetworkStateManager(context, TaskScheduler.handler)
                        }.getOrElse {
                            ErrorLog.logError(it, "NetworkStateManager: ", it)
                        }
                    }

                    // Device setup, test-device detection and preference restore run once for the
                    // whole registry, not once per manager.
                    if (!ServiceRegistry.prepared) {
                        ServiceRegistry.prepared = true
                        ServiceRegistry.testMode = false
                        val deviceInfo = ServiceRegistry.deviceInfo
                        deviceInfo.setup(builder, context)

                        if (!ServiceRegistry.testMode) {
                            // A device id listed in settings.testDevices switches test mode on.
                            // When it stays off, the log shows how to list this device.
                            deviceInfo.deviceId?.let {
                                if (it in CAS.settings.testDevices) {
                                    Log.w(
                                        "CAS.AI",
                                        "Test ads mode is activated because your device is listed for testing."
                                    )
                                    ServiceRegistry.testMode = true
                                    ServiceRegistry.testModeByDevice = true
                                }
                            }
                            if (!ServiceRegistry.testMode) {
                                Log.i(
                                    "CAS.AI", "To get test ads on this device, set "
                                            + "\nCAS.settings.testDeviceIDs = setOf(\"${deviceInfo.deviceId}\")"
                                )
                            }
                        }

                        runCatching {
                            context.run {
                                val prefs = casPrefs(this)
                                val editor = prefs.edit()

                                // On SDK 28 and above the upper 32 bits are added to the lower
                                // ones. For example, upper 1 and lower 5 give 6.
                                var version = deviceInfo.versionCode.toInt()
                                if (Build.VERSION.SDK_INT >= 28) {
                                    version += (deviceInfo.versionCode shr 32).toInt()
                                }
                                val prefVersion =
                                    ServiceRegistry.prefs().getInt("prefs_version", -1)
                                // When a stored version differs from the current one, the cached
                                // banner sizes, formats, load mode, intervals and rewarded flag
                                // are dropped and the new version is stored. When none is stored,
                                // only the version is written.
                                if (prefVersion > 0) {
                                    if (prefVersion != version) {
                                        editor.remove("using_banner_size")
                                        editor.remove("using_ad_formats")
                                        editor.remove("pref_load_mode")
                                        editor.remove("pref_inter_interval")
                                        editor.remove("pref_banner_refresh")
                                        editor.remove("pref_allow_inter_for_rew")
                                        editor.putInt("prefs_version", version)
                                    }
                                } else {
                                    editor.putInt("prefs_version", version)
                                }

                                // Depth and revenue are restored with the current registry values
                                // as defaults.
                                ServiceRegistry.impressionDepth =
                                    prefs.getInt(
                                        "prefs_impression_depth",
                                        ServiceRegistry.impressionDepth
                                    )
                                ServiceRegistry.impressionRevenue =
                                    prefs.getLong(
                                        "prefs_impression_revenue",
                                        ServiceRegistry.impressionRevenue
                                    )
                                ServiceRegistry.privacy.restore(prefs, editor)
                                editor.apply()
                            }
                        }.getOrElse {
                            ErrorLog.logError(it, "Edit CAS Prefs failed: ", it)
                        }
                    }

                    val applicationContext =
                        ServiceRegistry.contextService.requireApplication().applicationContext
                    val manager = this@ManagerImpl
                    val storageKey = configCacheKey(manager.managerId)
                    // The saved cache is read first, then the local one, and a default config is
                    // used when neither exists.
                    val loadedConfig: AdsConfig = AdsConfig.Cache.read(applicationContext, storageKey)
                        ?: AdsConfig.Cache.readLocal(applicationContext, storageKey)
                        ?: AdsConfig()

                    if (ServiceRegistry.testMode) {
                        if (ServiceRegistry.debugMode) Log.println(
                            Log.DEBUG, "CAS.AI",
                            "Initialization [DEMO] Ad configuration applied for Test only"
                        )

                        // The test config comes from the "testMediationData" property parsed as
                        // JSON, or a default when it is absent or parses to null.
                        val remoteTest = ServiceRegistry.getProperty("testMediationData")
                        val config = (if (remoteTest != null)
                            Gson().fromJson(remoteTest, AdsConfig::class.java) else null)
                            ?: AdsConfig()

                        if (config.admobAppId == null) {
                            config.admobAppId = "ca-app-pub-3940256099942544~3347511713"
                        }
                        val arraySize = config.networks.size
                        // Weights fall with position. Three networks give 0.003, 0.002 and 0.001,
                        // and the same array serves all three formats.
                        val weights = FloatArray(arraySize) { index ->
                            (config.networks.size - index) / 1_000f
                        }
                        config.bannerEcpm = weights
                        config.interstitialEcpm = weights
                        config.rewardedEcpm = weights

                        // The cached config is merged into the test config before it becomes the
                        // manager's config.
                        config.merge(loadedConfig)
                        manager.config = config

                        if (manager.lastPageAd == null) {
                            manager.setLastPageAd(LastPageAd())
                        }
                        if (!manager.managerId.contains('.')) {
                            // Manager id without a dot skips the remote configuration
                            manager.applyConfig(null, null)
                            return
                        }
                    } else {
                        manager.config = loadedConfig
                    }
                    // A cached config that was already applied is reused without a network
                    // request.
                    if (loadedConfig.applied) {
                        if (ServiceRegistry.debugMode) Log.println(
                            Log.DEBUG, "CAS.AI",
                            "Initialization: remote configuration applied from cache"
                        )

                        manager.applyConfig(loadedConfig, null)
                    } else {
                        // If building or running the remote request throws, applyConfig runs with
                        // "Verification failed". That key is not "Connection failed", so
                        // initialization still completes with the loaded config.
                        try {
                            val configLoader =
                                RemoteConfigRequest(applicationContext, manager)
                            configLoader.prepare(applicationContext, manager.managerId, manager.enabledTypes)
                            configLoader.run()
                        } catch (t: Throwable) {
                            Log.e(
                                "CAS.AI",
                                "Initialization. Invalid request body: " + t.javaClass.name, t
                            )
                            manager.applyConfig(loadedConfig, "Verification failed")
                        }
                    }
                }
                2 -> {
                    // State 4 is kept; any other state is reset to 0 before loading.
                    if (interstitialManager.state != 4) interstitialManager.state = 0
                    interstitialManager.load()
                }
                3 -> {
                    if (rewardedManager.state != 4) rewardedManager.state = 0
                    rewardedManager.load()
                }
                4 -> {
                    val showController = payload as AdShowController
                    showController.show(
                        extra as Activity
                    )
                }
                7 -> {
                    val adType = payload as AdType
                    val enabled = extra as Boolean
                    val typeValue = adType.flag
                    // Enabling stores the new mask and starts loading for that format where
                    // allowed. Disabling only clears the bit, without saving the mask or touching
                    // the requests.
                    if (enabled) {
                        enabledTypes = enabledTypes or typeValue
                        saveAdTypes(ServiceRegistry.prefs(), enabledTypes)

                        when (typeValue) {
                            1 -> for ((_, request) in bannerManagers) {
                                request.loadIfAllowed()
                            }
                            2 -> interstitialManager.loadIfAllowed()
                            4 -> rewardedManager.loadIfAllowed()
                        }
                    } else {
                        enabledTypes = enabledTypes and typeValue.inv()
                    }
                }
                11 -> {
                    val banner = payload as BannerView
                    val pageAgent = extra as? HiddenPageAgent

                    // A banner joins the existing request for its size. Otherwise a new request is
                    // created, and its size is saved only once initialization has finished,
                    // because completeInit saves the sizes that already exist.
                    bannerManagers[banner.getSize()]?.attach(banner, pageAgent)
                        ?: run {
                            val weights = if (initialized) config.bannerEcpm else FloatArray(0)
                            val request = BannerMediation(AdType.Banner, config, weights, banner.getSize())
                            request.manager = this@ManagerImpl
                            if (initialized) {
                                saveBannerSizes(
                                    ServiceRegistry.prefs(),
                                    bannerSizeFlag(banner.getSize())
                                )
                            }
                            bannerManagers[banner.getSize()] =
                                request

                            request.attach(banner, pageAgent)
                        }
                }
                // Installs a return-to-app ad owned by this manager, replacing any earlier one.
                16 -> ServiceRegistry.returnAd =
                    ReturnToAppAd(
                        this@ManagerImpl,
                        payload as AdCallback
                    )
                17 -> {
                    val data = ServiceRegistry.returnAd
                    val dataOwner =
                        data?.manager
                    // The shared ad is cleared only when it has no owner or belongs to this
                    // manager, so another manager's ad is left in place.
                    if (dataOwner == null || dataOwner == this@ManagerImpl) {
                        ServiceRegistry.returnAd = null
                    }
                }
                18 -> {
                    // Has no effect when no return-to-app ad is installed.
                    ServiceRegistry.returnAd?.let {
                        it.skipNext = true
                        if (ServiceRegistry.debugMode) Log.d(
                            "CAS.AI",
                            "The next 'Return to App' ad will be skipped"
                        )
                    }
                }
                19 -> {
                    completeInit()
                }
            }
        }

        override fun call() {
            // Only task 15 does anything here.
            if (taskId != 15) return
            val key = configKey
            val regulations = ServiceRegistry.privacy
            // For any law other than "ccpa" the EEA check is run before listeners are notified,
            // and its result is not stored here.
            if (regulations.privacyLaw != "ccpa") {
                regulations.isEEAProtected()
            }

            initListeners.run {
                var node = head
                while (node != null) {
                    // The next node is read before the callback runs, and a throwing listener is
                    // logged without stopping the others.
                    val next = node.next
                    runCatching {
                        node.value.onInitialized()
                    }.getOrElse {
                        Log.e("CAS", "From event", it)
                    }
                    node = next
                }
                // The list is cleared unless the last key was "Connection failed", in which case
                // the listeners stay registered and are notified again on a later task 15.
                if (key != "Connection failed") {
                    head = null
                }
            }
        }
    }
}
