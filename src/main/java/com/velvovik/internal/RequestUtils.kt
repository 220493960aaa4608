package com.velvovik.internal

import ads.AdsSettings
import java.net.HttpURLConnection
import java.net.URL

object RequestUtils {
    /** Base delay (ms) before a failed request is retried; manual loading mode (5) retries slower. */
    @JvmStatic
    fun retryDelay(settings: AdsSettings): Long = if (settings.loadingMode == 5) 60_000L else 10_000L

    /** Posts the JSON [body] to [url]: the answer's text, or null for 204 (no content); any other code throws. */
    @JvmStatic
    fun postJson(url: String, body: String, timeout: Int): String? {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
            return when (connection.responseCode) {
                204 -> null
                200 -> connection.inputStream.bufferedReader().use { it.readText() }
                else -> throw IllegalStateException("Response code ${connection.responseCode}")
            }
        } finally {
            connection.disconnect()
        }
    }
}
