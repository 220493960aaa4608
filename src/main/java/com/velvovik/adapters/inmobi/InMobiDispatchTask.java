package com.velvovik.adapters.inmobi;

import android.content.Context;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import ads.LoadAdCallback;

import com.velvovik.adapters.admob.AdMobAppOpenAgent;
import com.velvovik.internal.impl.AppOpenAdLoader;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.AppOpenAgent;
import com.velvovik.mediation.bidding.BidPrice;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;

import org.json.JSONObject;

/**
 * Runs one of several deferred callbacks, selected by {@code taskType}, with up to three captured arguments.
 */
public final class InMobiDispatchTask implements Runnable {

    /**
     * 0 completes an InMobi bid, 1 loads an app-open ad. Each case casts the three arguments to its
     * own types, so a mismatched argument throws ClassCastException.
     */
    public final int taskType;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Arguments come first and the type last, in the order each case reads them.
     */
    public InMobiDispatchTask(Object firstArg, Object secondArg, Object thirdArg, int taskType) {
        this.taskType = taskType;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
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
                    int code = InMobiErrors.toErrorCode(status);
                    String message = status.getMessage();
                    // A null status message is passed on as an empty string.
                    if (message == null) {
                        message = "";
                    }
                    bidding.onError(code, -1, message);
                }
                return;
            case 1: {
                AppOpenAgent agent = (AppOpenAgent) this.firstArg;
                Context context = (Context) this.secondArg;
                AppOpenAdLoader loader = (AppOpenAdLoader) this.thirdArg;
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(loader, "this$0");
                if (ServiceRegistry.debugMode) {
                    Log.d("CAS.AI", "AppOpenAd Begin load adapter ad");
                }
                // Both values are read before loadCallback is cleared, and the loader no longer
                // holds the callback after the hand-off. The agent must be an AdMobAppOpenAgent or
                // the cast throws.
                boolean landscape = loader.landscape;
                LoadAdCallback callback = loader.loadCallback;
                ((AdMobAppOpenAgent) agent).loadAd(context, landscape, callback);
                loader.loadCallback = null;
                return;
            }
        }

    }


}
