/*
 * Fetches a manager's mediation config from a remote endpoint. prepare must run before run: it
 * resolves the endpoint, cache key and JSON body. run posts the body on a background executor and
 * parses the answer as AdsConfig. It caches text that parsed and applies the result to the manager
 * on the main thread. Failures are applied as null and retried with a growing delay.
 */
package com.velvovik.internal

import android.content.Context
import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.sdk.base.TaskScheduler
import org.json.JSONObject

/**
 * Requests a manager's config over HTTP from the endpoint of the setting "configEndpoint" (SDK
 * property or manifest meta-data "com.velvovik.sdk.CONFIG_ENDPOINT"), caches the answer and
 * applies it. A failed request is reported as "Connection failed" and tried again later.
 */
class RemoteConfigRequest(context: Context, private val manager: ManagerImpl) : Runnable {
    private val context: Context = context.applicationContext
    private var endpoint = ""
    private var body = ""
    private var key = ""
    private var attempt = 0

    fun prepare(context: Context, managerId: String, adTypes: Int) {
        // The SDK property wins over manifest meta-data. With neither set, prepare throws and run
        // has nothing to post to.
        endpoint = ServiceRegistry.getProperty("configEndpoint")
            ?: ServiceRegistry.getMetaData("com.velvovik.sdk.CONFIG_ENDPOINT")
            ?: throw IllegalStateException("Config endpoint not set")
        key = configCacheKey(managerId)
        body = JSONObject()
            .put("id", managerId)
            .put("formats", adTypes)
            .put("package", context.packageName)
            .put("sdk", Build.VERSION.SDK_INT)
            .put("device", ServiceRegistry.deviceInfo.deviceId ?: "")
            .put("test", ServiceRegistry.testMode)
            .toString()
    }

    override fun run() {
        TaskScheduler.backgroundExecutor.execute {
            // Any network or HTTP error is captured in answer. A 204 gives null text and is
            // treated like an unreadable answer.
            val answer = runCatching { RequestUtils.postJson(endpoint, body, 15_000) }
            val json = answer.getOrNull()
            val config = json?.let { runCatching { Gson().fromJson(it, AdsConfig::class.java) }.getOrNull() }
            // Text is written to the cache only after Gson accepted it.
            if (config != null) AdsConfig.Cache.write(context, key, json)
            TaskScheduler.post {
                if (config != null) {
                    manager.applyConfig(config, json.hashCode().toString())
                } else {
                    Log.w("CAS.AI", "Initialization: remote configuration failed: ${answer.exceptionOrNull() ?: "invalid answer"}")
                    manager.applyConfig(null, "Connection failed")
                    // attempt counts failures. The first failure retries after 60 s and the second
                    // after 120 s. The third stops, so one instance sends at most three requests.
                    if (++attempt < 3) TaskScheduler.schedule(60_000 * attempt, this)
                }
            }
        }
    }
}
