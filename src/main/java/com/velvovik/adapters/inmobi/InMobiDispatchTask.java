package com.velvovik.adapters.inmobi;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import callbacks.LoadCallback;

import com.velvovik.adapters.admob.AdMobAppOpenAgent;
import com.velvovik.internal.impl.AppOpenAdImpl;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.AppOpenAgent;
import com.velvovik.mediation.bidding.BidPrice;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.d2_2;
import com.inmobi.media.f2_2;
import com.inmobi.media.n5_2;
import com.inmobi.media.rb_2;
import com.inmobi.media.w9_2;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;

import org.json.JSONObject;

/**
 * Runs one of several deferred callbacks, selected by {@code taskType}, with up to three captured arguments.
 */
public final class InMobiDispatchTask implements Runnable {

    /**
     * Any taskType outside 0 to 5 runs the default branch. Each case casts the three arguments to
     * its own types, so a mismatched argument throws ClassCastException.
     */
    public final int taskType;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Arguments come first and the type last, in the order each case reads them.
     */
    public InMobiDispatchTask(Object p1, Object p2, Object p3, int taskType) {
        this.taskType = taskType;
        this.firstArg = p1;
        this.secondArg = p2;
        this.thirdArg = p3;
    }

    @Override
    public void run() {
        switch (this.taskType) {
            case 0:
                BiddingUnit bidding = (BiddingUnit) this.firstArg;
                AdMetaInfo metaInfo = (AdMetaInfo) this.secondArg;
                InMobiAdRequestStatus status = (InMobiAdRequestStatus) this.thirdArg;

                Intrinsics.checkNotNullParameter(bidding, "this$0");
                Intrinsics.checkNotNullParameter(status, "$status");
                // A null metaInfo means the bid failed, and the status then supplies the error
                // code and message.
                if (metaInfo != null) {
                    JSONObject jsonBid = metaInfo.getBidInfo();
                    // If the bid info has no adSourceName, "InMobi" is used.
                    String name = jsonBid.optString("adSourceName", "InMobi");
                    Intrinsics.checkNotNullExpressionValue(name, "jsonBid.optString(\"adSou\u2026eName\", AdNetwork.INMOBI)");
                    bidding.sourceName = name;
                    bidding.bid = new BidPrice(metaInfo.getBid());
                    // Bid expires in 10 minutes
                    bidding.expiresAt = System.currentTimeMillis() + 600_000L;
                    // Source, price and expiry are all set before onBidLoaded so that listeners
                    // see them.
                    bidding.onBidLoaded();
                } else {
                    int error = InMobiErrors.toErrorCode(status);
                    String message = status.getMessage();
                    // A null status message is passed on as an empty string.
                    if (message == null) {
                        message = "";
                    }
                    bidding.onBidFailed(error, -1, message);
                }
                return;
            case 1: {
                AppOpenAgent agent = (AppOpenAgent) this.firstArg;
                Context context = (Context) this.secondArg;
                AppOpenAdImpl appOpenAd = (AppOpenAdImpl) this.thirdArg;
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(appOpenAd, "this$0");
                if (ServiceRegistry.debugMode) {
                    Log.d("CAS.AI", "AppOpenAd Begin load adapter ad");
                }
                // Both values are read before loadCallback is cleared, and the impl no longer
                // holds the callback after the hand-off. The agent must be an AdMobAppOpenAgent or
                // the cast throws.
                boolean loadOption = appOpenAd.loadOption;
                LoadCallback callback = appOpenAd.loadCallback;
                ((AdMobAppOpenAgent) agent).loadAppOpenAd(context, loadOption, callback);
                appOpenAd.loadCallback = null;
                return;
            }
            // Cases 2 to 5 and the default only forward the captured arguments to their target
            // call.
            case 2: {
                com.google.android.exoplayer2.drm.e_2.a_2 dispatcher =
                        (com.google.android.exoplayer2.drm.e_2.a_2) this.firstArg;
                com.google.android.exoplayer2.drm.e_2 listener =
                        (com.google.android.exoplayer2.drm.e_2) this.secondArg;
                Exception exception = (Exception) this.thirdArg;
                listener.z(dispatcher.a, dispatcher.b, exception);
                return;
            }
            case 3:
                com.inmobi.ads.controllers.e_2.x((com.inmobi.ads.controllers.a_2) this.firstArg,
                        (com.inmobi.ads.controllers.e_2) this.secondArg,
                        (InMobiAdRequestStatus) this.thirdArg);
                return;
            case 4:
                f2_2.b_2.a((d2_2) this.firstArg, (Handler) this.secondArg, (f2_2.b_2) this.thirdArg);
                return;
            case 5:
                n5_2.a((n5_2) this.firstArg, (w9_2) this.secondArg, (Context) this.thirdArg);
                return;
            default:
                rb_2.b((InMobiUnifiedIdInterface) this.firstArg, (JSONObject) this.secondArg,
                        (Error) this.thirdArg);
                return;
        }

    }


}
