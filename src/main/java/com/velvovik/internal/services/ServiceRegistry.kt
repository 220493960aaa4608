package com.velvovik.internal.services

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.util.Log
import com.velvovik.internal.consent.ConsentFlowManager
import com.velvovik.internal.content.AdEventData
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.PrivacySettings
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/** Process-wide state of the SDK. */
object ServiceRegistry {
    @JvmField var debugMode = false
    @JvmField var testMode = false
    @JvmField var testModeByDevice = false
    /** Rethrow errors of scheduled work instead of reporting them. */
    @JvmField var strictMode = false
    @JvmField var isMockMode = false
    @JvmField var isDemoAdMode = false
    /** Bit 1: the Android 8 ANR workaround is not allowed. */
    @JvmField var flags = 0
    @JvmField var prepared = false
    @JvmField var limit = 0

    @JvmField val activityTracker = ActivityTracker()
    @JvmField var contextService: ContextService = ContextServiceImpl(null, null)
    @JvmField val adapterFactory = AdapterFactory()
    @JvmField val deviceInfo = DeviceInfo()
    @JvmField var networkState = NetworkStateManager()
    @JvmField val privacy = PrivacyState()
    @JvmField val privacySettings = PrivacySettings()
    @JvmField val consent = ConsentFlowManager()
    @JvmField val analytics = AnalyticsService()
    @JvmField val adTracker = AdTracker()
    @JvmField val errorReporter = ErrorReporter()
    @JvmField var sessionTimer: SessionTimer? = SessionTimer()
    @JvmField var returnAd: ReturnToAppAd? = null
    @JvmField val formatForPrice = DecimalFormat("0.00####", DecimalFormatSymbols(Locale.US))

    @JvmField var impressionDepth = 0
    @JvmField var impressionRevenue = 0L
    @JvmField var extraInfo = ""
    @JvmField val properties = ConcurrentHashMap<String, Any?>()
    @JvmField var userID: String? = null

    internal val managers = HashMap<String, WeakReference<ManagerImpl>>()

    /** Makes sure a context service exists before any manager does. */
    @JvmStatic
    fun ensureContext(context: Context) {
        if (contextService.context == null) {
            contextService = ContextServiceImpl(context.applicationContext as Application, null)
        }
    }

    @JvmStatic
    fun prefs(): SharedPreferences = casPrefs(contextService.requireContext())

    @JvmStatic
    fun isPaused(): Boolean = activityTracker.paused && activityTracker.isRegistered

    /** True when [work] has to wait for the app to come back; it then runs on resume. */
    @JvmStatic
    fun deferIfNeeded(work: Runnable): Boolean = isPaused() && activityTracker.runOnActivity(work)

    /** Runs [work] once an Activity is resumed; false when no Activity can be tracked. */
    @JvmStatic
    fun tryRunOnActivity(work: Runnable): Boolean = activityTracker.runOnActivity(work)

    @JvmStatic
    fun getProperty(key: String): String? = properties[key]?.toString()

    /** A value of the app's manifest meta-data. */
    @JvmStatic
    fun getMetaData(key: String): String? = runCatching {
        val context = contextService.requireContext()
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)?.toString()
    }.getOrNull()

    /** Counts an impression and its revenue; sends it to analytics. */
    @JvmStatic
    fun logImpression(data: AdEventData, format: String) {
        impressionDepth++
        impressionRevenue += (data.priceUsd * 1000000.0).toLong()
        runCatching {
            prefs().edit().putInt("prefs_impression_depth", impressionDepth)
                .putLong("prefs_impression_revenue", impressionRevenue).apply()
        }
        if (debugMode) Log.d("CAS.AI", "Impression $format [${data.network}] ${formatForPrice.format(data.priceUsd)}")
        if (analytics.eventMask and 1 == 1) {
            analytics.sendEvent(android.os.Bundle().apply {
                putString("ad_format", format)
                putString("ad_source", data.network)
                putDouble("value", data.priceUsd)
                putString("currency", "USD")
            }, "ad_impression")
        }
    }

    /** Hands changed privacy values to every adapter. */
    @JvmStatic
    fun onPrivacyChanged() {
        runCatching {
            prefs().edit().putInt("privacy_gdpr", privacy.gdpr).putInt("privacy_ccpa", privacy.ccpa).apply()
        }
        for (wrapper in adapterFactory.adapters.values) wrapper?.onUserPrivacyChanged(privacySettings)
    }
}
