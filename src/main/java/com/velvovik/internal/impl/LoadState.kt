package com.velvovik.internal.impl

import ads.AdsSettings
import java.util.HashSet

/**
 * Each field starts at -1 or null, which marks the value as not set.
 */
class LoadState : AdsSettings {
    override var isEnabled: Boolean? = null
    override var lastErrorCode = -1
    override var retryCount = -1
    override var priority = -1
    override var blockedIds: HashSet<Any> = HashSet()

}
