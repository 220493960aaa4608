package com.velvovik.internal

import ads.AdsSettings

object RequestUtils {
    /** Base delay (ms) before a failed request is retried; manual loading mode (5) retries slower. */
    @JvmStatic
    fun retryDelay(settings: AdsSettings): Long = if (settings.priority == 5) 60_000L else 10_000L
}
