package com.velvovik.internal.mediation

import ads.AdError
import ads.AdSize
import ads.AdType
import ads.CAS
import com.velvovik.internal.AdsConfig
import com.velvovik.internal.content.HiddenPageAgent
import com.velvovik.internal.impl.BannerView
import com.velvovik.internal.lastpagead.LastPageAdAgent
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.mediation.BannerAgent
import java.lang.ref.WeakReference

/**
 * The request of one banner size. Banner views attach to it when they want an ad; each loaded
 * agent goes to the first waiting view, wrapped in a HiddenPageAgent.
 */
internal class BannerMediation(
    type: AdType,
    remoteData: AdsConfig,
    floors: FloatArray,
    private val size: AdSize?
) : MediationRequest(type, remoteData, floors, size) {

    private val banners = ArrayList<WeakReference<BannerView>>()

    override fun getAdSize(): AdSize? = size

    override fun getTypeName() = type.name + size

    override fun createRequest(remoteData: AdsConfig, floors: FloatArray): BannerMediation {
        val request = BannerMediation(type, remoteData, floors, size)
        request.banners.addAll(banners)
        request.manager = manager
        if (state == 4 || CAS.settings.loadingMode != 5)
            request.load()
        cancelRequests()
        return request
    }

    /**
     * The banner asks for its next ad; current is the ad it shows now.
     */
    fun attach(banner: BannerView, current: HiddenPageAgent?) {
        if (banners.none { it.get() === banner }) banners.add(WeakReference(banner))
        if (!deliver()) load()
    }

    override fun notifyLoaded() {
        super.notifyLoaded()
        deliver()
    }

    override fun notifyFailed(errorCode: Int) {
        super.notifyFailed(errorCode)
        val pageAd = manager?.lastPageAd
        for (ref in ArrayList(banners)) {
            val banner = ref.get() ?: continue
            if (pageAd != null) {
                banners.remove(ref)
                val unit = NetworkUnitConfig(
                    "LastPage",
                    if (ServiceRegistry.networkState.isConnected()) "WithNet" else "NoNet"
                )
                banner.onAdReceived(HiddenPageAgent(LastPageAdAgent(pageAd, waterfall, unit), this))
            } else {
                banner.onLoadFailed(AdError(errorCode))
            }
        }
    }

    /**
     * Hands ready agents to waiting banners; false when no banner got one.
     */
    private fun deliver(): Boolean {
        var delivered = false
        banners.removeAll { it.get() == null }
        while (banners.isNotEmpty()) {
            val agent = takeBestAgent(true) as? BannerAgent ?: break
            val banner = banners.removeAt(0).get() ?: continue
            banner.onAdReceived(HiddenPageAgent(agent, this))
            delivered = true
        }
        return delivered
    }
}
