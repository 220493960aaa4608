/*
 * Requests an AdColony bid and turns the result into a display adapter. bid first checks that the
 * device has an IPv4 or IPv6 address. It then asks the AdColony SDK to collect signals, handing
 * over an AdColonyBidListener built from this agent and the request. onSignalsCollected writes the
 * signals into a JSON bid request, adds either a video or a banner impression, and posts it to
 * AdColony's bid endpoint. createAgent later builds a banner or full-screen adapter from the
 * returned markup, chosen by ad type.
 */
package com.velvovik.adapters.adcolony;

import android.util.DisplayMetrics;

import kotlin.math.MathKt;

import kotlin.jvm.internal.Intrinsics;

import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.NetworkInfo;

import org.json.JSONStringer;

public final class AdColonyBiddingAgent extends com.velvovik.mediation.bidding.BiddingUnit {
    /**
     * Required: the constructor rejects null, and the value goes into both the impression ext and
     * the app section.
     */
    public final String appId;
    /**
     * Sent as the ssp_id query parameter of the bid URL.
     */
    public final String sspId;
    /**
     * Passed to writeApp together with appId.
     */
    public final String sdkId;
    /**
     * Null means a full-screen video impression; any other value requests a banner whose size is
     * bucketed by height.
     */
    public final ads.AdSize size;

    /**
     * Only data and appId are null-checked; zoneID, type and data are handed to the base unit.
     */
    public AdColonyBiddingAgent(int type, NetworkInfo data, String zoneID, String appId, String sspId, String sdkId, ads.AdSize size) {
        super(zoneID, type, data);
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(appId, "appId");
        this.appId = appId;
        this.sspId = sspId;
        this.sdkId = sdkId;
        this.size = size;
    }

    @Override
    public final void bid(com.velvovik.internal.bidding.BidRequest client) {
        // With no known address the bid fails at once and the SDK is never asked for signals.
        if (ServiceRegistry.deviceInfo.ipv4 == null && ServiceRegistry.deviceInfo.ipv6 == null) {
            onBidFailed("Ip Address can not be empty");
        } else {
            com.adcolony.sdk.AdColony.collectSignals(new AdColonyBidListener(this, client));
        }
    }

    public final void onSignalsCollected(com.velvovik.mediation.bidding.BidRequest bidRequest, String signals) {
        try {
            // Null or empty signals end the bid with a failure, and no request is sent.
            if (signals == null || signals.length() == 0) {
                onBidFailed("Collect signals failed");
                return;
            }
            com.velvovik.internal.bidding.BidRequest client = (com.velvovik.internal.bidding.BidRequest) bidRequest;
            JSONStringer source = client.beginRequest(2);
            client.writeImpression(id, "AdColony", com.adcolony.sdk.AdColony.getSDKVersion(), source);

            // The ext object carries the collected signals, the unit id as the zone id, and the
            // app id.
            JSONStringer data = source.key("ext");
            Intrinsics.checkNotNullExpressionValue(data, "key(\"ext\")");
            data.object()
                    .key("adc_data").value(signals)
                    .key("adc_zone_id").value(id)
                    .key("adc_app_id").value(appId);
            data.endObject();

            // instl is 1 only for adType 2. Width and height are in density-independent pixels, so
            // 1080 px wide at density 2.75 gives 392.7, rounded to 393.
            if (this.size == null) {
                source.key("instl").value(adType == 2 ? 1 : 0);
                JSONStringer video = source.key("video");
                Intrinsics.checkNotNullExpressionValue(video, "key(\"video\")");
                DisplayMetrics metrics = client.context.getResources().getDisplayMetrics();
                video.object()
                        .key("w").value(MathKt.roundToInt(metrics.widthPixels / metrics.density))
                        .key("h").value(MathKt.roundToInt(metrics.heightPixels / metrics.density))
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
                Intrinsics.checkNotNullExpressionValue(banner, "key(\"banner\")");
                banner.object();
                if (size != null) {
                    // Height buckets: 250 or more gives 300x250, 90 to 249 gives 728x90, and
                    // anything lower gives 320x50. For example, height 100 requests 728x90.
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
            // These end calls must match the objects and arrays opened by beginRequest,
            // writeImpression, writeApp and writeDevice. JSONStringer throws if the nesting
            // doesn't line up.
            source.endObject()
                    .endArray();
            client.writeApp(appId, sdkId, source);

            source.endObject();
            client.writeDevice(source);

            source.endObject()
                    .endObject();

            sendBidRequest("https://rtb.adcolony.com/bid_request?ssp_id=" + this.sspId, source.toString());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The ad markup of the bid; a missing one is returned as an empty string.
     */
    public final String getAdMarkup() {
        String markup = getBidPayload();
        return markup == null ? "" : markup;
    }

    @Override
    public final com.velvovik.mediation.AdAgent createAgent() {
        // Types 2 and 4 both use the rewarded adapter and differ only in its boolean flag. Any
        // other type throws NotImplementedError.
        switch (adType) {
            case 1:
                return new AdColonyBannerAdapter(id, getAdMarkup());
            case 2:
                return new AdColonyRewardedAdapter(id, false, getAdMarkup());
            case 4:
                return new AdColonyRewardedAdapter(id, true, getAdMarkup());
            default:
                throw new kotlin.NotImplementedError();
        }
    }

    // Rethrows checked exceptions from JSONStringer without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates as is. The return
        // type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
