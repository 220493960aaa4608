package com.velvovik.adapters.adcolony;

import android.util.DisplayMetrics;

import androidx.activity.n_2;

import b9.i_2;

import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.MediationInfo;

import org.json.JSONStringer;

/**
 * Builds the JSON bid request for an AdColony zone and posts it to the AdColony bid endpoint. The
 * size field decides the impression shape: null gives a video impression, anything else a banner.
 */
public final class AdColonyBiddingAgent extends com.velvovik.mediation.bidding.BiddingUnit {
    public final String appId;
    public final String sspId;
    public final String sdkId;
    public final ads.AdSize2 size;

    public AdColonyBiddingAgent(int type, MediationInfo manager, String zoneID, String appId, String sspId, String sdkId, ads.AdSize2 size) {
        super(zoneID, type, manager);
        i_2.e(manager, "data");
        i_2.e(appId, "appId");
        this.appId = appId;
        this.sspId = sspId;
        this.sdkId = sdkId;
        this.size = size;
    }

    @Override
    public final void requestBid(com.velvovik.internal.bidding.BidRequestImpl client) {
        // The bid fails at once, without collecting signals, only when both addresses are missing.
        // Either one is enough to go on.
        if (ServiceRegistry.network.ipAddress == null && ServiceRegistry.network.secondaryIpAddress == null) {
            onBidRequestFailed("Ip Address can not be empty");
        } else {
            // Signal collection goes through the SDK with a listener bound to this unit and this
            // request.
            com.adcolony.sdk.a_2.g(new AdColonyBidListener(this, client));
        }
    }

    public final void onSignalsCollected(com.velvovik.mediation.bidding.BidRequest bidRequest, String signals) {
        try {
            // Null or empty signals fail the bid, and no request is sent.
            if (signals == null || signals.length() == 0) {
                onBidRequestFailed("Collect signals failed");
                return;
            }
            com.velvovik.internal.bidding.BidRequestImpl client = (com.velvovik.internal.bidding.BidRequestImpl) bidRequest;
            // From here the writer sits inside an open object within an array. Every key below
            // lands in that object until both are closed after the format section.
            JSONStringer source = client.beginRequest(2);
            client.writeImpression(adUnitId, "AdColony", com.adcolony.sdk.a_2.i(), source);

            JSONStringer data = source.key("ext");
            i_2.d(data, "key(\"ext\")");
            data.object()
                    .key("adc_data").value(signals)
                    .key("adc_zone_id").value(adUnitId)
                    .key("adc_app_id").value(appId);
            data.endObject();

            // With no banner size the impression is video. instl is 1 only for adType 2.
            if (this.size == null) {
                source.key("instl").value(adType == 2 ? 1 : 0);
                JSONStringer video = source.key("video");
                i_2.d(video, "key(\"video\")");
                // Screen pixels are divided by density to get dp. For example, 1080 px at density
                // 3.0 gives 360.
                DisplayMetrics metrics = client.context.getResources().getDisplayMetrics();
                video.object()
                        .key("w").value(n_2.o2(metrics.widthPixels / metrics.density))
                        .key("h").value(n_2.o2(metrics.heightPixels / metrics.density))
                        .key("mimes").array()
                        .value("video/mp4")
                        .endArray()
                        .key("skip").value(1)
                        .key("skipmin").value(6)
                        .key("skipafter").value(5)
                        .key("minduration").value(0)
                        .key("maxduration").value(60)
                        .key("linearity").value(1)
                        .endObject();
            } else {
                JSONStringer banner = source.key("banner");
                i_2.d(banner, "key(\"banner\")");
                banner.object();
                if (size != null) {
                    // Height picks the banner slot: above 249 gives 300x250, 90 to 249 gives
                    // 728x90, and anything lower gives 320x50. A height of 100 gives 728x90.
                    if (size.height > 249) {
                        banner.key("w").value(300)
                                .key("h").value(250);
                    } else if (size.height > 89) {
                        banner.key("w").value(728)
                                .key("h").value(90);
                    } else {
                        banner.key("w").value(320)
                                .key("h").value(50);
                    }
                }
                banner.key("mimes").array()
                        .value("text/html")
                        .value("text/javascript")
                        .value("image/gif")
                        .value("image/png")
                        .value("image/jpeg")
                        .endArray();
                banner.endObject();
            }
            // Closes the impression object and its array, so the app section is written at the
            // outer level.
            source.endObject()
                    .endArray();
            client.writeApp(appId, sdkId, source);

            source.endObject();
            client.writeDevice(source);

            // All nesting must be closed before toString, or the encoded text is not complete
            // JSON.
            source.endObject()
                    .endObject();

            sendBidRequest("https://rtb.adcolony.com/bid_request?ssp_id=" + this.sspId, source.toString());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final String getPlacementId() {
        // A null placement is returned as an empty string.
        String zone = super.getPlacementId();
        return zone == null ? "" : zone;
    }

    @Override
    public final com.velvovik.mediation.AdAgent createAgent() {
        // Types 2 and 4 share the rewarded adapter and differ only by the flag, which is true for
        // 4. Any other type throws.
        switch (adType) {
            case 1:
                return new AdColonyBannerAdapter(adUnitId, getPlacementId());
            case 2:
                return new AdColonyRewardedAdapter(adUnitId, false, getPlacementId());
            case 4:
                return new AdColonyRewardedAdapter(adUnitId, true, getPlacementId());
            default:
                throw new q8.f_2();
        }
    }

    // Rethrows checked exceptions from JSONStringer without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
