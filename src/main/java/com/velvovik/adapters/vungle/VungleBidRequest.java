/*
 * Builds a JSON bid request for a Vungle placement and later creates the matching ad agent. The
 * constructor moves bit 8 of the type into isNative and passes the other bits to the base unit.
 * bid() checks connectivity, SDK init, placement validity and the bid token in that order,
 * stopping at the first failure. It then writes the impression, the bid token, one banner, video
 * or native object, app and device data into a single JSONStringer, and posts the body to a URL
 * ending in rtbPath. createAgent() later uses the stored bid payload to pick the agent class.
 */
package com.velvovik.adapters.vungle;

import kotlin.jvm.internal.Intrinsics;

import com.velvovik.internal.bidding.BidRequest;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.vungle.warren.Vungle;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONStringer;

public final class VungleBidRequest extends BiddingUnit {
    public final boolean isNative;
    public final String appId;
    public final String sourceTag;
    public final String rtbPath;
    public final String vungleVersion;

    public VungleBidRequest(int type, NetworkInfo data, String sourceId, String appId, String sourceTag, String rtbPath, String vungleVersion) {
        // Bit 8 is cleared before the type reaches the base class. For example, type 9 passes 1 to
        // the base and sets isNative to true, while type 1 passes 1 and leaves isNative false.
        super(sourceId, type & ~8, data);
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(vungleVersion, "vungleVersion");
        this.appId = appId;
        this.sourceTag = sourceTag;
        this.rtbPath = rtbPath;
        this.vungleVersion = vungleVersion;
        this.isNative = (type & 8) == 8;
    }

