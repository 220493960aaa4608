package com.velvovik.internal.bidding

import android.content.Context
import android.os.Build
import ads.AdSize
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.Task
import com.velvovik.sdk.base.TaskScheduler
import org.json.JSONStringer
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.UUID

/**
 * One OpenRTB-style bid request at a time: it carries the floor and an id, remembers the unit in
 * flight, and stays active until the response arrives, cancel() is called or the timeout fails
 * the unit's bid.
 */
class BidRequest(@JvmField val context: Context) : com.velvovik.mediation.bidding.BidRequest, Runnable {
    @JvmField
    var floor = 0.0

    @JvmField
    var id = ""

    @JvmField
    var adSize: AdSize? = null

    private var unitRef: WeakReference<BiddingUnit>? = null
    private var timeout: Task? = null

    val isActive: Boolean
        get() = unitRef != null

    fun prepare(unit: BiddingUnit) {
        cancel()
        id = UUID.randomUUID().toString()
        unitRef = WeakReference(unit)
        timeout = TaskScheduler.schedule(BID_TIMEOUT, this)
    }

    fun isRequestFor(unit: BiddingUnit) = unitRef?.get() === unit

    fun cancel() {
        timeout?.cancel()
        timeout = null
        unitRef = null
    }

    override fun run() {
        val unit = unitRef?.get()
        timeout = null
        unit?.onBidFailed("Bid timeout")
    }

    /**
     * Opens the root object and the first impression: the writer is left inside the impression.
     */
    fun beginRequest(auctionType: Int): JSONStringer {
        return JSONStringer().`object`()
            .key("id").value(id)
            .key("at").value(auctionType.toLong())
            .key("cur").array().value("USD").endArray()
            .key("imp").array().`object`()
    }

    fun writeImpression(tagId: String, displayManager: String, version: String, source: JSONStringer) {
        source.key("id").value("1")
            .key("tagid").value(tagId)
            .key("displaymanager").value(displayManager)
            .key("displaymanagerver").value(version)
            .key("bidfloor").value(floor)
            .key("bidfloorcur").value("USD")
            .key("secure").value(1L)
    }

    fun writeAdSize(source: JSONStringer) {
        val size = adSize ?: return
        source.key("w").value(size.width.toLong()).key("h").value(size.height.toLong())
    }

    /**
     * Opens the app object; the caller closes it.
     */
    fun writeApp(appId: String, sourceId: String, source: JSONStringer) {
        source.key("app").`object`()
            .key("id").value(appId)
            .key("bundle").value(context.packageName)
            .key("publisher").`object`().key("id").value(sourceId).endObject()
    }

    /**
     * Opens the device object; the caller closes it.
     */
    fun writeDevice(source: JSONStringer) {
        val metrics = context.resources.displayMetrics
        source.key("device").`object`()
            .key("ua").value(System.getProperty("http.agent") ?: "")
            .key("os").value("android")
            .key("osv").value(Build.VERSION.RELEASE)
            .key("make").value(Build.MANUFACTURER)
            .key("model").value(Build.MODEL)
            .key("w").value(metrics.widthPixels.toLong())
            .key("h").value(metrics.heightPixels.toLong())
            .key("language").value(Locale.getDefault().language)
            .key("connectiontype").value(if (ServiceRegistry.networkState.isConnected()) 2L else 0L)
    }

    companion object {
        const val BID_TIMEOUT = 10_000
    }
}
