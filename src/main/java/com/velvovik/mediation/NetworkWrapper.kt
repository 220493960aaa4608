package com.velvovik.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import com.velvovik.internal.mediation.NetworkUnitConfig
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.TaskScheduler
import ads.callbacks.AdCallbackTask
import ads.AppOpenAdBase
import ads.AdSize
import ads.AdsSettings
import ads.CAS
import kotlin.reflect.KClass

/**
 * Base for one mediated ad network. Keeps the init state by the codes listed on state and queues
 * InitListener callbacks while initialization runs.
 */
abstract class NetworkWrapper(
    /**
     * Network name according CAS mediation rules.
     */
     @JvmField val net: String
) {
    /**
     * The type of initialization state. 0 - ready, 1 - waiting start, 2 - started, 4 - canceled by time out, 5 - failed, 7 - locked
     */
    @JvmField internal var state: Int = 1

    /**
     * Error message of initialization if failed
     */
    @JvmField internal var errorMessage: String? = null

    /**
     * Application id for initialization
     */
    var appID: String = ""

    /**
     * Listeners for state initialization.
     */
    @JvmField internal var listeners: ArrayList<InitListener>? = null

    /**
     * Calculated eCPM value for all Ad Types
     */
    internal val adTypeECPM: FloatArray = floatArrayOf(0f, 0f, 0f)

    /**
     * Target version of Dependence SDK
     */
    abstract val requiredVersion: String

    /**
     * Check current SDK version and run network code verification.
     * @return short summary about initialization status of network: SDK Version, etc.
     */
    abstract val versionAndVerify: String

    /**
     * Verification error of network SDK.
     * If null or empty String returned - it means that all dependencies verified.
     */
    open val verifyError: String?
        get() = null

    /**
     * Get integration error is returning if dependencies has error.
     *
     * @return Error message for developer or null if no issue.
     */
    open fun getIntegrationError(context: Context): String? {
        return null
    }

    /**
     * The adapter version using on build.
     */
    open val adapterVersion: String get() = ""

    open fun migrateToMediation(network: String, managerVersion: Int, info: NetworkInfo) {
        // Update user privacy settings
        onUserPrivacyChanged(getPrivacySettings())
    }

    /**
     * Prepare settings before load network.
     */
    open fun prepareSettings(info: NetworkInfo) {
    }

    fun log(message: String) {
        if (ServiceRegistry.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "In [$net] $message")
        }
    }

    fun warning(message: String) {
        Log.println(Log.WARN, "CAS.AI", "In [$net] $message")
    }

    /**
     * Validate before network initialization is start
     * @return Return true if verify done without errors.
     * The False value mean that network will fail to init and no possible to next load ad unit by this network.
     */
    internal fun validateBeforeInit(): Boolean {
        // A verifyError getter that throws counts as a failed check, and its exception text
        // becomes the error message.
        val error = runCatching {
            verifyError
        }.getOrElse {
            it.toString()
        }
        // Null or empty means verified. On failure state becomes 5, so later initialize calls
        // answer listeners at once and never rerun initMain.
        if (!error.isNullOrEmpty()) {
            Log.println(Log.ERROR, "CAS.AI", "Initialization [$net] " + "Verification failed: ".plus(error))
            state = 5
            errorMessage = error
            return false
        }
        return true
    }

    /**
     * Initialize wrapper with Initialization SDK [listener]
     * @param listener listener will be called when initialization complete or canceled.
     * If wrapper already initialized, canceled or failed then current [listener] will called immediately.
     * If initialization already started then [listener] will be added to queue.
     */
    internal fun initialize(listener: InitListener? = null) {
        // isInitialized is open, so a subclass reporting ready forces state to 0 even when init
        // never ran through this method.
        if (isInitialized) {
            state = 0
            if (listener != null) listener.onWrapperReady(this)
            return
        }

        when (state) {
            2 -> {
                // Init already running: the listener only joins the queue. An equal listener
                // already queued is dropped, so it is called once per completion.
                if (listener != null) listeners?.let { listeners ->
                    // Check listener is not inside the list.
                    for (inList in listeners) {
                        if (inList == listener) {
                            return
                        }
                    }
                    listeners.add(listener)
                } ?: run {
                    listeners = arrayListOf(listener)
                }
            }
            // Timed out or failed: there is no retry, and the listener is answered now and must
            // read state itself.
            4, 5 -> {
                listener?.onWrapperReady(this)
            }
            else -> {
                if (!validateBeforeInit()) {
                    return
                }
                if (listener != null) listeners?.let { listeners ->
                    // Check listener is not inside the list.
                    for (inList in listeners) {
                        if (inList == listener) {
                            // return@let leaves only the let block, so state still becomes 2 and
                            // init starts even when the listener was already queued.
                            return@let
                        }
                    }
                    listeners.add(listener)
                } ?: run {
                    listeners = arrayListOf(listener)
                }
                // Must be set before the call, because startInitialization returns at once for any
                // state other than 2 or 7.
                state = 2
                startInitialization()
            }
        }
    }

    private fun startInitialization() {
        when (state) {
            // While another network holds the lock, this wrapper parks in 7. Listeners are
            // answered now but stay queued, and unlockInitializeNetwork restarts it in 2.
            2, 7 -> if (ServiceRegistry.adapterFactory.lockedNetworks?.contains(net) == true) {
                if (ServiceRegistry.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Delayed init cause by locked another network")
                }
                state = 7
                errorMessage = "Delayed init cause by locked another network"
                listeners?.forEach {
                    it.onWrapperReady(this)
                }
                return
            } else state = 2
            else -> return
        }
        if (ServiceRegistry.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Begin")
        }
        try {
            initMain()

            // Check again after 15 seconds while initialization is still pending.
            if (!isInitialized && state == 2) {
                // Every 15000 ms while state stays 2, initMain is called again. This stops once
                // state leaves 2, for example after a timeout sets 4.
                TaskScheduler.schedule(15000) { startInitialization() }
            }
        } catch (e: ActivityNotFoundException) {
            if (ServiceRegistry.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Delayed to wait Activity")
            }

            // Check waiting by calling resolve Activity from context service.
            val action = Runnable { startInitialization() }
            // The retry waits for an Activity through the context service, or else polls again
            // after 2000 ms. State stays 2 meanwhile.
            if (!ServiceRegistry.tryRunOnActivity(action)) {
                TaskScheduler.schedule(2000, action)
            }
        } catch (e: Throwable) {
            state = 5
            // A missing class means the network SDK is absent from the build. That case is
            // reported as "SDK Not Found" without logging a stack trace.
            errorMessage = if (e is NoClassDefFoundError || e is ClassNotFoundException) {
                "SDK Not Found"
            } else {
                Log.e("CAS.AI", "Initialization [$net] failed: ${e.javaClass.name}", e)
                e.message
            }
            listeners?.forEach {
                it.onWrapperReady(this)
            }
            // Listeners are released after a failure, since state 5 makes later initialize calls
            // answer directly.
            listeners = null
        }
    }

    /**
     * Current status of network wrapper.
     */
    open val isInitialized: Boolean
        get() = state == 0

    /**
     * Only a wrapper still waiting to start is marked ready without running initMain. Any other
     * state is kept.
     */
    fun skipInitialize() {
        if (state == 1) {
            state = 0
        }
    }

    open val isEarlyInit: Boolean get() = false

    /**
     * The result is delivered as a scheduled AdCallbackTask after delay ms, not inline.
     */
    fun onInitialized(errorCode: String? = null, delay: Int = 0) {
        TaskScheduler.schedule(delay, AdCallbackTask(8, this, errorCode))
    }

    open fun onDebugModeChanged(enabled: Boolean) {
    }

    open fun onUserPrivacyChanged(privacy: PrivacySettings) {
    }

    open fun onMuteAdSoundsChanged(enabled: Boolean) {
    }

    /**
     * A method that accepts the cancel of waiting for initialization.
     */
    open fun onInitializeTimeout() {
        state = 4
        errorMessage = "canceled by time out"
        Log.println(Log.ERROR, "CAS.AI", "Initialization [$net] canceled by time out")

        // Listeners are answered but not cleared here.
        listeners?.forEach {
            it.onWrapperReady(this)
        }
    }

    /**
     * Each call appends, so a network can appear several times. ArrayList.remove drops one
     * occurrence, so every lock needs its own unlock.
     */
    fun lockInitializeNetwork(network: String) {
        ServiceRegistry.adapterFactory.let {
            val list = it.lockedNetworks
            if (list == null) {
                it.lockedNetworks = arrayListOf(network)
            } else {
                list.add(network)
            }
        }
    }

    fun unlockInitializeNetwork(network: String) {
        ServiceRegistry.adapterFactory.let {
            it.lockedNetworks?.remove(network)
            val wrapper = it.findAdapter(network)
            // Only a wrapper parked in 7 resumes. startInitialization accepts 7 for that reason.
            if (wrapper != null && wrapper.state == 7) wrapper.startInitialization()
        }
    }

    /**
     * Override this method to examines whether the Network can be initialized in the current project.
     * @throws Throwable if it failing then exception will be caught and reported.
     * @throws ActivityNotFoundException if current initialization requires Activity.
     */
    abstract fun initMain()

    // region Requests

    /**
     * Starting initialization SDK Network in 2nd process of application.
     */
    open fun initMainFromSecondProcess(context: Context) {}

    fun getMetaData(key: String): String? {
        return ServiceRegistry.getMetaData(key)
    }

    fun getUserID(): String? {
        return ServiceRegistry.userID
    }

    /**
     * The privacy settings for user.
     */
    fun getPrivacySettings(): PrivacySettings {
        return ServiceRegistry.privacySettings
    }

    /**
     * The context service.
     */
    fun getContextService(): ContextService {
        return ServiceRegistry.contextService
    }

    /**
     * The SDK Settings.
     */
    fun getSettings(): AdsSettings {
        return CAS.settings
    }

    /**
     * Is allowed to use the mechanism that avoids ANR on Android 8.
     */
    val isAvoidAndroid8ANRAllowed: Boolean
        get() = ServiceRegistry.flags and 1 != 1

    val isDemoAdMode: Boolean
        get() = ServiceRegistry.isDemoAdMode

    fun getRemoteField(adType: Int, size: AdSize?, isAppLovin: Boolean, isHigherFloor: Boolean): String? {
        return NetworkUnitConfig().getRtbPlacement(adType, size, isAppLovin, isHigherFloor)
    }

    /**
     * Try get [Class.forName] from [className] and if exist and contains const Field [constName] - result the value.
     *
     * @return Value of const field or empty String "" if class do not exist
     */
    fun getConstValue(className: String, constName: String): String {
        // Any failure to load the class, such as an absent SDK, gives "".
        val dependenceClass: Class<*>? = try {
            Class.forName(className)
        } catch (e: Throwable) {
            null
        }
        if (dependenceClass != null) {
            // Only the class lookup is guarded. A missing field, or an instance field read with a
            // null receiver, throws to the caller.
            val valueField = dependenceClass.getDeclaredField(constName)
            val value: Any? = valueField.get(null)
            if (value != null) {
                return value.toString()
            }
        }
        return ""
    }

    // endregion
    // region Loading

    /**
     * A method that overriding to receive to event from Launch to create Ads.
     */
    open fun initBanner(info: NetworkInfo, size: AdSize): BannerAgent {
        // Networks that support the format override this. The default throws NotImplementedError.
        throw NotImplementedError()
    }

    /**
     * A method that overriding to receive to event from Launch to create Ads.
     */
    open fun initInterstitial(info: NetworkInfo): AdAgent {
        throw NotImplementedError()
    }

    /**
     * A method that overriding to receive to event from Launch to create Ads.
     */
    open fun initRewarded(info: NetworkInfo): AdAgent {
        throw NotImplementedError()
    }

    /**
     * A method that overriding to receive to event from Launch to create Ads.
     */
    open fun initAppOpenAd(settings: String, manager: AppOpenAdBase): AppOpenAgent? {
        return null
    }

    /**
     * A method that overriding to receive to event from Launch to create Bidding Ad.
     */
    open fun initBidding(adType: Int, info: NetworkInfo, size: AdSize?): BiddingUnit? {
        // Null means this network offers no bidding unit for the ad type.
        return null
    }

    open fun connectToOwnMediation(unit: BiddingUnit) {}

    open fun isWaterfallAllowedWithBidding(): Boolean = false

    open val networkClass: KClass<out Any> get() = NetworkWrapper::class

    // endregion
}
