/*
 * Contract for a manager that loads and shows interstitials, reports per-format load events to its
 * listeners, and holds an optional fallback page ad.
 */
package ads

import android.app.Activity
import com.velvovik.sdk.base.EventList

/** The mediation manager. */
interface AdManager {
    val id: String
    val eventListeners: EventList<AdEvent>
    val isInterstitialReady: Boolean
    fun loadInterstitial()
    fun showAd(activity: Activity, callback: AdCallback?)
    fun isEnabled(type: AdType): Boolean
    fun setLastPageAd(ad: LastPageAd?)
}
