package ads

import com.velvovik.internal.impl.LoadState

/** SDK entry: the last built manager and the global settings. */
object CAS {
    @JvmField var manager: AdManager? = null
    @JvmField val settings: AdsSettings = LoadState()
}