    @Override
    public final void bid(BidRequest requestBuilder) throws JSONException {
        int adType;

        // Each precondition reports its own failure and returns before any JSON is written, so no
        // request is sent.
        if (!ServiceRegistry.networkState.isConnected()) {
            onError(2, -1, "Not connection");
            return;
        }
        if (!Vungle.isInitialized()) {
            onBidFailed("Not initialized");
            return;
        }
        Collection<String> placements = Vungle.getValidPlacements();
        Intrinsics.checkNotNullExpressionValue(placements, "placements");
        // An empty placement list passes the check. Only a non-empty list that lacks this id
        // fails. For example, with valid placements ["a","b"], id "c" is rejected, while an empty
        // list accepts any id.
        if (!((placements.isEmpty()) || placements.contains(this.id))) {
            onError(6, -1, "Invalid placement id");
            return;
        }
        String token = Vungle.getAvailableBidTokens(requestBuilder.context, this.id, 0);
        // Any token shorter than 10 characters, including null or empty, is treated as missing.
        if (token == null || token.length() == 0 || token.length() < 10) {
            onError(2, -1, "Bid token is empty");
            return;
        }

        // All JSON below goes through this one stringer. Every object and array opened must be
        // closed in matching order, or JSONStringer throws a JSONException.
        JSONStringer head = requestBuilder.beginRequest(1);

        requestBuilder.writeImpression(this.id, "Vungle", this.vungleVersion, head);
        // JSONStringer's key, object, array and end methods return the stringer itself. So head,
        // ext, vungle and the other locals all name the same writer, and only the order of the
        // calls decides the nesting. This block writes "ext": {"vungle": {"bid_token": token}}.
        JSONStringer ext = head.key("ext");
        Intrinsics.checkNotNullExpressionValue(ext, "key(\"ext\")");
        JSONStringer extObject = ext.object();
        Intrinsics.checkNotNullExpressionValue(extObject, "`object`()");
        JSONStringer vungle = extObject.key("vungle");
        Intrinsics.checkNotNullExpressionValue(vungle, "key(\"vungle\")");
        JSONStringer vungleObject = vungle.object();
        Intrinsics.checkNotNullExpressionValue(vungleObject, "`object`()");
        vungleObject.key("bid_token").value(token);
        Intrinsics.checkNotNullExpressionValue(vungle.endObject(), "endObject()");
        Intrinsics.checkNotNullExpressionValue(ext.endObject(), "endObject()");
        JSONStringer impression;
        // Native is chosen when isNative is set or adType is 8. adType 1 writes an
        // interstitial-flagged banner object, and every other adType writes a video object. For
        // example, adType 2 or 4 ends up in the video branch.
        if (!isNative && (adType = this.adType) != 8) {
            if (adType == 1) {
                // instl is written on the impression itself, before the banner object is opened.
                head.key("instl").value(1L);
                impression = head.key("banner");
                Intrinsics.checkNotNullExpressionValue(impression, "key(\"banner\")");
                JSONStringer banner = impression.object();
                Intrinsics.checkNotNullExpressionValue(banner, "`object`()");

                // writeAdSize writes the size fields into the object that is currently open.
                requestBuilder.writeAdSize(banner);

                banner.key("pos").value(7L);
                banner.key("topframe").value(1L);
                JSONStringer bannerExt = banner.key("ext");
                Intrinsics.checkNotNullExpressionValue(bannerExt, "key(\"ext\")");
                JSONStringer bannerExtObject = bannerExt.object();
                Intrinsics.checkNotNullExpressionValue(bannerExtObject, "`object`()");
                // The banner's own ext object marks the placement as interstitial and disallows
                // playable-only ads and custom close buttons.
                bannerExtObject.key("placementtype").value("interstitial");
                bannerExtObject.key("playableonly").value(false);
                bannerExtObject.key("allowscustomclosebutton").value(false);
                Intrinsics.checkNotNullExpressionValue(bannerExt.endObject(), "endObject()");
                JSONStringer btype = banner.key("btype");
                Intrinsics.checkNotNullExpressionValue(btype, "key(\"btype\")");
                JSONStringer btypeArray = btype.array();
                Intrinsics.checkNotNullExpressionValue(btypeArray, "array()");
                btypeArray.value(4L);
                Intrinsics.checkNotNullExpressionValue(btype.endArray(), "endArray()");
                JSONStringer battr = banner.key("battr");
                Intrinsics.checkNotNullExpressionValue(battr, "key(\"battr\")");
                JSONStringer battrArray = battr.array();
                Intrinsics.checkNotNullExpressionValue(battrArray, "array()");
                battrArray.value(1L);
                battrArray.value(2L);
                Intrinsics.checkNotNullExpressionValue(battr.endArray(), "endArray()");
            } else {
                // The video object fixes the mime type, protocols, skip rules, a 0 to 60 duration
                // range, a 250 to 9999 bitrate range, playback methods, delivery and position.
                impression = head.key("video");
                Intrinsics.checkNotNullExpressionValue(impression, "key(\"video\")");
                JSONStringer video = impression.object();
                Intrinsics.checkNotNullExpressionValue(video, "`object`()");

                requestBuilder.writeAdSize(video);

                JSONStringer mimes = video.key("mimes");
                Intrinsics.checkNotNullExpressionValue(mimes, "key(\"mimes\")");
                JSONStringer mimesArray = mimes.array();
                Intrinsics.checkNotNullExpressionValue(mimesArray, "array()");
                mimesArray.value("video/mp4");
                Intrinsics.checkNotNullExpressionValue(mimes.endArray(), "endArray()");
                JSONStringer protocols = video.key("protocols");
                Intrinsics.checkNotNullExpressionValue(protocols, "key(\"protocols\")");
                JSONStringer protocolsArray = protocols.array();
                Intrinsics.checkNotNullExpressionValue(protocolsArray, "array()");
                protocolsArray.value(2L);
                protocolsArray.value(5L);
                Intrinsics.checkNotNullExpressionValue(protocols.endArray(), "endArray()");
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
                Intrinsics.checkNotNullExpressionValue(playbackMethod, "key(\"playbackmethod\")");
                JSONStringer playbackMethodArray = playbackMethod.array();
                Intrinsics.checkNotNullExpressionValue(playbackMethodArray, "array()");
                playbackMethodArray.value(1L);
                playbackMethodArray.value(2L);
                playbackMethodArray.value(3L);
                playbackMethodArray.value(4L);
                Intrinsics.checkNotNullExpressionValue(playbackMethod.endArray(), "endArray()");
                JSONStringer delivery = video.key("delivery");
                Intrinsics.checkNotNullExpressionValue(delivery, "key(\"delivery\")");
                JSONStringer deliveryArray = delivery.array();
                Intrinsics.checkNotNullExpressionValue(deliveryArray, "array()");
                deliveryArray.value(2L);
                Intrinsics.checkNotNullExpressionValue(delivery.endArray(), "endArray()");
                video.key("pos").value(7L);
            }
        } else {
            // The native request sends an empty object, and only the key shows the format.
            impression = head.key("native");
            Intrinsics.checkNotNullExpressionValue(impression, "key(\"native\")");
            Intrinsics.checkNotNullExpressionValue(impression.object(), "`object`()");
        }
        // Closes whichever banner, video or native object was opened above. This works because
        // impression is the same stringer in all three branches.
        Intrinsics.checkNotNullExpressionValue(impression.endObject(), "endObject()");
        // Closes the impression object and then its enclosing array, both opened before this
        // method's own keys.
        Intrinsics.checkNotNullExpressionValue(head.endObject().endArray(), "source.endObject().endArray()");
        requestBuilder.writeApp(this.appId, this.sourceTag, head);

        // The endObject calls here must balance what writeApp and writeDevice leave open. The last
        // call returns the stringer whose text is the whole request body.
        head.endObject();
        requestBuilder.writeDevice(head);

        head.endObject();
        JSONStringer body = head.endObject();

        // The request path is the fixed bid endpoint followed by rtbPath.
        String requestUrl = new StringBuilder("https://rtb.ads.vungle.com/bid/t/").append(this.rtbPath).toString();
        String postBody = body.toString();
        Intrinsics.checkNotNullExpressionValue(postBody, "body.toString()");
        sendBidRequest(requestUrl, postBody);
    }

    @Override
    public final AdAgent createAgent() {
        // createAgent expects a bid payload to be present.
        String payload = getBidPayload();
        Intrinsics.checkNotNull(payload);
        // adType 1 gives a native loader when isNative is set and a banner otherwise. adType 2 and
        // 4 give an interstitial. Any other value throws NotImplementedError.
        switch (adType) {
            case 1:
                if (this.isNative) {
                    return new VungleNativeLoader(id, payload);
                }
                return new VungleBannerAd(id, payload);
            case 2:
            case 4:
                return new VungleInterstitialAd(id, payload);
            default:
                throw new kotlin.NotImplementedError();
        }
    }
}
