package com.velvovik.adapters.vungle;

import b9.i_2;

import com.velvovik.internal.bidding.BidRequestBuilder;
import com.velvovik.internal.impl.CallHandler;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.MediationInfo;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.velvovik.sdk.base.CASHandler;
import com.vungle.warren.Vungle;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Builds the OpenRTB-shaped JSON bid request for one placement and creates the matching ad agent
 * once a bid payload exists.
 */
public final class VungleBidRequest extends BiddingUnit {
    public final boolean isNative;
    public final String appId;
    public final String sourceTag;
    public final String rtbPath;
    public final String vungleVersion;

    public VungleBidRequest(int type, MediationInfo data, String sourceId, String appId, String sourceTag, String rtbPath, String vungleVersion) {
        super(sourceId, type, data);
        i_2.e(data, "data");
        i_2.e(appId, "appId");
        i_2.e(vungleVersion, "vungleVersion");
        this.appId = appId;
        this.sourceTag = sourceTag;
        this.rtbPath = rtbPath;
        this.vungleVersion = vungleVersion;
        // Bit 8 of the type flags marks a native request. Other bits do not affect isNative.
        this.isNative = (type & 8) == 8;
    }

    @Override
    public final void buildBidRequest(BidRequestBuilder requestBuilder) throws JSONException {
        int adType;

        CallHandler handler = CASHandler.callHandler;
        // Every precondition fails before any JSON is opened, so no partial request is ever sent.
        if (!ServiceRegistry.network.isConnected()) {
            failWithError(2, -1, "Not connection");
            return;
        }
        if (!Vungle.isInitialized()) {
            failWithMessage("Not initialized");
            return;
        }
        Collection<String> placements = Vungle.getValidPlacements();
        i_2.d(placements, "placements");
        // An empty valid-placement list does not reject. Only a non-empty list that lacks this
        // placement fails.
        if (!((placements.isEmpty()) || placements.contains(this.placementId))) {
            failWithError(6, -1, "Invalid placement id");
            return;
        }
        String token = Vungle.getAvailableBidTokens(requestBuilder.context, this.placementId, 0);
        // Null is tested first so length() is never called on null. Any token under 10 characters
        // counts as empty.
        if (token == null || token.length() == 0 || token.length() < 10) {
            failWithError(2, -1, "Bid token is empty");
            return;
        }

        JSONStringer head = requestBuilder.beginRequest(1);

        requestBuilder.writeImpression(this.placementId, "Vungle", this.vungleVersion, head);
        // The ext.vungle.bid_token objects must close in reverse order of opening. JSONStringer
        // throws JSONException on unbalanced nesting.
        JSONStringer ext = head.key("ext");
        i_2.d(ext, "key(\"ext\")");
        JSONStringer extObject = ext.object();
        i_2.d(extObject, "`object`()");
        JSONStringer vungle = extObject.key("vungle");
        i_2.d(vungle, "key(\"vungle\")");
        JSONStringer vungleObject = vungle.object();
        i_2.d(vungleObject, "`object`()");
        vungleObject.key("bid_token").value(token);
        i_2.d(vungle.endObject(), "endObject()");
        i_2.d(ext.endObject(), "endObject()");
        JSONStringer impression;
        // A native flag or adType 8 writes an empty native object. adType 1 writes a banner object
        // with instl 1. Every other type writes a video object.
        if (!isNative && (adType = this.adType) != 8) {
            if (adType == 1) {
                head.key("instl").value(1L);
                impression = head.key("banner");
                i_2.d(impression, "key(\"banner\")");
                JSONStringer banner = impression.object();
                i_2.d(banner, "`object`()");

                requestBuilder.writeAdSize(banner);

                banner.key("pos").value(7L);
                banner.key("topframe").value(1L);
                JSONStringer bannerExt = banner.key("ext");
                i_2.d(bannerExt, "key(\"ext\")");
                JSONStringer bannerExtObject = bannerExt.object();
                i_2.d(bannerExtObject, "`object`()");
                bannerExtObject.key("placementtype").value("interstitial");
                bannerExtObject.key("playableonly").value(false);
                bannerExtObject.key("allowscustomclosebutton").value(false);
                i_2.d(bannerExt.endObject(), "endObject()");
                JSONStringer btype = banner.key("btype");
                i_2.d(btype, "key(\"btype\")");
                JSONStringer btypeArray = btype.array();
                i_2.d(btypeArray, "array()");
                btypeArray.value(4L);
                i_2.d(btype.endArray(), "endArray()");
                JSONStringer battr = banner.key("battr");
                i_2.d(battr, "key(\"battr\")");
                JSONStringer battrArray = battr.array();
                i_2.d(battrArray, "array()");
                battrArray.value(1L);
                battrArray.value(2L);
                i_2.d(battr.endArray(), "endArray()");
            } else {
                impression = head.key("video");
                i_2.d(impression, "key(\"video\")");
                JSONStringer video = impression.object();
                i_2.d(video, "`object`()");

                requestBuilder.writeAdSize(video);

                JSONStringer mimes = video.key("mimes");
                i_2.d(mimes, "key(\"mimes\")");
                JSONStringer mimesArray = mimes.array();
                i_2.d(mimesArray, "array()");
                mimesArray.value("video/mp4");
                i_2.d(mimes.endArray(), "endArray()");
                JSONStringer protocols = video.key("protocols");
                i_2.d(protocols, "key(\"protocols\")");
                JSONStringer protocolsArray = protocols.array();
                i_2.d(protocolsArray, "array()");
                protocolsArray.value(2L);
                protocolsArray.value(5L);
                i_2.d(protocols.endArray(), "endArray()");
                video.key("skip").value(1L);
                video.key("skipmin").value(6L);
                video.key("skipafter").value(5L);
                video.key("minduration").value(0L);
                video.key("maxduration").value(60L);
                video.key("linearity").value(1L);
                video.key("minbitrate").value(250L);
                video.key("maxbitrate").value(9999L);
                video.key("boxingallowed").value(1L);
                JSONStringer playbackMethod = video.key("playbackmethod");
                i_2.d(playbackMethod, "key(\"playbackmethod\")");
                JSONStringer playbackMethodArray = playbackMethod.array();
                i_2.d(playbackMethodArray, "array()");
                playbackMethodArray.value(1L);
                playbackMethodArray.value(2L);
                playbackMethodArray.value(3L);
                playbackMethodArray.value(4L);
                i_2.d(playbackMethod.endArray(), "endArray()");
                JSONStringer delivery = video.key("delivery");
                i_2.d(delivery, "key(\"delivery\")");
                JSONStringer deliveryArray = delivery.array();
                i_2.d(deliveryArray, "array()");
                deliveryArray.value(2L);
                i_2.d(delivery.endArray(), "endArray()");
                video.key("pos").value(7L);
            }
        } else {
            impression = head.key("native");
            i_2.d(impression, "key(\"native\")");
            i_2.d(impression.object(), "`object`()");
        }
        // From here the endObject and endArray calls must match the containers opened by
        // beginRequest, writeImpression and the two write helpers, or JSONStringer throws.
        i_2.d(impression.endObject(), "endObject()");
        i_2.d(head.endObject().endArray(), "source.endObject().endArray()");
        // Order matters: app after the imp array closes, then device, then the root object.
        requestBuilder.writeApp(this.appId, this.sourceTag, head);

        head.endObject();
        requestBuilder.writeDevice(head);

        head.endObject();
        JSONStringer body = head.endObject();

        String requestUrl = new StringBuilder("https://rtb.ads.vungle.com/bid/t/").append(this.rtbPath).toString();
        String postBody = body.toString();
        i_2.d(postBody, "body.toString()");
        sendBidRequest(requestUrl, postBody);
    }

    @Override
    public final AdAgent createAdapter() {
        // createAdapter expects a bid payload to be present.
        String payload = getBidPayload();
        i_2.b(payload);
        String requiredIdPlacement = payload;
        // adType 1 yields a native loader or a banner depending on isNative. 2 and 4 share the
        // interstitial agent. Any other type throws.
        switch (adType) {
            case 1:
                if (this.isNative) {
                    return new VungleNativeLoader(placementId, requiredIdPlacement);
                }
                return new VungleBannerAd(placementId, requiredIdPlacement);
            case 2:
            case 4:
                return new VungleInterstitialAd(placementId, requiredIdPlacement);
            default:
                throw new q8.f_2();
        }
    }
}
