package com.velvovik.internal.impl

import ads.AdsSettings
import java.util.HashSet

/**
 * Each field starts at -1 or null, which marks the value as not set.
 */
class LoadState : AdsSettings {
    var isEnabled: Boolean? = null
    var lastErrorCode = -1
    var retryCount = -1
    var priority = -1
    var blockedIds: HashSet<Any> = HashSet()

}
