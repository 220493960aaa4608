/*
 * A mutable settings holder that starts with -1 for every number, null for interstitialAsRewarded
 * and an empty set of test devices.
 */
package com.velvovik.internal.impl

import ads.AdsSettings
import java.util.HashSet

class LoadState : AdsSettings {
    override var interstitialAsRewarded: Boolean? = null
    override var refreshInterval = -1
    override var interstitialLoadingDelay = -1
    override var loadingMode = -1
    override var testDevices: HashSet<Any> = HashSet()

}
